/*
 * Shows a CardMessageBody as a card with a title, a description and an optional image from
 * imageUriCdn, and opens the card's url when it is tapped. setMessage stores the message in
 * currentMessage for onClick and fills every field on each bind. Missing data falls back to dashes
 * and the card logo drawable. Long presses on the card go to the adapter's listener.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.imageloader.ImageRequest;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 提示卡片 ViewHolder
 */
public class NoticeCardViewHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView summaryView;
    private ImageView imageView;
    private TextView sourceView;
    private TextView timeView;

    /**
     * Reassigned on every bind, so onClick always acts on the latest message shown in this row.
     */
    private ChatMessage currentMessage;

    public NoticeCardViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        summaryView = itemView.findViewById(R.id.up_advisor_message_card_summary);
        imageView = itemView.findViewById(R.id.up_advisor_message_card_image);
        sourceView = itemView.findViewById(R.id.up_advisor_message_card_source);
        timeView = itemView.findViewById(R.id.up_advisor_msg_time);

        View cardView = itemView.findViewById(R.id.up_advisor_message_card_item);
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);
        currentMessage = message;

        Context context = itemView.getContext();
        bindTime(context, nameView, message);
        bindAvatar(context, avatarView, message);
        bindExtra(context, timeView, message);

        // The title goes into summaryView and desc into sourceView, and each shows "--" when
        // empty.
        if (message != null && message.content != null && message.content instanceof CardMessageBody) {
            CardMessageBody cardMessageBody = (CardMessageBody) message.content;
            summaryView.setText(TextUtils.isEmpty(cardMessageBody.title) ? "--" : cardMessageBody.title);
            sourceView.setText(TextUtils.isEmpty(cardMessageBody.desc) ? "--" : cardMessageBody.desc);
            // With no image URI, the logo is set directly. With a URI, the loader uses the logo as
            // both placeholder and error image, so a failed load still ends on the logo.
            if (TextUtils.isEmpty(cardMessageBody.imageUriCdn)) {
                imageView.setImageResource(R.drawable.up_advisor_card_logo);
            } else {
                ImageRequest.load(context, cardMessageBody.imageUriCdn).placeholder(R.drawable.up_advisor_card_logo).error(R.drawable.up_advisor_card_logo).into(imageView);
            }
        } else {
            // Non-card content resets all three fields, which also clears what a recycled holder
            // showed before.
            summaryView.setText("--");
            sourceView.setText("--");
            imageView.setImageResource(R.drawable.up_advisor_card_logo);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only on taps that come from the card item view.
        if (v.getId() == R.id.up_advisor_message_card_item) {
            if (currentMessage != null && currentMessage.content != null && currentMessage.content instanceof CardMessageBody) {
                CardMessageBody cardMessageBody = (CardMessageBody) currentMessage.content;
                // A card without a url does nothing on tap; otherwise the url is passed to
                // UrlSchemeUtils.startUrl with the row's context.
                if (!TextUtils.isEmpty(cardMessageBody.url)) {
                    UrlSchemeUtils.startUrl(itemView.getContext(), cardMessageBody.url);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        // Returns true so the long press is consumed whether or not a listener is set.
        return true;
    }
}
