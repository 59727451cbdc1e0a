/*
 * Shows a plain text chat row: inherited helpers fill the name, avatar and extra views, and the
 * body is the trimmed text of an ArticleMessageBody. The body falls back to "--" when the message
 * or its body is missing or the text is null or empty. Long presses on the text layout go to the
 * adapter's long-click listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.ViewIds;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.sdk.im.model.ArticleMessageBody;

/**
 * 消息Holder,{文本消息}
 */
public class PlainTextMessageHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView contentView;
    private TextView timeView;

    public PlainTextMessageHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(ViewIds.nameText);
        avatarView = itemView.findViewById(ViewIds.avatarImage);
        // This view is the extra-text slot and is filled by bindExtra.
        timeView = itemView.findViewById(ViewIds.extraText);
        contentView = itemView.findViewById(ViewIds.textContentText);

        // Only the layout listens for long presses.
        itemView.findViewById(ViewIds.textContentLayout).setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindExtra(context, timeView, message);

        // The default stands when the message is null or its content is not an ArticleMessageBody;
        // the view is set on every bind, so a recycled row never keeps old text.
        String content = "--";
        if (null != message && null != message.content &&
                message.content instanceof ArticleMessageBody) {

            ArticleMessageBody body = (ArticleMessageBody) message.content;

            content = body.content;
            // A whitespace-only body is not empty here, so it trims to "" and shows blank instead
            // of "--".
            if(!TextUtils.isEmpty(content)){
                content= content.trim();
            } else {
                content = "--";
            }
        }
        contentView.setText(content);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true even with no listener, so the long press is always consumed.
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
