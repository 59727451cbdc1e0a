/*
 * Shows a plain text chat row with extra status and retry views in its header. Inherited helpers
 * fill the name, avatar, time, admin-mark and highlight views. The body is the trimmed text of an
 * ArticleMessageBody, or "--" when the message or body is missing or the text is null or empty.
 * Long presses on the text layout go to the adapter's long-click listener.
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
public class TextMessageHolder extends MessageAdapter.MessageViewHolder implements View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView contentView;
    private TextView timeView;
    /**
     * These two views are passed to bindAdminMark and bindHighlight in setMessage.
     */
    private View statusView;
    private View retryView;

    public TextMessageHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(ViewIds.nameText);
        avatarView = itemView.findViewById(ViewIds.avatarImage);
        timeView = itemView.findViewById(ViewIds.timeText);
        statusView = itemView.findViewById(ViewIds.statusView);
        retryView = itemView.findViewById(ViewIds.retryView);
        contentView = itemView.findViewById(ViewIds.textContentText);

        itemView.findViewById(ViewIds.textContentLayout).setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        Context context = itemView.getContext();

        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        // The time view is handed to bindContent here, not bindExtra.
        bindContent(context, timeView, message);

        bindAdminMark(context, statusView, message);
        bindHighlight(context, retryView, message);

        // Used when the message is null or not an ArticleMessageBody; the text is set on every
        // bind, so recycled rows are overwritten.
        String content = "--";
        if (null != message && null != message.content &&
                message.content instanceof ArticleMessageBody) {

            ArticleMessageBody body = (ArticleMessageBody) message.content;

            content = body.content;
            // Whitespace-only text passes this check and trims to "", so the bubble shows blank
            // rather than "--".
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
        // The press is consumed whether or not a listener is attached.
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
