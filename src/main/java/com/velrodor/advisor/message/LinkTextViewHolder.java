/*
 * Shows a CardMessageBody's HTML content as link text in the layout variant with a content layout
 * and a bottom layout. The header, time, admin mark and highlight are bound through the base class
 * first. contentView gets both a touch listener and a long-click listener. Touches are first
 * handed to AdvisorChatUtil.handleSpanClick together with the long-click listener and the bound
 * message. A long press on either the text or its surrounding layout reaches the adapter's
 * listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 链接 ViewHolder
 */
public class LinkTextViewHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener, View.OnTouchListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private View contentLayout;
    private View bottomLayout;
    private TextView contentView;

    public LinkTextViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        timeView = itemView.findViewById(R.id.up_advisor_message_time);
        contentLayout = itemView.findViewById(R.id.up_advisor_message_content_layout);
        bottomLayout = itemView.findViewById(R.id.up_advisor_message_bottom_layout);
        contentView = itemView.findViewById(R.id.up_advisor_message_link_text_content_text);
        // An OnTouchListener runs before the TextView's own touch handling. Any event for which
        // handleSpanClick returns true never reaches LinkMovementMethod or the view's long-press
        // detection.
        contentView.setOnTouchListener(this);
        contentView.setOnLongClickListener(this);

        // The wrapping layout is registered as well, so a long press on it behaves the same as one
        // on the text.
        View content = itemView.findViewById(R.id.up_advisor_message_link_text_content_layout);
        content.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindContent(context, timeView, message);
        bindAdminMark(context, contentLayout, message);
        bindHighlight(context, bottomLayout, message);
        // A null message, null content or a non-card body falls back to a dash.
        if (message == null || message.content == null || !(message.content instanceof CardMessageBody)) {
            contentView.setText("--");
        } else {
            CardMessageBody cardMessageBody = (CardMessageBody) message.content;
            if (TextUtils.isEmpty(cardMessageBody.content)) {
                contentView.setText("--");
            } else {
                // The linkified text only responds to taps once the view is clickable and has
                // LinkMovementMethod set.
                contentView.setText(AdvisorChatUtil.linkifyHtml(cardMessageBody.content, 0xFF4D8DFF));
                contentView.setClickable(true);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns handleSpanClick's result unchanged: true consumes the touch, and false lets the
        // TextView process it normally.
        return AdvisorChatUtil.handleSpanClick(v, event, "UPClickableSpan", longClickListener, message);
    }
}
