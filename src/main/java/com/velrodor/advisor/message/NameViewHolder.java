/*
 * Binds a notice row that formats the up_advisor_chat_msg_user_modify_name string with the
 * message's userName. Long presses on that text go to the adapter's listener with the bound
 * message.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;

/**
 * 名字 ViewHolder
 */
public class NameViewHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private TextView contentView;

    public NameViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        contentView = itemView.findViewById(R.id.up_advisor_message_name_content);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        // A null message or an empty userName is passed to the format as "--", so the template is
        // always filled.
        String userName = message == null ? null : message.userName;
        contentView.setText(context.getString(R.string.up_advisor_chat_msg_user_modify_name, TextUtils.isEmpty(userName) ? "--" : userName));
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        // Returns true so the long press is consumed even when no listener is registered.
        return true;
    }
}
