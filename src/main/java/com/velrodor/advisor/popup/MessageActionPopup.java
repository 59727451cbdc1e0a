/*
 * Shows a small context menu of actions for one chat message, placed just above the view that was
 * pressed. show decides which entries apply from the message, the viewer's account and group role.
 * It then fills the private MenuAdapter and measures the menu so its margins put it above the
 * anchor. Each entry is a MenuItem drawn by MenuItemHolder. A click forwards quote, mute and
 * review to the ActionListener from setListener, or opens a private chat directly, and then closes
 * the popup, so setListener should run before show for those three actions to have any effect.
 */
package com.velrodor.advisor.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.DimenResIds;
import com.velrodor.DrawableResIds;
import com.velrodor.IdResIds;
import com.velrodor.LayoutResIds;
import com.velrodor.StyleResIds;
import com.velrodor.lib.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActionPopup extends FocusPopupWindow implements View.OnClickListener {

    /**
     * The menu box inside the full-screen content; its margins are rewritten on each show to move
     * it next to the anchor.
     */
    private View mMenuView;

    private ActionListener mListener;

    /**
     * Reused buffer that receives the anchor's screen x and y.
     */
    private int[] mLocation = new int[2];

    /**
     * Status bar height and both offsets are read once in the constructor and reused by every
     * show.
     */
    private int mStatusBarHeight;
    private int mOffsetX;
    private int mOffsetY;

    private MenuAdapter mAdapter;

    public MessageActionPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(LayoutResIds.advisor_message_action_popup, null);
        contentView.findViewById(IdResIds.advisor_message_action_root).setOnClickListener(this);
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        setAnimationStyle(StyleResIds.popup_animation);

        mMenuView = contentView.findViewById(IdResIds.advisor_message_action_menu);

        UPAdapterListView listView = contentView.findViewById(IdResIds.advisor_message_action_list);

        Resources res = context.getResources();
        mStatusBarHeight = DisplayUtils.getStatusBarHeight(context);
        mOffsetX = res.getDimensionPixelSize(DimenResIds.advisor_message_action_offset_x);
        mOffsetY = res.getDimensionPixelSize(DimenResIds.advisor_message_action_offset_y);

        mAdapter = new MenuAdapter();
        listView.setAdapter(mAdapter);
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Builds the entries in a fixed order. Quote comes first, for any non-null message not marked
     * verifyProhibit. Then, when anchorId equals the signed-in account or planInfo.userType is 1,
     * and the sender is someone else, come mute, private chat and, if canIncludeExpansion, review.
     * For example, with userType 1, an unprohibited message from another user that allows
     * expansion yields all four entries.
     */
    public void show(Context context, View anchor, ChatMessage msg, String option, String anchorId, List<String> mutedUserIds, EnterGroupInfo planInfo) {
        List<MenuItem> items = new ArrayList<>();
        if (msg != null && !msg.verifyProhibit) {
            items.add(MenuItem.createReference(msg));
        }
        if (TextUtils.equals(anchorId, AdvisorHelper.getAccountCode(context)) || (planInfo != null && planInfo.userType == 1)) {
            String senderId = msg != null ? msg.senderId : "";
            if (!TextUtils.equals(senderId, AdvisorHelper.getAccountCode(context))) {
                // mutedUserIds is read here only with a non-null msg and must then be non-null.
                // The entry records whether the sender is already muted, which picks its icon and
                // label and the flag later sent to onMuteChanged.
                items.add(MenuItem.createMute(msg, msg != null && mutedUserIds.contains(msg.senderId)));
                // option is stored as the chat id; with a null msg the sender id is null.
                items.add(MenuItem.createPrivateChat(option, msg != null ? msg.senderId : null));
                if (msg != null && msg.canIncludeExpansion) {
                    items.add(MenuItem.createReview(msg));
                }
            }
        }

        mAdapter.setItems(items);
        // With no entries nothing is shown and the anchor location is never read.
        if (mAdapter.getItemCount() <= 0) {
            return;
        }

        anchor.getLocationOnScreen(mLocation);
        // Measured with the current entries so getMeasuredHeight() below is up to date.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // place the menu just above the anchor, in window coordinates below the status bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuView.getLayoutParams();
        params.leftMargin = mLocation[0] + mOffsetX;
        // Example: an anchor top at y 800, a 60 px status bar, a 300 px menu and an offset y of 10
        // give a top margin of 800 - 60 - 300 + 10 = 450.
        params.topMargin = mLocation[1] - mStatusBarHeight - mMenuView.getMeasuredHeight() + mOffsetY;

        // NO_GRAVITY at 0, 0 puts the full-screen content at the window origin, so the menu's
        // margins alone decide where it appears.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Keeps its own copy of the entries, so later changes to the list passed to setItems do not
     * reach the menu.
     */
    private class MenuAdapter extends UPAdapterListView.Adapter {

        private List<MenuItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder viewHolder, int position) {
            ((MenuItemHolder) viewHolder).bind(items.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutResIds.advisor_message_action_item, parent, false));
        }

        /**
         * Replaces all entries; a null list leaves the menu empty, which makes show return early.
         */
        public void setItems(List<MenuItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    private class MenuItemHolder extends UPAdapterListView.ViewHolder
            implements View.OnClickListener {

        private ImageView iconView;
        private TextView labelView;

        private MenuItem item;

        MenuItemHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(IdResIds.advisor_message_action_item_icon);
            labelView = itemView.findViewById(IdResIds.advisor_message_action_item_label);

            itemView.setOnClickListener(this);
        }

        /**
         * Picks the icon and label from the entry type. Mute entries whose sender is muted get the
         * unmute icon and label, review entries depend on the message's verifyProhibit flag, and
         * unknown types get a placeholder.
         */
        void bind(MenuItem item) {
            this.item = item;

            int type = item.type;
            if (type == MenuItem.TYPE_REFERENCE) {
                iconView.setImageResource(DrawableResIds.advisor_action_quote);
                labelView.setText("引用");
            } else if (type == MenuItem.TYPE_MUTE) {
                if (item.muted) {
                    iconView.setImageResource(DrawableResIds.advisor_action_unmute);
                    labelView.setText("取消禁言");
                } else {
                    iconView.setImageResource(DrawableResIds.advisor_action_mute);
                    labelView.setText("禁言");
                }
            } else if (type == MenuItem.TYPE_PRIVATE_MSG) {
                iconView.setImageResource(DrawableResIds.advisor_action_private_chat);
                labelView.setText("私聊");
            } else if (type == MenuItem.TYPE_REVIEW) {
                // item.message is non-null here because show adds a review entry only for a
                // non-null msg.
                if (item.message.verifyProhibit) {
                    iconView.setImageResource(DrawableResIds.advisor_action_review_pass);
                    labelView.setText("审核通过");
                } else {
                    iconView.setImageResource(DrawableResIds.advisor_action_review_reject);
                    labelView.setText("审核不通过");
                }
            } else {
                iconView.setImageResource(DrawableResIds.advisor_action_default);
                labelView.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                int type = item.type;
                // Each handled type closes the popup after acting; an entry of any other type does
                // nothing and leaves the menu open.
                if (type == MenuItem.TYPE_REFERENCE) {
                    if (mListener != null) {
                        mListener.onReference(item.message);
                    }
                    dismiss();
                } else if (type == MenuItem.TYPE_MUTE) {
                    if (mListener != null) {
                        // Passes the muted state captured when the menu was built, not a new
                        // value, so the listener decides what the click changes.
                        mListener.onMuteChanged(item.message, item.muted);
                    }
                    dismiss();
                } else if (type == MenuItem.TYPE_PRIVATE_MSG) {
                    // Opens the chat directly with the stored sender and chat ids instead of going
                    // through the listener, so it works even when no listener is set.
                    AppRouter.openAdvisorChat(context, 3, item.senderId, item.chatId, null);
                    dismiss();
                } else if (type == MenuItem.TYPE_REVIEW) {
                    if (mListener != null) {
                        mListener.onReviewed(item.message);
                    }
                    dismiss();
                }
            }
        }
    }

    private static class MenuItem {

        /**
         * Type codes read by bind and onClick; each factory below sets exactly one.
         */
        static final int TYPE_REFERENCE = 1;
        static final int TYPE_MUTE = 2;
        static final int TYPE_PRIVATE_MSG = 3;
        static final int TYPE_REVIEW = 4;

        /**
         * chatId and senderId are filled only by createPrivateChat, message by the other three
         * factories, and muted only by createMute.
         */
        String chatId;
        String senderId;
        int type;
        boolean muted = false;

        ChatMessage message;

        static MenuItem createMute(ChatMessage message, boolean muted) {
            MenuItem item = new MenuItem();
            item.type = TYPE_MUTE;
            item.message = message;
            item.muted = muted;
            return item;
        }

        static MenuItem createPrivateChat(String fileId, String senderId) {
            MenuItem item = new MenuItem();
            item.type = TYPE_PRIVATE_MSG;
            item.chatId = fileId;
            item.senderId = senderId;
            return item;
        }

        static MenuItem createReference(ChatMessage message) {
            MenuItem item = new MenuItem();
            item.type = TYPE_REFERENCE;
            item.message = message;
            return item;
        }

        static MenuItem createReview(ChatMessage message) {
            MenuItem item = new MenuItem();
            item.type = TYPE_REVIEW;
            item.message = message;
            return item;
        }
    }

    /**
     * Callbacks for menu clicks; after each one the popup dismisses itself.
     */
    public interface ActionListener {
        void onReference(ChatMessage msg);

        void onMuteChanged(ChatMessage msg, boolean mute);

        void onReviewed(ChatMessage msg);
    }
}
