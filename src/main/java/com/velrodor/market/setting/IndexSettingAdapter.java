/*
 * Feeds a UPAdapterListView with MarketIndexItem rows, each showing a name, an optional subtitle,
 * a check mark for the selected index code and an action icon. The owner pushes data through
 * setItems and setSelectedId, and each of these rebinds every row. Taps reach the owner through
 * OnIndexActionListener. A row tap on a type 4 item whose requiredApps are not authorized is
 * handled inside the holder by opening a URL, so the listener never hears of it.
 */
package com.velrodor.market.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数适配器
 *
 */
public class IndexSettingAdapter extends UPAdapterListView.Adapter {
    /**
     * Owned copy of the rows. setItems replaces its contents instead of keeping the caller's list,
     * so later edits to that list don't reach the adapter until setItems is called again.
     */
    private List<MarketIndexItem> mItems = new ArrayList<>();
    /**
     * Index code whose row shows the check mark. It defaults to 0, which is also the code bind
     * uses for a null item.
     */
    private int mSelectedId;
    /**
     * 监听器
     */
    private OnIndexActionListener mListener;

    @Override
    public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.indexSettingItem, parent, false));
    }

    @Override
    public void onBindViewHolder(UPAdapterListView.ViewHolder viewHolder, int position) {
        IndexViewHolder holder = (IndexViewHolder) viewHolder;
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnIndexActionListener(OnIndexActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Rebinds all rows so the check mark moves from the old code to the new one.
     */
    public void setSelectedId(int selectedId) {
        mSelectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * A null list empties the adapter instead of failing.
     */
    public void setItems(List<MarketIndexItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the item it last bound so onClick can act on it. The whole row and the action icon
     * share this one click handler, which tells them apart by view.
     */
    private class IndexViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView subtitleText;
        private ImageView checkImage;
        private ImageView actionImage;

        private MarketIndexItem item;

        IndexViewHolder(View view) {
            super(view);
            nameText = view.findViewById(IdRes.indexItemName);
            subtitleText = view.findViewById(IdRes.indexItemSubtitle);
            checkImage = view.findViewById(IdRes.indexItemCheck);
            actionImage = view.findViewById(IdRes.indexItemAction);
            view.findViewById(IdRes.indexItemLayout).setOnClickListener(this);
            actionImage.setOnClickListener(this);
        }

        public void bind(MarketIndexItem item) {
            this.item = item;
            // A null item or an empty name shows "--".
            String name = item == null ? null : item.name;
            nameText.setText(!TextUtils.isEmpty(name) ? name : "--");
            String subtitle = item == null ? null : item.subtitle;
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleText.setText(subtitle);
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                // GONE lets the row collapse when there is no subtitle.
                subtitleText.setVisibility(View.GONE);
            }
            int id = item == null ? 0 : item.code;
            String link = item == null ? null : item.link;
            if (id == mSelectedId) {
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.GONE);
            }
            // The special-mode icon wins over the link icon when both apply. With neither, the
            // icon is made INVISIBLE, so it still keeps its space in the layout.
            if (MarketPageHelper.isSpecialMode(id)) {
                actionImage.setImageResource(ImageIds.indexSpecialModeIcon);
                actionImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(link)) {
                actionImage.setImageResource(ImageIds.indexLinkIcon);
                actionImage.setVisibility(View.VISIBLE);
            } else {
                actionImage.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            // Row tap on a type 4 item that lists requiredApps, none of which AuthIdGroups reports
            // as held: a URL is opened instead of telling the listener. jumpUrl is used when set;
            // otherwise the URL comes from getAuthAccountOrDefault with an empty default. The
            // early return means onItemClick is skipped in that case.
            if (v.getId() == IdRes.indexItemLayout) {
                if (item != null) {
                    if (item.type == 4) {
                        if(item.requiredApps != null && item.requiredApps.length > 0 && !AuthIdGroups.hasAnyAuth(context, item.requiredApps)) {
                            if(!TextUtils.isEmpty(item.jumpUrl)) {
                                UrlSchemeUtils.startUrl(context, item.jumpUrl);
                            }
                            else {
                                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, item.requiredApps, ""));
                            }
                            return;
                        }
                    }
                    if(mListener != null) {
                        mListener.onItemClick(v, item);
                    }
                }
            } else if (v == actionImage && actionImage.getVisibility() == View.VISIBLE) {
                if (item != null && mListener != null) {
                    mListener.onActionClick(v, item);
                }
            }
        }
    }

    /**
     * 列表监听器
     */
    public interface OnIndexActionListener {
        /**
         * 点击设置
         *
         * @param view 元素
         * @param item 数据
         */
        void onActionClick(View view, MarketIndexItem item);

        /**
         * 点击
         *
         * @param view 元素
         * @param item 数据
         */
        void onItemClick(View view, MarketIndexItem item);
    }
}
