/*
 * Binds a chat row that shows the sender's avatar and passes the name view to the base class's
 * bindTime. Long presses on the avatar block go to the adapter's listener along with the message
 * field held by the base class, so setMessage must run before a long press can report a message.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;

/**
 * 头像 ViewHolder
 */
public class AvatarViewHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;

    public AvatarViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);

        // The long-press listener is attached to the avatar content block inside the row.
        itemView.findViewById(R.id.up_advisor_message_avatar_content).setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }
}
