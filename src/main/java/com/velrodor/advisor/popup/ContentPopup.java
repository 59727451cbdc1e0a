/*
 * Shows one chat message enlarged in a full-screen popup that closes when its root view is tapped.
 * The constructor inflates the popup layout, makes the root the click target and keeps the inner
 * container. fillContent must run before the popup is shown to put a message into that container.
 * fillContent maps the message's displayType to one of the message view holders and its layout,
 * then hands the holder the viewer role, two ids and the message. The same container is reused
 * across calls, so the popup can be refilled for another message without being rebuilt.
 */
package com.velrodor.advisor.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrodor.IdResIds;
import com.velrodor.LayoutResIds;
import com.velrodor.StyleResIds;
import com.velrodor.advisor.message.ActionMessageViewHolder;
import com.velrodor.advisor.message.AvatarViewHolder;
import com.velrodor.advisor.message.CompactFileMessageViewHolder;
import com.velrodor.advisor.message.CompactImageMessageViewHolder;
import com.velrodor.advisor.message.CompactMessageViewHolder;
import com.velrodor.advisor.message.FileMessageViewHolder;
import com.velrodor.advisor.message.ForwardImageViewHolder;
import com.velrodor.advisor.message.ForwardViewHolder;
import com.velrodor.advisor.message.HyperlinkMessageHolder;
import com.velrodor.advisor.message.HyperlinkTextHolder;
import com.velrodor.advisor.message.ImageMessageViewHolder;
import com.velrodor.advisor.message.LinkImageViewHolder;
import com.velrodor.advisor.message.LinkTextViewHolder;
import com.velrodor.advisor.message.MessageAdapter;
import com.velrodor.advisor.message.NameViewHolder;
import com.velrodor.advisor.message.NoticeCardViewHolder;
import com.velrodor.advisor.message.PlainTextMessageHolder;
import com.velrodor.advisor.message.QuoteCardViewHolder;
import com.velrodor.advisor.message.TextMessageHolder;
import com.velrodor.advisor.message.TitleViewHolder;
import com.velrodor.advisor.message.VoiceLeftMessageHolder;
import com.velrodor.advisor.message.VoiceRightMessageHolder;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.widget.FocusPopupWindow;

public class ContentPopup extends FocusPopupWindow implements View.OnClickListener {

    private ViewGroup container;

    public ContentPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the popup window, not a view group, takes ownership
        // through setContentView.
        View contentView = inflater.inflate(LayoutResIds.advisor_message_content_popup, null);
        // The root fills the whole popup, so a tap anywhere that no child consumes reaches onClick
        // and closes the popup.
        contentView.findViewById(IdResIds.advisor_message_content_root).setOnClickListener(this);
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // PopupWindow needs a background for outside touches to dismiss it on older platform
        // versions, and a transparent one draws nothing over the screen behind it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        setAnimationStyle(StyleResIds.popup_animation);

        // The only view fillContent writes into; it is cleared and refilled for each non-null
        // message.
        container = contentView.findViewById(IdResIds.advisor_message_content_container);
    }

    /**
     * Picks the holder class from displayType (1 to 21) and binds msg into the container. A null
     * msg leaves the container untouched. Earlier children are removed first, so each call shows
     * only the newly inflated view.
     */
    public void fillContent(Context context, ChatMessage msg, int viewerRole, String option, String anchorId) {
        if (msg != null) {
            // Needed because every inflate below attaches to container, so without clearing, views
            // from earlier calls would pile up.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            MessageAdapter.MessageViewHolder holder = null;
            int displayType = msg.displayType;
            if (displayType == 1) {
                // With attachToRoot true, inflate adds the layout to container and returns
                // container itself, so each holder here is built over the container and finds its
                // child views through it.
                holder = new TitleViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_title, container, true));
            } else if (displayType == 2) {
                holder = new TextMessageHolder(inflater.inflate(LayoutResIds.advisor_message_item_text, container, true));
            } else if (displayType == 3) {
                holder = new PlainTextMessageHolder(inflater.inflate(LayoutResIds.advisor_message_item_plain_text, container, true));
            } else if (displayType == 4) {
                holder = new ImageMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_image, container, true));
            } else if (displayType == 5) {
                holder = new CompactImageMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_compact_image, container, true));
            } else if (displayType == 6) {
                // The action holders take two extra arguments, which this popup leaves null.
                holder = new ActionMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_action, container, true), null, null);
            } else if (displayType == 7) {
                holder = new CompactMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_compact_action, container, true), null, null);
            } else if (displayType == 8) {
                holder = new NameViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_name, container, true));
            } else if (displayType == 9) {
                holder = new AvatarViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_avatar, container, true));
            } else if (displayType == 10) {
                holder = new QuoteCardViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_quote_card, container, true));
            } else if (displayType == 11) {
                holder = new NoticeCardViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_notice_card, container, true));
            } else if (displayType == 12) {
                // Types 12 and 13 reuse the text and plain-text layouts of types 2 and 3 but bind
                // them with the link holders.
                holder = new LinkTextViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_text, container, true));
            } else if (displayType == 13) {
                holder = new LinkImageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_plain_text, container, true));
            } else if (displayType == 14) {
                // The voice holders likewise get null as their second argument.
                holder = new VoiceLeftMessageHolder(inflater.inflate(LayoutResIds.advisor_message_item_voice_left, container, true), null);
            } else if (displayType == 15) {
                holder = new VoiceRightMessageHolder(inflater.inflate(LayoutResIds.advisor_message_item_voice_right, container, true), null);
            } else if (displayType == 16) {
                holder = new HyperlinkMessageHolder(inflater.inflate(LayoutResIds.advisor_message_item_hyperlink_image, container, true));
            } else if (displayType == 17) {
                holder = new HyperlinkTextHolder(inflater.inflate(LayoutResIds.advisor_message_item_hyperlink_text, container, true));
            } else if (displayType == 18) {
                holder = new FileMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_file, container, true));
            } else if (displayType == 19) {
                holder = new CompactFileMessageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_compact_file, container, true));
            } else if (displayType == 20) {
                holder = new ForwardViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_forward, container, true));
            } else if (displayType == 21) {
                holder = new ForwardImageViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_forward_image, container, true));
            }

            // unknown types fall back to the title layout
            if (holder == null) {
                // For example, a displayType of 0 or 22 matches no branch and lands here, so
                // holder is never null on the lines below.
                holder = new TitleViewHolder(inflater.inflate(LayoutResIds.advisor_message_item_title, container, true));
            }
            holder.setViewerRole(viewerRole);
            // option becomes the holder's current user id and anchorId its owner id.
            holder.setCurrentUserId(option);
            holder.setOwnerId(anchorId);
            holder.setMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // The check makes a tap that arrives after the popup is already gone do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
