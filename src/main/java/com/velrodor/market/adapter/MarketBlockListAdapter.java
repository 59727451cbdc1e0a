/*
 * Shows a list of UPMarketData entries as rows. Each row shows the entry's name and change ratio,
 * a second name and change ratio taken from its head fields, and a rise/equal/fall count view.
 * setData copies the given list into an owned list and redraws everything. Each view holder
 * handles clicks on its own row and reports the owned list and the clicked adapter position to the
 * listener from the base class.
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
import com.velrodor.market.view.MarketRiseFallRateView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情系统中板块列表的Adapter
 *
 */
public class MarketBlockListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;

    /**
     * This is the owned copy of the shown data. getItemList returns this same instance, so a
     * listener holding it sees the next setData clear and refill it.
     */
    private final ArrayList<UPMarketData> mDataList;

    public MarketBlockListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * A null list empties the adapter rather than being ignored; either way the whole list is
     * redrawn.
     */
    public void setData(List<UPMarketData> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.up_market_block_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder itself listens on the whole row view, so the position is read at click time
        // instead of being captured at bind time.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        UPMarketData data = getItem(position);
        // A null entry leaves the recycled views as they were last bound.
        if (data == null) {
            return;
        }
        viewHolder.tv1.setText(PriceColors.getValidText(data.name));
        viewHolder.tv2.setText(StockFormatUtils.getValidChangeRatio(data.changeRatio, data.changeValue, data.nowPrice));
        viewHolder.tv3.setText(PriceColors.getValidText(data.headName));
        viewHolder.tv4.setText(StockFormatUtils.getValidChangeRatio(data.headChangeRatio, data.headChangeValue, data.headNowPrice));
        viewHolder.rateView.setData(data.upNum, data.equalNum, data.downNum);

        // Colors are chosen from the change values, not from the formatted ratio text, so the
        // label and head label can differ in color.
        viewHolder.tv2.setTextColor(PriceColors.getTextColor(mContext, data.changeValue));
        viewHolder.tv4.setTextColor(PriceColors.getTextColor(mContext, data.headChangeValue));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv1;
        final TextView tv2;
        final TextView tv3;
        final TextView tv4;
        final MarketRiseFallRateView rateView;

        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.up_market_tv1);
            tv2 = (TextView) itemView.findViewById(R.id.up_market_tv2);
            tv3 = (TextView) itemView.findViewById(R.id.up_market_tv3);
            tv4 = (TextView) itemView.findViewById(R.id.up_market_tv4);
            rateView = (MarketRiseFallRateView) itemView.findViewById(R.id.up_market_rate_view);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects inserts or removals made since this row was bound.
            int position = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), position);
            }
        }
    }
}
