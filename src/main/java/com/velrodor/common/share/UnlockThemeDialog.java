/*
 * Bottom-sheet dialog with a title and a list of at most three ranked options; each option has a
 * title, a button label, a description and an optional click action. newInstance keeps the first
 * three items. initView sets the title and attaches an adapter that reads the dialog's item list.
 * Each row holder forwards its button click to the listener of the item it was last bound to. show
 * builds a fixed pair of options, one opening a page through AppRouter and one opening a web page,
 * and shows the dialog on the given fragment manager.
 */
package com.velrodor.common.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.DrawableIds;
import com.velrodor.common.LayoutIds;
import com.velrodor.common.ResourceIds;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.UPAdapterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockThemeDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private String title;
    /**
     * Written only by newInstance; the adapter reads it directly, so its size is the row count.
     */
    private List<PeriodItem> items = new ArrayList<>();

    public static UnlockThemeDialog newInstance(String title, List<PeriodItem> items) {
        UnlockThemeDialog dialog = new UnlockThemeDialog();
        dialog.title = title;
        // A null list leaves items empty, and the dialog shows no rows.
        if (items != null) {
            List<PeriodItem> temp;
            // Capped at three because bind has rank icons only for positions 0 to 2; from five
            // items, entries 0, 1 and 2 are kept.
            if (items.size() > 3) {
                temp = items.subList(0, 3);
            } else {
                temp = items;
            }
            // addAll copies the entries into the dialog's own list, so later changes to the
            // caller's list do not reach the adapter.
            dialog.items.addAll(temp);
        }
        return dialog;
    }

    public static void show(final Context context, FragmentManager manager) {
        // Both listeners capture the given context and run only when their row's button is tapped.
        UnlockThemeDialog.newInstance("解锁题材轮动周期表", Arrays.asList(
                new PeriodItem("直接开通", "去开通", "开通尊享会员可查看题材轮动周期表", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openTqlqPage(context, "31");
                    }
                }),
                new PeriodItem("分享得会员", "去分享", "点击分享给微信好友，每邀请1个新用户点击你的链接，即可获取3天尊享会员权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlSchemeUtils.startUrl(context, "https://cdn.share-portal.example/front/2023/5/project-share/prod/index.html#/wx?tab=0");
                    }
                })
        )).show(manager, "unlockThemeWheel");
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.unlockThemeDialogLayout;
    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(ResourceIds.unlockThemeClose).setOnClickListener(this);
        contentView.findViewById(ResourceIds.unlockThemeMask).setOnClickListener(this);

        TextView titleTv = contentView.findViewById(ResourceIds.unlockThemeTitle);
        UPAdapterListView listView = contentView.findViewById(ResourceIds.unlockThemeList);

        // An empty or null title shows as "--".
        titleTv.setText(TextUtils.isEmpty(title) ? "--" : title);

        listView.setAdapter(new PeriodAdapter());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the mask behind the sheet dismisses it just as the close button does.
        if (id == ResourceIds.unlockThemeClose || id == ResourceIds.unlockThemeMask) {
            dismiss();
        }
    }

    /**
     * Inner rather than static, so it reads the enclosing dialog's items on every call.
     */
    private class PeriodAdapter extends UPAdapterListView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.periodItemLayout, parent, false);
            return new PeriodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder makes only PeriodViewHolder instances.
            PeriodViewHolder viewHolder = (PeriodViewHolder) holder;
            PeriodItem item = items.get(position);
            viewHolder.bind(item, position);
        }
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }

    /**
     * Static, so it keeps no reference to the dialog and reaches row data only through the item
     * passed to bind.
     */
    private static class PeriodViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView actionView;
        private TextView descriptionView;
        /**
         * Set on every bind, so a reused holder sends clicks to its current item rather than an
         * earlier one.
         */
        private PeriodItem item;

        PeriodViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.unlockThemeItemTitle);
            actionView = itemView.findViewById(ResourceIds.unlockThemeItemAction);
            descriptionView = itemView.findViewById(ResourceIds.unlockThemeItemDesc);
            actionView.setOnClickListener(this);
        }

        void bind(PeriodItem item, int position) {
            this.item = item;

            // Only positions 0, 1 and 2 get an icon; the cap in newInstance keeps every row within
            // that range.
            if (position == 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.rankOneIcon, 0, 0, 0);
            } else if (position == 1) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.rankTwoIcon, 0, 0, 0);
            } else if (position == 2) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.rankThreeIcon, 0, 0, 0);
            }

            // A null item or an empty field shows as "--".
            String title = item == null ? null : item.title;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);

            String buttonText = item == null ? null : item.buttonText;
            actionView.setText(TextUtils.isEmpty(buttonText) ? "--" : buttonText);

            String description = item == null ? null : item.description;
            descriptionView.setText(TextUtils.isEmpty(description) ? "--" : description);
        }

        @Override
        public void onClick(View v) {
            // Clicks before any bind, or on items without a listener, are ignored.
            if (item != null && item.clickListener != null) {
                item.clickListener.onClick(v);
            }
        }
    }

    /**
     * Plain holder for one row's data; any field, including the listener, may be null.
     */
    public static class PeriodItem {
        public String title;
        public String buttonText;
        public String description;

        public View.OnClickListener clickListener;

        public PeriodItem(String title, String buttonText, String description, View.OnClickListener clickListener) {
            this.title = title;
            this.buttonText = buttonText;
            this.description = description;
            this.clickListener = clickListener;
        }
    }
}
