/*
 * Shows a CardMessageBody as a card in the layout variant that has a content layout and a bottom
 * layout. The base class's bindContent, bindAdminMark and bindHighlight receive the time view, the
 * content layout and the bottom layout. The card's title, description and image come from the
 * body, with dashes and the card logo as fallbacks. setMessage records the message in
 * currentMessage, which onClick uses to open the card's url. A long press on the card is forwarded
 * to the adapter's listener with the bound message.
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
 * 引用卡片 ViewHolder
 */
public class QuoteCardViewHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private TextView timeView;
    private View contentLayout;
    private View bottomLayout;
    private TextView summaryView;
    private ImageView imageView;
    private TextView sourceView;

    /**
     * Holds the latest bound message, which the tap handler reads.
     */
    private ChatMessage currentMessage;

    public QuoteCardViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.up_advisor_message_name);
        avatarView = itemView.findViewById(R.id.up_advisor_message_avatar);
        timeView = itemView.findViewById(R.id.up_advisor_message_time);
        contentLayout = itemView.findViewById(R.id.up_advisor_message_content_layout);
        bottomLayout = itemView.findViewById(R.id.up_advisor_message_bottom_layout);
        summaryView = itemView.findViewById(R.id.up_advisor_message_card_summary);
        imageView = itemView.findViewById(R.id.up_advisor_message_card_image);
        sourceView = itemView.findViewById(R.id.up_advisor_message_card_source);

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
        bindContent(context, timeView, message);
        bindAdminMark(context, contentLayout, message);
        // The header and layout bindings run before the card fields are filled, on every bind.
        bindHighlight(context, bottomLayout, message);

        // Only a CardMessageBody fills the card; any other content, or none, takes the fallback
        // branch.
        if (message != null && message.content != null && message.content instanceof CardMessageBody) {
            CardMessageBody cardMessageBody = (CardMessageBody) message.content;
            // An empty title or desc is shown as "--".
            summaryView.setText(TextUtils.isEmpty(cardMessageBody.title) ? "--" : cardMessageBody.title);
            sourceView.setText(TextUtils.isEmpty(cardMessageBody.desc) ? "--" : cardMessageBody.desc);
            // An empty imageUriCdn sets the logo immediately. Otherwise a load starts with the
            // logo as placeholder and error image, and that request is not kept by this holder.
            if (TextUtils.isEmpty(cardMessageBody.imageUriCdn)) {
                imageView.setImageResource(R.drawable.up_advisor_card_logo);
            } else {
                ImageRequest.load(context, cardMessageBody.imageUriCdn).placeholder(R.drawable.up_advisor_card_logo).error(R.drawable.up_advisor_card_logo).into(imageView);
            }
        } else {
            // The fallback overwrites all three card fields, so nothing from a previously bound
            // message stays visible.
            summaryView.setText("--");
            sourceView.setText("--");
            imageView.setImageResource(R.drawable.up_advisor_card_logo);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are handled only for the card item view.
        if (v.getId() == R.id.up_advisor_message_card_item) {
            if (currentMessage != null && currentMessage.content != null && currentMessage.content instanceof CardMessageBody) {
                CardMessageBody cardMessageBody = (CardMessageBody) currentMessage.content;
                // A tap opens the url through UrlSchemeUtils only when the body is a card with a
                // non-empty url.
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
        // The long press is consumed even with no listener set.
        return true;
    }
}
