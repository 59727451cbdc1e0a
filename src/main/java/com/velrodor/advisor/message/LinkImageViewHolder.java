/*
 * Shows a CardMessageBody whose content is HTML as clickable link text. The base class first fills
 * the name, avatar and extra fields. Long presses on the link layout go to the adapter's listener
 * with the bound message.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorChatUtil;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 链接文本 ViewHolder(带附加信息)
 */
public class LinkImageViewHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView contentView;
    private TextView timeView;

    public LinkImageViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        contentView = itemView.findViewById(R.id.up_advisor_message_link_text_content_text);
        timeView = itemView.findViewById(R.id.up_advisor_msg_time);

        View content = itemView.findViewById(R.id.up_advisor_message_link_text_content_layout);
        content.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindExtra(context, timeView, message);

        // A null message, null content or a non-card body shows a dash.
        if (message == null || message.content == null || !(message.content instanceof CardMessageBody)) {
            contentView.setText("--");
        } else {
            CardMessageBody cardMessageBody = (CardMessageBody) message.content;
            // A card with empty content also shows a dash, and the movement method is not touched
            // in that case.
            if (TextUtils.isEmpty(cardMessageBody.content)) {
                contentView.setText("--");
            } else {
                // linkifyHtml converts the HTML body into styled text. LinkMovementMethod is
                // needed for taps on its link spans to be dispatched, and setClickable lets the
                // TextView receive those taps.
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
        // Always returns true, so the long press is consumed whether or not a listener is set.
        return true;
    }
}
