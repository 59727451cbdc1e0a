/*
 * Renders a ReferenceContent message in the layout variant that has a content layout and a bottom
 * layout. After the name and avatar are bound, the base class's bindContent, bindAdminMark and
 * bindHighlight receive the time view, the content layout and the bottom layout. The quoted body
 * is then shown either as an image thumbnail or as a text preview. Any thumbnail load is kept in
 * imageRequest so that the next bind or onDetached can cancel it. A tap on the quoted block
 * reopens the quoted body in a ContentPopup, and a long press is passed to the adapter's listener
 * together with the bound message.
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

/**
 * 转发 ViewHolder
 */
public class ForwardViewHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private View contentLayout;
    private View bottomLayout;
    private TextView titleView;
    private ImageView imageView;
    private TextView textView;

    /**
     * Holds the message from the last bind for onClick; it is replaced on every setMessage call,
     * so taps always rebuild the most recent message.
     */
    private ChatMessage currentMessage;
    /**
     * In-flight thumbnail request; it is non-null only after showImage has started a load that has
     * not yet been released.
     */
    private ImageRequest imageRequest;

    public ForwardViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        timeView = itemView.findViewById(R.id.up_advisor_message_time);
        contentLayout = itemView.findViewById(R.id.up_advisor_message_content_layout);
        bottomLayout = itemView.findViewById(R.id.up_advisor_message_bottom_layout);
        titleView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference_title);
        textView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference);
        imageView = itemView.findViewById(R.id.up_advisor_message_image_content_of_reference);

        // The outer reference item handles long presses, while the inner content layout handles
        // taps that open the popup.
        View referenceView = itemView.findViewById(R.id.up_advisor_message_text_content_of_reference_item);
        referenceView.setOnLongClickListener(this);
        View referenceContentView = itemView.findViewById(R.id.up_advisor_message_reference_content_layout);
        referenceContentView.setOnClickListener(this);
    }

    @Override
    public void onDetached() {
        // Cancels any thumbnail load when the holder is detached from the list.
        releaseImage();
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        currentMessage = message;
        // Cancels the previous message's thumbnail before rebinding, so a late load cannot
        // overwrite the new row's image.
        releaseImage();

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindContent(context, timeView, message);
        bindAdminMark(context, contentLayout, message);
        bindHighlight(context, bottomLayout, message);

        // Anything that is not a ReferenceContent, including a null message, takes the dash
        // fallback below.
        ReferenceContent referenceContent = (message != null && message.content != null && message.content instanceof ReferenceContent) ? (ReferenceContent) message.content : null;
        if (referenceContent == null) {
            titleView.setText("--");
            textView.setText("--");
            showTextHideImage();
        } else {
            titleView.setText(TextUtils.isEmpty(referenceContent.content) ? "--" : referenceContent.content);
            // When the quoted body is missing, the title is kept and the preview text becomes a
            // dash.
            if (referenceContent.referenceContent == null) {
                textView.setText("--");
                showTextHideImage();
            } else if (referenceContent.referenceContent instanceof ImageContent) {
                // The image is made visible and the text hidden before the load begins, so an
                // empty URL still shows the placeholder in the image slot.
                showImageHideText();
                showImage((ImageContent) referenceContent.referenceContent);
            } else {
                String preview;
                // Articles and nested references supply their own content string as the preview.
                // Any other body type is summarised by ImMessageFactory using the viewer's role.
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
        // Only a bound ReferenceContent produces a popup; any other content makes the tap do
        // nothing.
        if (currentMessage != null && currentMessage.content != null && currentMessage.content instanceof ReferenceContent) {
            ReferenceContent referenceContent = (ReferenceContent) currentMessage.content;
            // The quoted body is wrapped in a new Message2, with the viewer's role and user id and
            // the wrapper's target id, so that ContentPopup can show it as a chat message.
            Message2 msg = new Message2();
            msg.role = viewerRole;
            msg.userId = currentUserId;
            msg.content = referenceContent.referenceContent;
            msg.targetId = referenceContent.targetId;
            ChatMessage chatMessage = new ChatMessage(context, msg, AdvisorHelper.getAccountCode(context));
            chatMessage.selected = true;
            // The send time comes from the extra JSON: {"sentTime":42} gives 42, and a missing key
            // gives 0. Parse errors are ignored, which leaves the value from the constructor.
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
        // A non-empty URL starts a load that uses the placeholder both while loading and on error,
        // and the request is kept so it can be cancelled later.
        if (!TextUtils.isEmpty(thumbUrl)) {
            imageRequest = ImageRequest.load(imageView.getContext(), thumbUrl).error(R.drawable.up_advisor_image_placeholder).placeholder(R.drawable.up_advisor_image_placeholder).into(imageView);
        } else {
            // With an empty URL the placeholder is set directly, and imageRequest stays null.
            imageView.setImageResource(R.drawable.up_advisor_image_placeholder);
        }
    }

    private void releaseImage() {
        if (imageRequest != null) {
            // Cancel is given the target view, and the field is nulled so that releaseImage can be
            // called safely more than once.
            imageRequest.cancel(imageView);
            imageRequest = null;
        }
    }

    private void showPopup(Context context, ChatMessage chatMessage) {
        ContentPopup popup = new ContentPopup(context);
        popup.fillContent(context, chatMessage, viewerRole, currentUserId, ownerId);
        // The popup is shown at offset 0,0 with no gravity, which places it at the top-left of
        // itemView's window.
        popup.showAtLocation(itemView, Gravity.NO_GRAVITY, 0, 0);
    }
}
