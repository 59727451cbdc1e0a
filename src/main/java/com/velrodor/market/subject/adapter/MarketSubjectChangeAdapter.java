/*
 * Adapter for a list of intraday change messages. setDataList appends or replaces pages of
 * SubjectChange items. Each row shows an HH:MM time, the subject's percent change coloured through
 * PriceColors, a change-type label and up to two stocks. Tapping a row reads the SubjectChange
 * stored as the row's tag and opens the stock screen through RouteUtils. The public static helpers
 * setChangeTime and setChangeType work on any TextView.
 */
package com.velrodor.market.subject.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘中异动消息列表适配器
 */

public class MarketSubjectChangeAdapter extends RecyclerView.Adapter<MarketSubjectChangeAdapter.MarketSubjectChangeViewHolder> {
    private Context mContext;
    private List<SubjectChange> mDataList;
    /**
     * Extra top margin applied only to the row at position 0, read once from resources.
     */
    private int mFirstItemMargin;

    public MarketSubjectChangeAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        mFirstItemMargin = context.getResources().getDimensionPixelSize(R.dimen.up_market_subject_change_first_item_margin);
    }

    /**
     * startNo 0 clears the list first, and a page is appended only when startNo equals the current
     * size, so a reply whose offset no longer matches is dropped. Example: with 20 rows, startNo
     * 20 appends; the same call again, now with 40 rows, is ignored. The adapter is notified in
     * every case.
     */
    public void setDataList(List<SubjectChange> dataList, int startNo) {
        if (startNo == 0) {
            mDataList.clear();
        }
        if (dataList != null && startNo == getItemCount()) {
            mDataList.addAll(dataList);
        }

        notifyDataSetChanged();
    }

    @Override
    public MarketSubjectChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketSubjectChangeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_subject_change_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(MarketSubjectChangeViewHolder holder, int position) {
        holder.bindView(mContext, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    class MarketSubjectChangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView timeView;
        TextView subjectNameView;
        TextView subjectRatioView;
        TextView stock1NameView;
        TextView stock1RatioView;
        TextView stock2NameView;
        TextView stock2RatioView;
        TextView typeView;

        MarketSubjectChangeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            timeView = itemView.findViewById(R.id.up_news_subject_change_time);
            subjectNameView = itemView.findViewById(R.id.up_news_change_item_subject_name);
            subjectRatioView = itemView.findViewById(R.id.up_news_change_item_subject_ratio);
            typeView = itemView.findViewById(R.id.up_news_subject_change_type);
            stock1NameView = itemView.findViewById(R.id.up_news_change_item_stock_1_name);
            stock1RatioView = itemView.findViewById(R.id.up_news_change_item_stock_1_ratio);
            stock2NameView = itemView.findViewById(R.id.up_news_change_item_stock_2_name);
            stock2RatioView = itemView.findViewById(R.id.up_news_change_item_stock_2_ratio);
        }

        /**
         * Binds one change. The margin is set on every bind because recycled holders move between
         * positions, and a holder that was once at position 0 has to lose its extra margin.
         */
        void bindView(Context context, SubjectChange change, int position) {
            // onClick reads this tag back to find which change was tapped.
            itemView.setTag(change);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.topMargin = position == 0 ? mFirstItemMargin : 0;

            setChangeTime(timeView, change.endTime);
            subjectNameView.setText(change.subjectId);
            subjectRatioView.setText(FormatUtil.toStringWithPercent(change.changeRate, true));
            subjectRatioView.setTextColor(PriceColors.getTextColor(context, change.changeRate));
            setChangeType(context, typeView, change.startTime);
            // items may be null or hold fewer than two entries; empty slots get null text so a
            // recycled row does not keep another change's stocks.
            int count = change.items != null ? change.items.length : 0;
            if (count > 0) {
                stock1NameView.setText(change.items[0].close);
                stock1RatioView.setText(FormatUtil.toStringWithPercent(change.items[0].label, true));
            } else {
                stock1NameView.setText(null);
                stock1RatioView.setText(null);
            }
            if (count > 1) {
                stock2NameView.setText(change.items[1].close);
                stock2RatioView.setText(FormatUtil.toStringWithPercent(change.items[1].label, true));
            } else {
                stock2NameView.setText(null);
                stock2RatioView.setText(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Routes with the tagged change's changeType and subjectTitle; a row that has no bound
            // change does nothing.
            SubjectChange change = (SubjectChange) v.getTag();
            Context context = v.getContext();
            if (change == null || context == null) {
                return;
            }

            RouteUtils.gotoStockActivity(context, change.changeType, change.subjectTitle);
        }
    }

    /**
     * Formats time as HH:MM by dropping the last two digits, left-padding to four digits and
     * inserting a colon. Example: 93015 becomes 930, then 0930, then 09:30.
     */
    public static void setChangeTime(TextView view, int time) {
        StringBuilder sb = new StringBuilder(5);
        sb.append(time / 100);
        for (int i = 0, count = 4 - sb.length(); i < count; i++) {
            sb.insert(0, "0");
        }
        sb.insert(2, ":");
        view.setText(sb.toString());
    }

    /**
     * Codes 3 and 4 get rise-coloured labels and 5 gets a fall-coloured one. Any other code clears
     * the text but leaves the previous colour in place.
     */
    public static void setChangeType(Context context, TextView view, int type) {
        if (type == 3) {
            view.setText(R.string.up_market_subject_change_type_rapidly_up);
            view.setTextColor(ContextCompat.getColor(context, R.color.up_common_rise_color));
        } else if (type == 4) {
            view.setText(R.string.up_market_subject_change_type_quickly_backup);
            view.setTextColor(ContextCompat.getColor(context, R.color.up_common_rise_color));
        } else if (type == 5) {
            view.setText(R.string.up_market_subject_change_type_quickly_down);
            view.setTextColor(ContextCompat.getColor(context, R.color.up_common_fall_color));
        } else {
            view.setText(null);
        }
    }
}
