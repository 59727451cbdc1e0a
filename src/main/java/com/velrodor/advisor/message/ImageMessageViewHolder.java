/*
 * Shows an image message in full layout and opens it full screen on tap. setMessage binds the
 * header through the inherited helpers, cancels the earlier load, sizes the ImageView from the
 * message's pixel size or a 100x150 dp default, and loads a display URL while a progress bar is
 * visible. The URL opened on tap is stored apart in the imageUrl field and prefers originImageUrl.
 * The request is kept in imageLoadRequest so both rebinding and onDetached can cancel it.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.Dimens;
import com.velrodor.Drawables;
import com.velrodor.ViewIds;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.imageloader.ImageLoadListener;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.photo.UPPhotoViewActivity;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.sdk.im.model.ImageContent;

import java.util.ArrayList;

/**
 * 图片消息ViewHolder
 */
public class ImageMessageViewHolder extends MessageAdapter.BaseMessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView titleView;
    private ImageView iconView;
    private TextView timeView;
    private View contentView;
    private View divider;

    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Caps both sides of the image in pixels.
     */
    private int maxWidth;
    private int minHeight;
    private int defaultWidth;
    private int defaultHeight;

    /**
     * Current load for this holder, or null when none is pending.
     */
    private ImageRequest imageLoadRequest;
    /**
     * Target of onClick, which is not always the URL shown in the view.
     */
    private String imageUrl;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();

        Resources res = context.getResources();
        titleView = itemView.findViewById(ViewIds.message_title);
        iconView = itemView.findViewById(ViewIds.message_icon);
        timeView = itemView.findViewById(ViewIds.message_time);
        contentView = itemView.findViewById(ViewIds.message_content);
        divider = itemView.findViewById(ViewIds.message_divider);
        imageView = itemView.findViewById(ViewIds.image_view);
        progressBar = itemView.findViewById(ViewIds.image_progress);

        View imageLayout = itemView.findViewById(ViewIds.image_layout);
        imageLayout.setOnClickListener(this);
        imageLayout.setOnLongClickListener(this);

        // Screen width minus the horizontal margin, taken once at construction.
        maxWidth = DisplayUtils.getScreenWidth(context) - res.getDimensionPixelSize(Dimens.image_horizontal_margin);
        minHeight = res.getDimensionPixelSize(Dimens.image_min_height);
        // Default size for messages whose width or height is not positive.
        defaultWidth = DisplayUtils.dp2px(100.0F);
        defaultHeight = DisplayUtils.dp2px(150.0F);
    }

    private void releaseImage() {
        if (imageLoadRequest != null) {
            imageLoadRequest.cancel(imageView);
            imageLoadRequest = null;
        }
    }

    // 按最大尺寸等比缩小，高度不低于最小高度
    private void resizeImage(ImageView imageView, int maxSize, int width, int height) {
        // With maxSize 800, a 400x1600 image gives ratios 0.5 and 2.0 and is halved to 200x800,
        // and its height becomes minHeight if that is larger. Ratios below 1 are lifted to 1, so a
        // small image keeps its size.
        double widthRatio = width * 1.0 / maxSize;
        double heightRatio = height * 1.0 / maxSize;
        double resizeRatio = Math.max(widthRatio, heightRatio);
        resizeRatio = Math.max(resizeRatio, 1);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // No layout params means no resize.
        if (params != null) {
            params.width = (int) (width / resizeRatio);
            params.height = (int) Math.max(height / resizeRatio, minHeight);
            imageView.requestLayout();
        }
    }

    /**
     * Cancels the pending load when the holder is detached.
     */
    @Override
    public void onDetached() {
        releaseImage();
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        // The cancel must come before the new load so a request from the message this holder
        // showed before does not go on loading into imageView. Clearing the bitmap keeps the old
        // picture from showing meanwhile.
        releaseImage();

        imageView.setImageBitmap(null);

        Context context = itemView.getContext();
        bindTime(context, titleView, message);
        bindAvatar(context, iconView, message);
        // timeView, found by message_time, is handed to bindContent here.
        bindContent(context, timeView, message);
        bindAdminMark(context, contentView, message);
        bindHighlight(context, divider, message);

        // A message whose width or height is not positive is sized as 100x150 dp.
        if (message != null && message.imageWidth > 0 && message.imageHeight > 0) {
            resizeImage(imageView, maxWidth, message.imageWidth, message.imageHeight);
        } else {
            resizeImage(imageView, maxWidth, defaultWidth, defaultHeight);
        }
        // Shown URL is message.imageUrl, otherwise the ImageContent remote URI, otherwise empty.
        // This local hides the field of the same name.
        String imageUrl = "";
        if (message != null) {
            if (!TextUtils.isEmpty(message.imageUrl)) {
                imageUrl = message.imageUrl;
            } else if (message.content != null && message.content instanceof ImageContent) {
                Uri uri = ((ImageContent) message.content).remoteUri;
                if (uri != null) {
                    imageUrl = uri.toString();
                }
            }
        }
        // The tap URL prefers originImageUrl and otherwise reuses the shown URL.
        if (message != null && !TextUtils.isEmpty(message.originImageUrl)) {
            this.imageUrl = message.originImageUrl;
        } else {
            this.imageUrl = imageUrl;
        }
        // An empty display URL skips loading, hides the bar, shows the placeholder, and leaves
        // imageLoadRequest null.
        if (!TextUtils.isEmpty(imageUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            imageLoadRequest = ImageRequest.load(context, imageUrl)
                    .placeholder(Drawables.image_placeholder)
                    .error(Drawables.image_placeholder)
                    .listener(new ImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                        }
                    })
                    .into(imageView);
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(Drawables.image_placeholder);
        }
    }

    /**
     * Opens UPPhotoViewActivity with a single-entry "image_url_list"; a holder with no URL ignores
     * the tap.
     */
    @Override
    public void onClick(View v) {
        Context context = itemView.getContext();
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(context, UPPhotoViewActivity.class);
            ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.add(imageUrl);
            intent.putStringArrayListExtra("image_url_list", imageUrlList);
            context.startActivity(intent);
        }
    }

    /**
     * Returning true marks the long press handled, so no click fires after it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
