/*
 * Shows a small right-aligned menu of settings tied to the id passed as msgId, closed by tapping
 * the full-screen root outside it. showData appends a do-not-disturb toggle whose state comes from
 * MessageApi and, when the plan info has a group intro link, an entry that opens that link. showAt
 * then measures the list, positions it against the anchor and shows the popup. DetailAdapter
 * creates one holder class per DetailItem type, and each holder acts on its item and closes the
 * popup.
 */
package com.velrodor.advisor.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.DimenResIds;
import com.velrodor.DrawableResIds;
import com.velrodor.IdResIds;
import com.velrodor.LayoutResIds;
import com.velrodor.StringResIds;
import com.velrodor.StyleResIds;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.message3.MessageApi;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailPopup extends FocusPopupWindow implements View.OnClickListener {

    /**
     * The list is also the box that showAt positions through its layout margins.
     */
    private UPAdapterListView listView;
    private int[] location = new int[2];
    private int offsetX;
    /**
     * Screen width and the right offset are read once so showAt can right-align the list.
     */
    private int screenWidth;
    private DetailAdapter adapter;

    public MessageDetailPopup(Context context) {
        // Inflated without a parent; setContentView later hands it to the popup window.
        View view = LayoutInflater.from(context).inflate(LayoutResIds.advisor_message_detail_popup, null);
        view.findViewById(IdResIds.advisor_message_detail_root).setOnClickListener(this);
        listView = view.findViewById(IdResIds.advisor_message_detail_list);
        adapter = new DetailAdapter();
        listView.setAdapter(adapter);

        screenWidth = DisplayUtils.getScreenWidth(context);
        offsetX = context.getResources().getDimensionPixelSize(DimenResIds.advisor_message_detail_margin_right);

        setContentView(view);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(StyleResIds.popup_animation);
    }

    /**
     * Only msgId and planInfo are read. The toggle's starting state is the disturb flag looked up
     * for the signed-in account, the fixed 10000 argument and msgId, the same three values
     * ToggleHolder passes to setDisturb. addItem appends, so each call adds to whatever entries
     * the adapter already holds.
     */
    public void showData(Context context, String msgId, String groupIntroUrl, String noticeMsgId, EnterGroupInfo planInfo) {
        adapter.addItem(DetailItem.createToggle(msgId, MessageApi.isDisturbed(context, AdvisorHelper.getAccountCode(context), 10000, msgId)));
        if (planInfo != null && !TextUtils.isEmpty(planInfo.groupIntroUrl)) {
            adapter.addItem(DetailItem.createCopy(planInfo.groupIntroUrl));
        }
    }

    public void showAt(View anchor) {
        anchor.getLocationOnScreen(location);
        // measure(0, 0) passes an UNSPECIFIED spec in both directions, since that mode's value is
        // 0, so the list reports its natural size for the math below.
        listView.measure(0, 0);
        // right-aligned list, vertically at three quarters of the anchor's height
        int x = screenWidth - offsetX - listView.getMeasuredWidth();
        // Example: a 1080 px screen, a 30 px right offset and a 300 px list give x = 750. An
        // anchor top at 200 with height 160 and a 60 px status bar give y = 200 + 120 - 60 = 260.
        // Multiplying before dividing keeps 3/4 from truncating to 0 in integer math.
        int y = location[1] + (3 * anchor.getHeight() / 4) - DisplayUtils.getStatusBarHeight(anchor.getContext());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Without layout params the list keeps its position from the layout.
        if (params != null) {
            params.leftMargin = x;
            params.topMargin = y;
            listView.setLayoutParams(params);
        }
        // Refreshes the rows so entries added by showData are bound before the window appears.
        adapter.notifyDataSetChanged();
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the root closes the popup here; list rows handle their own clicks.
        if (id == IdResIds.advisor_message_detail_root) {
            dismiss();
        }
    }

    private class DetailAdapter extends UPAdapterListView.Adapter {

        private List<DetailItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The item's type doubles as the view type, so onCreateViewHolder receives DetailItem
            // type codes.
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ToggleHolder) {
                ((ToggleHolder) viewHolder).bind(items.get(position));
            } else if (viewHolder instanceof CloseHolder) {
                ((CloseHolder) viewHolder).bind(items.get(position));
            } else if (viewHolder instanceof CopyHolder) {
                ((CopyHolder) viewHolder).bind(items.get(position));
            }
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == DetailItem.TYPE_TOGGLE) {
                return new ToggleHolder(inflater.inflate(LayoutResIds.advisor_message_detail_item, parent, false));
            } else if (viewType == DetailItem.TYPE_CLOSE) {
                return new CloseHolder(inflater.inflate(LayoutResIds.advisor_message_detail_item, parent, false));
            } else if (viewType == DetailItem.TYPE_COPY) {
                return new CopyHolder(inflater.inflate(LayoutResIds.advisor_message_detail_item, parent, false));
            }
            // Any other view type yields no holder.
            return null;
        }

        public void addItem(DetailItem item) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    private class ToggleHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView labelView;

        private DetailItem item;

        public ToggleHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdResIds.advisor_message_detail_item_icon);
            labelView = itemView.findViewById(IdResIds.advisor_message_detail_item_label);
            itemView.setOnClickListener(this);
        }

        /**
         * Turning the flag off happens at once, while turning it on waits for confirmation. In
         * both paths item.muted is changed in place before setDisturb, so a later bind of the same
         * item shows the new state.
         */
        private void onToggle(Context context, final DetailItem item) {
            final String accountId = AdvisorHelper.getAccountCode(context);
            if (item.muted) {
                item.muted = false;
                MessageApi.setDisturb(context, accountId, 10000, item.msgId, false);
                dismiss();
            } else {
                // turning it on asks for confirmation first
                confirm(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.muted = true;
                        MessageApi.setDisturb(context, accountId, 10000, item.msgId, true);
                        dismiss();
                    }
                });
            }
        }

        /**
         * With an Activity context a dialog asks first and its positive button runs
         * confirmListener. Any other context gets no dialog, and the change is applied at once
         * with a null view.
         */
        private void confirm(Context context, View.OnClickListener confirmListener) {
            if (context instanceof Activity) {
                MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage(context.getString(StringResIds.advisor_disturb_confirm_message));
                dialog.setNegativeButton(context.getString(StringResIds.advisor_cancel), null);
                dialog.setPositiveButton(context.getString(StringResIds.advisor_disturb_on), confirmListener);
                dialog.show();
            } else {
                confirmListener.onClick(null);
            }
        }

        public void bind(DetailItem item) {
            this.item = item;
            // A muted item shows the off icon and label; an unmuted one shows the on pair.
            if (item.muted) {
                iconView.setImageResource(DrawableResIds.advisor_detail_disturb_off);
                labelView.setText(StringResIds.advisor_disturb_off);
            } else {
                iconView.setImageResource(DrawableResIds.advisor_detail_disturb_on);
                labelView.setText(StringResIds.advisor_disturb_on);
            }
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            if (item != null) {
                onToggle(context, item);
            }
        }
    }

    private class CloseHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView labelView;

        private DetailItem item;

        public CloseHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdResIds.advisor_message_detail_item_icon);
            labelView = itemView.findViewById(IdResIds.advisor_message_detail_item_label);
            itemView.setOnClickListener(this);
        }

        /**
         * Fixed icon and label; the item's fields are not read.
         */
        public void bind(DetailItem item) {
            this.item = item;
            iconView.setImageResource(DrawableResIds.advisor_detail_close);
            labelView.setText(StringResIds.advisor_close);
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    private class CopyHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView labelView;

        private DetailItem item;

        public CopyHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdResIds.advisor_message_detail_item_icon);
            labelView = itemView.findViewById(IdResIds.advisor_message_detail_item_label);
            itemView.setOnClickListener(this);
        }

        public void bind(DetailItem item) {
            this.item = item;
            iconView.setImageResource(DrawableResIds.advisor_detail_intro);
            labelView.setText(StringResIds.advisor_group_intro);
        }

        @Override
        public void onClick(View view) {
            // Opens the stored link through the app's URL scheme handling only when it is
            // non-empty, and closes the popup either way.
            if (item != null && !TextUtils.isEmpty(item.text)) {
                UrlSchemeUtils.navigate(view.getContext(), item.text);
            }
            dismiss();
        }
    }

    private static class DetailItem {

        /**
         * Type codes that also serve as the adapter's view types.
         */
        static final int TYPE_TOGGLE = 1;
        static final int TYPE_CLOSE = 2;
        static final int TYPE_COPY = 3;

        /**
         * msgId and muted belong to toggle items, text to copy items.
         */
        String msgId;
        boolean muted;
        int type;
        String text;

        public static DetailItem createToggle(String msgId, boolean muted) {
            DetailItem item = new DetailItem();
            item.type = TYPE_TOGGLE;
            item.msgId = msgId;
            item.muted = muted;
            return item;
        }

        public static DetailItem createCopy(String text) {
            DetailItem item = new DetailItem();
            item.type = TYPE_COPY;
            item.text = text;
            return item;
        }
    }
}
