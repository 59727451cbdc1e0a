/*
 * Renders a one-line title row. A non-empty hint takes precedence over the body, and card bodies
 * of content type 103, 107 or 109 are shown as the sender's name, a colon and the card text. Every
 * other body shows the unknown-message string. Long presses on the text go to the adapter's
 * listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 标题 ViewHolder
 */
public class TitleViewHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private TextView contentView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        contentView = itemView.findViewById(R.id.up_advisor_message_title_content);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        // Order matters: hint is checked before content, so a message that has both a hint and a
        // card body shows only the hint.
        if (message == null) {
            contentView.setText("--");
        } else if (!TextUtils.isEmpty(message.hint)) {
            contentView.setText(message.hint);
        } else if (message.content == null) {
            // A message with an empty hint and no content shows a dash.
            contentView.setText("--");
        } else if (message.content instanceof CardMessageBody) {
            CardMessageBody cardMessageBody = (CardMessageBody) message.content;
            // 这几类消息显示为 "发送者 : 内容"
            if (message.content.contentType == 103) {
                // For example, userName "A" with card content "hi" is shown as "A : hi".
                contentView.setText(message.userName + " : " + cardMessageBody.content);
            } else if (message.content.contentType == 107) {
                contentView.setText(message.userName + " : " + cardMessageBody.content);
            } else if (message.content.contentType == 109) {
                contentView.setText(message.userName + " : " + cardMessageBody.content);
            } else {
                // Card bodies of any other content type show the unknown-message text.
                contentView.setText(R.string.up_advisor_chat_msg_unknown);
            }
        } else {
            // Content that is not a card also shows the unknown-message text.
            contentView.setText(R.string.up_advisor_chat_msg_unknown);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        // Returns true so the long press is always consumed.
        return true;
    }
}
