/*
 * Lists market entries in rows of four text columns: symbol, name, price and a fourth value. The
 * type given to the constructor sets what the fourth column shows. setData replaces the items.
 * onBindViewHolder fills the columns, colors them with PriceColors, then shrinks the price and
 * fourth columns as their text gets longer. Row clicks go through each holder to mListener.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketRiseFallListAdapter extends MarketBaseRecyclerAdapter {
    private final ArrayList<UPMarketData> mDataList;
    private final Context mContext;
    /**
     * Fixed at construction; only TYPE_TURNOVER_RATE changes the fourth column, and any other
     * value acts like TYPE_CHANGE_RATIO.
     */
    private int mType;
    private int mLargerTextSize;
    private int mSmallerTextSize;
    private int mMiddleTextSize;

    private static final int TYPE_CHANGE_RATIO = 0;
    private static final int TYPE_TURNOVER_RATE = 1;

    public MarketRiseFallListAdapter(Context context) {
        this(context, TYPE_CHANGE_RATIO);
    }

    public MarketRiseFallListAdapter(Context context, int type) {
        mContext = context;
        mDataList = new ArrayList<>();
        mType = type;
        // Read once as pixels, which is why updateTextSize uses COMPLEX_UNIT_PX.
        mLargerTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_larger_text_size);
        mSmallerTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_smaller_text_size);
        mMiddleTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_middle_text_size);
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setData(List<UPMarketData> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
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
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.up_market_rise_fall_list_item, parent, false);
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

        vh.tv1.setText(data.symbol);
        vh.tv2.setText(data.name);
        // The price text comes from openPrice and status2 through getValidText.
        vh.tv3.setText(PriceColors.getValidText(data.openPrice, data.status2));

        int color = PriceColors.getTextColor(mContext, data.highPrice);
        // Turnover type shows peRatio with a percent sign in the primary color. Otherwise, volume
        // 3 shows the trade status text for that value, and any other volume shows the change
        // ratio; both of those use the price color.
        if (mType == TYPE_TURNOVER_RATE) {
            vh.tv4.setText(FormatUtil.toStringWithPercent(data.peRatio));
            vh.tv4.setTextColor(ContextCompat.getColor(mContext, R.color.up_common_primary_color));
        } else if (data.volume == 3) {
            vh.tv4.setText(StockFormatUtils.getTradeStatusStr(mContext, data.volume));
            vh.tv4.setTextColor(color);
        } else {
            vh.tv4.setText(StockFormatUtils.getValidChangeRatio(data.lowPrice, data.highPrice, data.openPrice));
            vh.tv4.setTextColor(color);
        }

        // The price column takes the price color in every type.
        vh.tv3.setTextColor(color);
        // Runs after the text is set because the size depends on its length; each bind sets a size
        // again, so recycled rows never keep an old one.
        updateTextSize(vh.tv3);
        updateTextSize(vh.tv4);
    }

    // Shrink the text as it gets longer so it fits the column
    private void updateTextSize(TextView tv) {
        // More than 10 characters uses the smaller size, 9 or 10 the middle size, and 8 or fewer
        // the larger size; e.g. "12345.678" has 9 characters and gets the middle size.
        if (tv.length() > 10) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallerTextSize);
        } else if (tv.length() > 8) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMiddleTextSize);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLargerTextSize);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv1;
        final TextView tv2;
        final TextView tv3;
        final TextView tv4;

        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.up_market_tv1);
            tv2 = itemView.findViewById(R.id.up_market_tv2);
            tv3 = itemView.findViewById(R.id.up_market_tv3);
            tv4 = itemView.findViewById(R.id.up_market_tv4);
        }

        @Override
        public void onClick(View v) {
            // The position is passed through as returned, with the whole item list.
            int position = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), position);
            }
        }
    }
}
