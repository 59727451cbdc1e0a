/*
 * Renders a card-type chat message with its time, avatar, sender name, admin mark and highlight,
 * plus a tag and a text line chosen by the card's contentType, and turns taps on the card into
 * navigation. The adapter builds it with the group and chat ids and then calls setMessage on each
 * bind. setMessage keeps the message so onClick can later read its CardMessageBody. A tap opens
 * the body's url when one is present; otherwise handleAction maps the subtype to a route built
 * from chatId or groupId. Long presses go to the listener the adapter handed over when it created
 * this holder.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.sdk.im.model.CardMessageBody;

/**
 * 会话消息中的操作消息
 */
public class ActionMessageViewHolder extends MessageAdapter.MessageViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Captured once at construction from the adapter. If the adapter had no group info yet, it
     * stays null and type 105 taps open nothing.
     */
    private String groupId;
    private String chatId;
    private View adminMarkView;
    private View highlightView;
    private TextView timeView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView messageTextView;
    /**
     * Last bound message, which onClick reads. The inherited message field holds the same object
     * and is what onLongClick reports.
     */
    private ChatMessage message2;

    public ActionMessageViewHolder(View itemView, String groupId, String chatId) {
        super(itemView);
        this.groupId = groupId;
        this.chatId = chatId;
        timeView = itemView.findViewById(R.id.advisor_message_time);
        avatarView = itemView.findViewById(R.id.advisor_message_avatar);
        nameView = itemView.findViewById(R.id.advisor_message_name);
        adminMarkView = itemView.findViewById(R.id.advisor_message_admin_mark);
        highlightView = itemView.findViewById(R.id.advisor_message_highlight);
        statusView = itemView.findViewById(R.id.advisor_message_card_tag);
        messageTextView = itemView.findViewById(R.id.advisor_message_card_text);

        // Only the card content area reacts to taps and long presses, not the rest of the row.
        View messageView = itemView.findViewById(R.id.advisor_message_card_content);
        messageView.setOnClickListener(this);
        messageView.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        // Stores the message in the inherited field that onLongClick passes to the listener.
        super.setMessage(message);

        this.message2 = message;
        Context context = itemView.getContext();
        // These shared helpers each check for a null message themselves, so they run before the
        // card-specific part.
        bindTime(context, timeView, message);
        bindAvatar(context, avatarView, message);
        bindContent(context, nameView, message);
        bindAdminMark(context, adminMarkView, message);
        bindHighlight(context, highlightView, message);

        // A null message, or one whose content is not a CardMessageBody, falls to the outer else,
        // which hides the tag and shows "--".
        if (message != null && message.content != null && message.content instanceof CardMessageBody) {
            CardMessageBody body = (CardMessageBody) message.content;

            // A null or empty body.content is shown as "--", so the text line is never blank for
            // subtypes other than 104.
            String actionMessage = "--";
            if (!TextUtils.isEmpty(body.content)) {
                actionMessage = body.content;
            }
            // Subtypes 100 to 102, 105 and 106 show their tag with the card text. 104 formats
            // body.remainDay into its own string instead. Any other subtype shows the text with no
            // tag.
            if (body.contentType == 100) {
                statusView.setText(R.string.advisor_card_tag_100);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_100);
                statusView.setVisibility(View.VISIBLE);
                messageTextView.setText(actionMessage);
            } else if (body.contentType == 101) {
                statusView.setText(R.string.advisor_card_tag_101);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_101);
                statusView.setVisibility(View.VISIBLE);
                messageTextView.setText(actionMessage);
            } else if (body.contentType == 102) {
                statusView.setText(R.string.advisor_card_tag_102);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_102);
                statusView.setVisibility(View.VISIBLE);
                messageTextView.setText(actionMessage);
            } else if (body.contentType == 104) {
                statusView.setText(R.string.advisor_card_tag_104);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_104);
                statusView.setVisibility(View.VISIBLE);
                // This branch ignores body.content; remainDay fills the format argument of
                // advisor_card_text_104.
                messageTextView.setText(context.getString(R.string.advisor_card_text_104, body.remainDay));
            } else if (body.contentType == 105) {
                statusView.setText(R.string.advisor_card_tag_105);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_105);
                statusView.setVisibility(View.VISIBLE);
                messageTextView.setText(actionMessage);
            } else if (body.contentType == 106) {
                statusView.setText(R.string.advisor_card_tag_106);
                statusView.setBackgroundResource(R.drawable.advisor_card_tag_bg_106);
                statusView.setVisibility(View.VISIBLE);
                messageTextView.setText(actionMessage);
            } else {
                // Every branch sets the tag's visibility because a holder bound again after
                // showing a tagged card would otherwise keep that tag on screen.
                statusView.setVisibility(View.GONE);
                messageTextView.setText(actionMessage);
            }
        } else {
            statusView.setVisibility(View.GONE);
            messageTextView.setText("--");
        }
    }

    @Override
    public void onClick(View v) {
        Context context = itemView.getContext();
        // Taps on a message without a CardMessageBody do nothing.
        if (message2 != null && message2.content != null && message2.content instanceof CardMessageBody) {
            CardMessageBody body = (CardMessageBody) message2.content;

            // A non-empty url takes precedence over the subtype: a type 100 card with a url opens
            // that url, not the research list.
            if (!TextUtils.isEmpty(body.url)) {
                UrlSchemeUtils.startUrl(context, body.url);
            } else {
                handleAction(context, body.contentType);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // This is the listener the adapter held when it created this holder, and it can be null.
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(v, message);
        }
        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }

    /**
     * Types 100 to 102 and 106 build their route from chatId. Type 105 builds it from groupId and
     * the account code read at tap time. Type 104 and any unlisted type open nothing.
     */
    private void handleAction(Context context, int type) {
        if (type == 100) {
            UrlSchemeUtils.startUrl(context, AppRouter.buildResearchListUrl(chatId));
        } else if (type == 101) {
            UrlSchemeUtils.startUrl(context, AppRouter.buildStrategyListUrl(chatId));
        } else if (type == 102) {
            UrlSchemeUtils.startUrl(context, AppRouter.buildReportListUrl(chatId));
        } else if (type == 105) {
            if (!TextUtils.isEmpty(groupId)) {
                UrlSchemeUtils.startUrl(context, AppRouter.buildTipDetailUrl(groupId, AdvisorHelper.getAccountCode(context)));
            }
        } else if (type == 106) {
            UrlSchemeUtils.startUrl(context, AppRouter.buildGoldenPoolUrl(context, chatId));
        }
    }
}
