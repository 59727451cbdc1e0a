/*
 * Shows market entries in a fixed order, with one icon per position. The constructor's list sets
 * the order and the row count. setData merges updates into a cache keyed by name and rebuilds the
 * shown list in that order, using cached values where a name has one. showOrderedData goes back to
 * the constructor's entries. Row clicks go through each holder to mListener.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketGlobalListAdapter extends MarketBaseRecyclerAdapter {
    private final ArrayList<UPMarketData> mDataList;
    /**
     * Holds the latest entry for each name across setData calls, so an entry keeps its last update
     * even when a later batch leaves it out.
     */
    private final HashMap<String, UPMarketData> mDataCache;
    private final ArrayList<UPMarketData> mOrderedDataList;
    /**
     * Indexed by adapter position, so it runs parallel to the order list.
     */
    private final int[] mOrderedIconArray;
    private final Context mContext;

    public MarketGlobalListAdapter(Context context, int[] iconArray, List<UPMarketData> dataList) {
        mDataList = new ArrayList<>();
        mDataCache = new HashMap<>();
        mContext = context;
        mOrderedIconArray = iconArray;
        // Copy of the initial entries, used as the fixed order and the fallback values.
        mOrderedDataList = new ArrayList<>(dataList);
    }

    /**
     * Example: order A, B, C and an update with only B shows A, new B, C; a later update with only
     * A shows new A and still the cached B. A null list changes nothing.
     */
    public void setData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }

        for (UPMarketData data : dataList) {
            // A later entry with the same name in one batch overwrites the earlier one.
            mDataCache.put(data.name, data);
        }

        // Keep the fixed order, using the latest cached data where available
        mDataList.clear();
        for (UPMarketData data : mOrderedDataList) {
            UPMarketData data1 = mDataCache.get(data.name);
            if (data1 != null) {
                mDataList.add(data1);
            } else {
                mDataList.add(data);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The cache is kept, so the next setData brings back every cached value.
     */
    public void showOrderedData() {
        mDataList.clear();
        mDataList.addAll(mOrderedDataList);
        notifyDataSetChanged();
    }

    @Override
    public ArrayList<UPMarketData> getItemList() {
        return mDataList;
    }

    @Override
    public UPMarketData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.up_market_global_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        UPMarketData data = getItem(position);
        if (data == null) {
            return;
        }
        // The icon follows the row position, not the entry.
        vh.icon.setBackgroundResource(mOrderedIconArray[position]);
        vh.name.setText(data.symbol);
        vh.price.setText(PriceColors.getValidText(data.openPrice, data.status2));
        // The ratio text is derived from lowPrice, highPrice and openPrice; both price and ratio
        // take the color chosen from highPrice.
        vh.ratio.setText(StockFormatUtils.getValidChangeRatio(data.lowPrice, data.highPrice, data.openPrice));

        int color = PriceColors.getTextColor(mContext, data.highPrice);
        vh.price.setTextColor(color);
        vh.ratio.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View icon;
        final TextView name;
        final TextView price;
        final TextView ratio;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.up_market_icon);
            name = itemView.findViewById(R.id.up_market_name);
            price = itemView.findViewById(R.id.up_market_price);
            ratio = itemView.findViewById(R.id.up_market_ratio);
        }

        @Override
        public void onClick(View v) {
            // The position is passed through as returned, without a bounds check.
            int position = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), position);
            }
        }
    }
}
