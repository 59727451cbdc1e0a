/*
 * Renders a message whose body is a ReferenceContent, with the wrapper's own text as a title and,
 * below it, either a thumbnail of a quoted image or a text preview of the quoted body. setMessage
 * binds the shared header fields through the base class, then picks image or text for the quoted
 * part. Any thumbnail load it starts is kept in imageRequest so that the next bind or onDetached
 * can cancel it. Tapping the quoted block rebuilds the quoted body as a standalone ChatMessage and
 * opens it in a ContentPopup, while a long press goes to the adapter's listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.popup.ContentPopup;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.util.ImMessageFactory;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.ReferenceContent;

import org.json.JSONObject;

public class ForwardImageViewHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private TextView titleView;
    private ImageView imageView;
    private TextView textView;

    /**
     * Holds the message from the last setMessage call; onClick reads it to rebuild the quoted
     * content, so taps before the first bind do nothing.
     */
    private ChatMessage currentMessage;
    /**
     * Pending thumbnail load; it is null after releaseImage runs, or when the last bind started no
     * load.
     */
    private ImageRequest imageRequest;

    public ForwardImageViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        titleView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference_title);
        textView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference);
        imageView = itemView.findViewById(R.id.up_advisor_message_image_content_of_reference);
        timeView = itemView.findViewById(R.id.up_advisor_msg_time);

        // Long press and tap are split across two nested views: the outer reference item takes
        // long presses and the inner content layout opens the popup.
        View referenceView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference_item);
        referenceView.setOnLongClickListener(this);
        View referenceContentView = itemView.findViewById(R.id.up_advisor_message_reference_content_layout);
        referenceContentView.setOnClickListener(this);
    }

    @Override
    public void onDetached() {
        // Drops any pending thumbnail load when the row is detached, so the loader is not left
        // targeting a row that is off screen.
        releaseImage();
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        currentMessage = message;
        // A recycled holder may still have a load running for the previous message, so it is
        // cancelled before binding; otherwise that load could land in imageView after the new
        // content is shown.
        releaseImage();

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindExtra(context, timeView, message);

        // A null message, null content or any non-ReferenceContent body is treated as null and
        // shown as dashes.
        ReferenceContent referenceContent = (message != null && message.content != null && message.content instanceof ReferenceContent) ? (ReferenceContent) message.content : null;
        if (referenceContent == null) {
            titleView.setText("--");
            textView.setText("--");
            showTextHideImage();
        } else {
            titleView.setText(TextUtils.isEmpty(referenceContent.content) ? "--" : referenceContent.content);
            // A wrapper with no quoted body still shows its title, but the preview shows a dash.
            if (referenceContent.referenceContent == null) {
                textView.setText("--");
                showTextHideImage();
            } else if (referenceContent.referenceContent instanceof ImageContent) {
                // Visibility is switched to the image before the load starts, so the text view is
                // hidden even if the URL is empty.
                showImageHideText();
                showImage((ImageContent) referenceContent.referenceContent);
            } else {
                String preview;
                // Articles and nested references are previewed by their own content string. Every
                // other body type is summarised by ImMessageFactory, which receives the viewer's
                // role and a null third argument.
                if (referenceContent.referenceContent instanceof ArticleMessageBody) {
                    ArticleMessageBody articleMessageBody = (ArticleMessageBody) referenceContent.referenceContent;
                    preview = articleMessageBody.content;
                } else if (referenceContent.referenceContent instanceof ReferenceContent) {
                    ReferenceContent qReferenceContent = (ReferenceContent) referenceContent.referenceContent;
                    preview = qReferenceContent.content;
                } else {
                    preview = ImMessageFactory.getMessagePreview(context, viewerRole, null, referenceContent.referenceContent);
                }
                textView.setText(preview);
                showTextHideImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Taps do nothing unless the bound message is a ReferenceContent.
        if (currentMessage != null && currentMessage.content != null && currentMessage.content instanceof ReferenceContent) {
            ReferenceContent referenceContent = (ReferenceContent) currentMessage.content;
            // Builds a new message around the quoted body, with the role and user id taken from
            // the current viewer and not from the quoted message, and the target id copied from
            // the wrapper.
            Message2 msg = new Message2();
            msg.role = viewerRole;
            msg.userId = currentUserId;
            msg.content = referenceContent.referenceContent;
            msg.targetId = referenceContent.targetId;
            ChatMessage chatMessage = new ChatMessage(context, msg, AdvisorHelper.getAccountCode(context));
            chatMessage.selected = true;
            // The quoted send time is read from the extra JSON string. For example, extra
            // {"sentTime":42} sets sentTime to 42, and {} sets it to 0 through optLong. A
            // malformed string is caught, and sentTime keeps whatever the ChatMessage constructor
            // gave it.
            if (!TextUtils.isEmpty(referenceContent.extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(referenceContent.extra);
                    chatMessage.sentTime = jsonObject.optLong("sentTime");
                } catch (Exception ignored) {
                }
            }
            showPopup(context, chatMessage);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        return true;
    }

    private void showImageHideText() {
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    private void showTextHideImage() {
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    private void showImage(ImageContent imageContent) {
        String thumbUrl = imageContent.imageUrl;
        if (!TextUtils.isEmpty(thumbUrl)) {
            // The request is stored so onDetached or the next setMessage can cancel it.
            imageRequest = ImageRequest.load(imageView.getContext(), thumbUrl).error(R.drawable.up_advisor_image_placeholder).placeholder(R.drawable.up_advisor_image_placeholder).into(imageView);
        } else {
            // With no URL, the placeholder is set directly, and imageRequest stays null from the
            // release done earlier in setMessage.
            imageView.setImageResource(R.drawable.up_advisor_image_placeholder);
        }
    }

    private void releaseImage() {
        if (imageRequest != null) {
            // The reference is cleared after cancelling, so a second call to releaseImage does
            // nothing.
            imageRequest.cancel(imageView);
            imageRequest = null;
        }
    }

    private void showPopup(Context context, ChatMessage chatMessage) {
        ContentPopup popup = new ContentPopup(context);
        // The popup receives the viewer role, current user id and owner id held by the base
        // holder.
        popup.fillContent(context, chatMessage, viewerRole, currentUserId, ownerId);
        // Using NO_GRAVITY with offset 0,0 places the popup at the top-left of the window that
        // itemView belongs to.
        popup.showAtLocation(itemView, Gravity.NO_GRAVITY, 0, 0);
    }
}
