/*
 * Adapter for the subject list on the opportunity screen. addDataList keeps three lists in step:
 * the SubjectItem rows, plus each row's level and name, which a row click passes to
 * RouteUtils.gotoStockActivity along with the clicked position. Each holder binds a subject's
 * name, percent change, title, summary, time and up to two stocks. It also shows either an
 * add-to-watchlist button or an already-added label, based on OptionalHelper. updateOptional and
 * updateHq refresh those parts on a bound row without a full rebind.
 */
package com.velrodor.market.subject.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.fupan.model.StockQuote;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.util.DateUtil;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 看盘鸡会列表适配器
 */
public class MarketSubjectListAdapter extends RecyclerView.Adapter<MarketSubjectListAdapter.MarketSubjectListViewHolder> {
    private Context mContext;
    /**
     * Holds item.level for each row, index-aligned with mDataList and mCodeList.
     */
    private List<Integer> mSetCodeList = new ArrayList<>();
    private List<String> mCodeList = new ArrayList<>();
    private List<SubjectItem> mDataList = new ArrayList<>();
    /**
     * Default row click: opens the stock screen with every row's level and name lists and the
     * clicked index into them.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, RecyclerView.ViewHolder viewHolder) {
            RouteUtils.gotoStockActivity(mContext, mSetCodeList, mCodeList, position);
        }
    };

    public MarketSubjectListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored entirely, even when isMore is false, so a null reload keeps the old
     * rows. When isMore is false all three lists are cleared before adding, which keeps them the
     * same length and aligned by index.
     */
    public void addDataList(List<SubjectItem> dataList, boolean isMore) {
        if (dataList != null) {
            if (!isMore) {
                mDataList.clear();
                mSetCodeList.clear();
                mCodeList.clear();
            }
            mDataList.addAll(dataList);

            for (SubjectItem item : dataList) {
                mSetCodeList.add(item.level);
                mCodeList.add(item.name);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public MarketSubjectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the adapter's single click listener.
        return new MarketSubjectListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_market_subject_lastest_item_view, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(MarketSubjectListViewHolder holder, int position) {
        holder.bindView(mContext, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Static, so it holds no adapter reference; it reaches the routing code only through the
     * listener it is given.
     */
    public static class MarketSubjectListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView subjectNameView;
        TextView subjectRatioView;
        TextView tagView;
        TextView contentView;
        TextView timeView;
        TextView stock1NameView;
        TextView stock1RatioView;
        TextView stock2NameView;
        TextView stock2RatioView;
        TextView noView;
        TextView mAlreadyAddView;
        ImageView mAddView;

        MarketSubjectListViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;

            subjectNameView = itemView.findViewById(R.id.up_news_subject_last_code_name);
            subjectRatioView = itemView.findViewById(R.id.up_news_subject_last_code_ratio);
            tagView = itemView.findViewById(R.id.up_news_subject_lastest_tag);
            contentView = itemView.findViewById(R.id.up_news_subject_lastest_content);
            timeView = itemView.findViewById(R.id.up_news_subject_lastest_time);
            stock1NameView = itemView.findViewById(R.id.up_news_subject_lastest_stock_1_name);
            stock1RatioView = itemView.findViewById(R.id.up_news_subject_lastest_stock_1_ratio);
            stock2NameView = itemView.findViewById(R.id.up_news_subject_lastest_stock_2_name);
            stock2RatioView = itemView.findViewById(R.id.up_news_subject_lastest_stock_2_ratio);
            mAlreadyAddView = itemView.findViewById(R.id.up_news_subject_lastest_add_succ);
            mAddView = itemView.findViewById(R.id.up_news_subject_lastest_add_optional);

            mAddView.setOnClickListener(this);
        }

        /**
         * Variant that also shows a rank badge with the index as its text; indexes up to 3 get the
         * highlight background. Example: index 2 shows 2 on the highlight badge, and index 4 shows
         * 4 on the plain one.
         */
        public MarketSubjectListViewHolder(int index, View itemView, OnItemClickListener onItemClickListener) {
            this(itemView, onItemClickListener);
            noView = itemView.findViewById(R.id.up_news_subject_last_num);
            noView.setVisibility(View.VISIBLE);
            if (index <= 3) {
                noView.setBackgroundResource(R.drawable.up_market_subject_opp_num_highlight);
            } else {
                noView.setBackgroundResource(R.drawable.up_market_subject_opp_num);
            }
            noView.setText(String.valueOf(index));
        }

        public void bindView(Context context, SubjectItem item) {
            itemView.setTag(item);

            // A null item hides the row, and the null tag then makes updateOptional, updateHq and
            // onClick skip it.
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            subjectNameView.setText(item.code);
            // rise supplies the percent text and fall decides the colour.
            updateRatioView(context, subjectRatioView, item.rise, item.fall);
            tagView.setText(item.title);
            contentView.setText(item.summary);
            timeView.setText(DateUtil.getFormatTime(item.timestamp));

            updateOptionalView(context, item);

            // Missing stock slots are blanked so a recycled row never keeps another subject's
            // stocks; each stock's ratio comes from its open field, which the activity fills from
            // the quote's change ratio.
            int count = item.stocks != null ? item.stocks.length : 0;
            if (count > 0) {
                StockQuote stock = item.stocks[0];
                stock1NameView.setText(stock.code);
                stock1RatioView.setText(FormatUtil.toStringWithPercent(stock.open, true));
            } else {
                stock1NameView.setText("");
                stock1RatioView.setText("");
            }

            if (count > 1) {
                StockQuote stock = item.stocks[1];
                stock2NameView.setText(stock.code);
                stock2RatioView.setText(FormatUtil.toStringWithPercent(stock.open, true));
            } else {
                stock2NameView.setText("");
                stock2RatioView.setText("");
            }
        }

        public void updateOptional(Context context) {
            SubjectItem item = (SubjectItem) itemView.getTag();
            if (item != null) {
                updateOptionalView(context, item);
            }
        }

        /**
         * Looks rows up by the bare name or label string, not a StockUtil key, so dataMap must be
         * keyed that way. A missing entry leaves the current text unchanged.
         */
        public void updateHq(Context context, Map<String, UPMarketData> dataMap) {
            SubjectItem item = (SubjectItem) itemView.getTag();
            if (item == null) {
                return;
            }
            UPMarketData data = dataMap.get(item.name);
            if (data != null) {
                updateRatioView(context, subjectRatioView, data.changeRatio, data.changeValue);
            }
            int count = item.stocks != null ? item.stocks.length : 0;
            if (count > 0) {
                data = dataMap.get(item.stocks[0].label);
                if (data != null) {
                    stock1RatioView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                }
            }
            if (count > 1) {
                data = dataMap.get(item.stocks[1].label);
                if (data != null) {
                    stock2RatioView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                }
            }
        }

        /**
         * The text is the percent ratio, but the colour is chosen by PriceColors from the second
         * argument, so callers pass the change value there.
         */
        private void updateRatioView(Context context, TextView view, double ratio, double lastPrice) {
            view.setText(FormatUtil.toStringWithPercent(ratio, true));
            view.setTextColor(PriceColors.getTextColor(context, lastPrice));
        }

        /**
         * Shows exactly one of the add button and the already-added label.
         */
        private void updateOptionalView(Context context, SubjectItem item) {
            if (OptionalHelper.isInOptional(context, item.level, item.name)) {
                mAddView.setVisibility(View.GONE);
                mAlreadyAddView.setVisibility(View.VISIBLE);
            } else {
                mAddView.setVisibility(View.VISIBLE);
                mAlreadyAddView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Both the row and the add button land here; the tapped view decides the action.
            SubjectItem item = (SubjectItem) itemView.getTag();
            final Context context = v.getContext();
            if (item == null || context == null) {
                return;
            }
            if (v == itemView) {
                if (mOnItemClickListener != null) {
                    // The adapter position indexes mSetCodeList and mCodeList, because addDataList
                    // fills them in the same order as the rows.
                    mOnItemClickListener.onItemClick(getAdapterPosition(), this);
                }
            } else if (v == mAddView) {
                OptionalHelper.addOptional(context, item.level, item.name, item.code, new OptionalCallbacks.OptionalOperatedCallback() {
                    @Override
                    public void onOptionalOperated(int errorCode) {
                        // Only error code 0 swaps the button for the added label and shows the
                        // toast; any other code leaves the row unchanged.
                        if (errorCode == 0) {
                            mAddView.setVisibility(View.GONE);
                            mAlreadyAddView.setVisibility(View.VISIBLE);
                            ToastUtil.makeText(context, R.string.up_market_subject_optional_add_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, RecyclerView.ViewHolder viewHolder);
    }
}
