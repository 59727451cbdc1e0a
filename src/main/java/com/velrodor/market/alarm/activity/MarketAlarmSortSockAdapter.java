/*
 * Shows alarm history grouped by stock in a RecyclerView, flattening the groups into one list of
 * records. setData builds the flat list and two header maps keyed by adapter position: stock names
 * at the start of each group, and dates where the day changes. onBindViewHolder looks both maps up
 * by position, and the holder shows or hides each header. The owning screen calls setData for a
 * reload or a further page, and lastData for the paging cursor. Taps in a row open the stock, its
 * alarm history screen, or the record's remark link.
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

public class MarketAlarmSortSockAdapter extends RecyclerView.Adapter<MarketAlarmSortSockAdapter.SortStockViewHolder> implements MarketAlarmUserHistoryFragment.AlarmHistoryAdapter {

    /**
     * Flat list of the records from all groups; positions in it are the keys of both header maps.
     */
    private List<AlarmRecord> mDataList = new ArrayList<>();
    private Context mContext;

    /**
     * Stock name header per position, set only at the first position of each group; positions
     * without one return null from get.
     */
    private SparseArray<String> mStockHeaderList = new SparseArray<>();
    /**
     * Date header text per position, set where a record's day differs from the record before it in
     * the same group.
     */
    private SparseArray<String> mDateHeaderList = new SparseArray<>();

    MarketAlarmSortSockAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int setData(AlarmResult result, boolean append) {
        // Each inner list holds one stock's records; they are laid out back to back in mDataList.
        List<List<AlarmRecord>> dataList = result.getSortHistoryInfoList();
        // A non-append load drops old rows and headers so positions restart at 0.
        if (!append) {
            mDataList.clear();
            mStockHeaderList.clear();
            mDateHeaderList.clear();
        }
        if (dataList != null && !dataList.isEmpty()) {
            // size is the absolute position where the current group starts; e.g. with 5 rows
            // already loaded and groups of 3 and 2, the stock headers go to positions 5 and 8.
            int size = mDataList.size();
            for (int i = 0; i < dataList.size(); i++) {
                List<AlarmRecord> list = dataList.get(i);
                // Reset for each group, so a group's first record is compared with 0 rather than
                // with the previous group's last record, and day tracking does not carry across
                // stocks.
                long lastTimestamp = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlarmRecord record = list.get(j);
                    if (!DateUtil.isSameDay(record.timestamp, lastTimestamp)) {
                        // size + j turns the index inside the group into the adapter position.
                        mDateHeaderList.put(size + j, DateUtil.formatWithMMdd(record.timestamp, true));
                    }
                    lastTimestamp = record.timestamp;
                    if (j == 0) {
                        mStockHeaderList.put(size, record.content);
                    }
                }
                // Advancing size by the group length keeps it equal to the start of the next
                // group.
                size += list.size();
                mDataList.addAll(list);
            }
            notifyDataSetChanged();
            // The count returned is of groups, not of records.
            return dataList.size();
        }
        // An empty page when appending leaves the list unchanged, so only a reload needs a redraw.
        if (!append) {
            notifyDataSetChanged();
        }
        return 0;
    }

    /**
     * The last record of the flat list, or null when it is empty; the caller uses its timestamp as
     * the paging point.
     */
    @Override
    public AlarmRecord lastData() {
        int size = mDataList.size();
        return size == 0 ? null : mDataList.get(size - 1);
    }

    @NonNull
    @Override
    public SortStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortStockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_alarm_sort_stock_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortStockViewHolder holder, int position) {
        // SparseArray.get gives null where no header was stored, which bindView treats as hidden.
        holder.bindView(mDataList.get(position), mStockHeaderList.get(position), mDateHeaderList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Every row layout contains both header views; bindView shows them only at positions that have
     * a header.
     */
    class SortStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mHeaderView;
        private TextView mDateView;
        private View mStockHeaderView;
        private TextView mTimeView;
        private TextView mContentView;
        private TextView mTypeView;

        /**
         * Record last bound; null until the first bind, which onClick checks.
         */
        private AlarmRecord mData;

        SortStockViewHolder(View itemView) {
            super(itemView);
            mStockHeaderView = itemView.findViewById(R.id.up_market_alarm_sort_stock_list_stock_header);
            mHeaderView = itemView.findViewById(R.id.up_market_alarm_his_list_item_stock);
            mDateView = itemView.findViewById(R.id.up_market_alarm_his_list_item_date);
            mTimeView = itemView.findViewById(R.id.up_market_alarm_sort_stock_list_time);
            mContentView = itemView.findViewById(R.id.up_market_alarm_sort_stock_list_item_content_tv);
            mTypeView = itemView.findViewById(R.id.up_market_alarm_sort_stock_list_type);

            // The row, the more button and the stock header share one listener, and onClick tells
            // them apart.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.up_market_alarm_sort_stock_list_more).setOnClickListener(this);
            mHeaderView.setOnClickListener(this);
        }

        void bindView(AlarmRecord data, String stockHeader, String dateHeader) {
            mData = data;
            // GONE rather than empty text removes the header space for rows inside a group.
            if (stockHeader != null) {
                mHeaderView.setText(stockHeader);
                mStockHeaderView.setVisibility(View.VISIBLE);
            } else {
                mStockHeaderView.setVisibility(View.GONE);
            }
            if (dateHeader != null) {
                mDateView.setText(dateHeader);
                mDateView.setVisibility(View.VISIBLE);
            } else {
                mDateView.setVisibility(View.GONE);
            }
            mTimeView.setText(DateUtil.formatWithHHmm(data.timestamp));
            mContentView.setText(data.title);
            mTypeView.setText(data.code);
        }

        @Override
        public void onClick(View v) {
            if (mData == null) {
                return;
            }
            // The stock header opens the stock page from the record's state and extra fields.
            if (v.getId() == R.id.up_market_alarm_his_list_item_stock) {
                RouteUtils.gotoStockActivity(mContext, mData.state, mData.extra);
            } else if (v.getId() == R.id.up_market_alarm_sort_stock_list_more) {
                // The more button opens this stock's history screen; the record is repacked as
                // MarketAlarmData under the key "data", which that activity needs or it closes.
                Intent intent = new Intent(mContext, MarketAlarmStockHistoryActivity.class);
                MarketAlarmData data = new MarketAlarmData();
                data.market = mData.state;
                data.code = mData.extra;
                data.name = mData.content;
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            } else if (v == itemView) {
                // A tap elsewhere on the row follows the remark as a link, and does nothing when
                // the remark is empty.
                if (!TextUtils.isEmpty(mData.remark)) {
                    UrlNavigator.navigate(mContext, mData.remark);
                }
            }
        }
    }
}
