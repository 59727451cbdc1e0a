/*
 * Shows alarm history as one flat list in a RecyclerView, with a date header above the first
 * record of each day. setData replaces or extends the records and stores header positions in a
 * SparseArray, which onBindViewHolder looks up. lastData gives the owner the last record for
 * paging, and clear empties everything. Tapping the stock name opens the stock; tapping the row
 * either opens that stock's alarm history or follows the record's remark link, chosen by a
 * constructor flag.
 */
package com.velrodor.market.alarm.activity;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.market.alarm.entity.AlarmRecord;
import com.velrodor.market.alarm.entity.MarketAlarmData;

import java.util.ArrayList;
import java.util.List;

public class MarketAlarmSortTimeAdapter extends RecyclerView.Adapter<MarketAlarmSortTimeAdapter.SortTimeViewHolder> implements MarketAlarmUserHistoryFragment.AlarmHistoryAdapter {

    /**
     * Chooses what a row tap does: true opens the stock history screen, false follows the remark
     * link; MarketAlarmStockHistoryActivity passes false.
     */
    private boolean mClickToStockHistory;
    private List<AlarmRecord> mDataList;

    private Context mContext;

    /**
     * Date header text by adapter position; positions without a header give null from get.
     */
    private SparseArray<String> mHeaderList = new SparseArray<>();

    MarketAlarmSortTimeAdapter(Context context, boolean clickToStockHistory) {
        mContext = context;
        mDataList = new ArrayList<>();
        mClickToStockHistory = clickToStockHistory;
    }

    @Override
    public int setData(AlarmResult result, boolean append) {
        List<AlarmRecord> dataList = result.getHistoryInfoList();
        if (!append) {
            mDataList.clear();
            mHeaderList.clear();
        }
        if (dataList != null && !dataList.isEmpty()) {
            int size = mDataList.size();
            // Starting from the last loaded record means a page that begins on the same day the
            // previous page ended gets no repeated header; a fresh load starts from 0.
            long lastTimestamp = size > 0 ? mDataList.get(size - 1).timestamp : 0;
            mDataList.addAll(dataList);
            for (int i = 0; i < dataList.size(); i++) {
                AlarmRecord record = dataList.get(i);
                if (!DateUtil.isSameDay(record.timestamp, lastTimestamp)) {
                    // e.g. with 20 rows loaded and a new page whose third record starts a new day,
                    // the header is stored at position 22.
                    mHeaderList.put(size + i, DateUtil.formatWithMMdd(record.timestamp, true));
                }
                lastTimestamp = record.timestamp;
            }
            notifyDataSetChanged();
            // Returns the number of records added; the caller reads 0 on an append as no more
            // data.
            return dataList.size();
        }
        // Appending an empty page changes nothing, so only a reload needs a redraw.
        if (!append) {
            notifyDataSetChanged();
        }
        return 0;
    }

    /**
     * Empties rows and headers together so no header is left at a stale position.
     */
    public void clear() {
        mDataList.clear();
        mHeaderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public AlarmRecord lastData() {
        int size = mDataList.size();
        return size == 0 ? null : mDataList.get(size - 1);
    }

    @NonNull
    @Override
    public SortTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_alarm_sort_time_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortTimeViewHolder holder, int position) {
        holder.bindView(mDataList.get(position), mHeaderList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class SortTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mDateView;
        private TextView mTimeView;
        private TextView mStockNameView;
        private TextView mContentView;
        private TextView mTypeView;

        private AlarmRecord mData;

        SortTimeViewHolder(View itemView) {
            super(itemView);
            mDateView = itemView.findViewById(R.id.up_market_alarm_his_list_item_date);
            mTimeView = itemView.findViewById(R.id.up_market_alarm_his_list_item_time);
            mStockNameView = itemView.findViewById(R.id.up_market_alarm_his_list_name);
            mContentView = itemView.findViewById(R.id.up_market_alarm_his_list_item_content_tv);
            mTypeView = itemView.findViewById(R.id.up_market_alarm_his_list_item_type);

            itemView.setOnClickListener(this);
            // The name view has its own listener, so a tap on it opens the stock page instead of
            // the row action.
            mStockNameView.setOnClickListener(this);
        }

        void bindView(AlarmRecord data, String dateHeader) {
            mData = data;
            if (dateHeader != null) {
                mDateView.setText(dateHeader);
                mDateView.setVisibility(View.VISIBLE);
            } else {
                mDateView.setVisibility(View.GONE);
            }
            mTimeView.setText(DateUtil.formatWithHHmm(data.timestamp));
            mStockNameView.setText(data.content);
            mContentView.setText(data.title);
            mTypeView.setText(data.code);
        }

        @Override
        public void onClick(View v) {
            if (mData == null) {
                return;
            }
            if (v == mStockNameView) {
                RouteUtils.gotoStockActivity(mContext, mData.state, mData.extra);
            } else if (v == itemView) {
                if (mClickToStockHistory) {
                    // The record's state, extra and content become market, code and name, sent
                    // under "data" as the history screen expects.
                    Intent intent = new Intent(mContext, MarketAlarmStockHistoryActivity.class);
                    MarketAlarmData marketAlarmData = new MarketAlarmData();
                    marketAlarmData.market = mData.state;
                    marketAlarmData.code = mData.extra;
                    marketAlarmData.name = mData.content;
                    intent.putExtra("data", marketAlarmData);
                    mContext.startActivity(intent);
                } else {
                    // Records with an empty remark do nothing on tap.
                    if (!TextUtils.isEmpty(mData.remark)) {
                        UrlNavigator.navigate(mContext, mData.remark);
                    }
                }
            }
        }
    }
}
