/*
 * Shows a card of chart sections for one selected date. The date arrives through onIntentReceived;
 * onStart marks the view active and requests chart data, and onStop marks it inactive and cancels
 * that request. Each successful response rebuilds mChartItems, which the inner ChartAdapter reads
 * directly, and switches the card between its list, empty, error and loading states. Each section
 * row owns a StockRowAdapter that receives the section's type and stocks, and the type decides
 * which tag each stock row shows.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAdapterListView2;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.market.R;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.DzPool;
import com.velrodor.market.dataset.model.Stock2;

import java.util.ArrayList;
import java.util.List;

public class MarketSurgeDecodeChartView extends FrameLayout implements ReceiverCallback {
    /**
     * Every request and cancel in this view uses id 0 on this requester, so cancelLoad targets
     * whatever loadData started.
     */
    private QuoteRequester mRequester;

    private TextView mDateText;
    private UPAdapterListView2 mChartList;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private ChartAdapter mAdapter;

    /**
     * Holds the filtered pools from the last successful response. ChartAdapter reads its size and
     * items straight from this list, so any change to it must be followed by notifyDataSetChanged.
     */
    private List<DzPool> mChartItems = new ArrayList<>();
    /**
     * Date from the last "date" intent extra, or 0 when none was received. It is sent unchanged in
     * every chart request.
     */
    private int mSelectedDate = 0;

    /**
     * True between onStart and onStop. Responses that arrive while it is false are dropped without
     * touching the UI.
     */
    private boolean mIsActive = false;

    public MarketSurgeDecodeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSurgeDecodeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout itself, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.up_market_layout_surge_decode_chart_card, this);

        mRequester = new QuoteRequester(context, 10000);

        mDateText = findViewById(R.id.up_market_surge_decode_chart_date);
        mChartList = findViewById(R.id.up_market_surge_decode_chart_list);
        mEmptyView = findViewById(R.id.up_market_surge_decode_chart_empty_view);
        mLoadingView = findViewById(R.id.up_market_surge_decode_chart_load_layout);

        mAdapter = new ChartAdapter();
        mChartList.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        mIsActive = false;
        cancelLoad();
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        // A missing extra gives 0, which is then formatted like any other date. This method only
        // updates the label and does not start a reload.
        mSelectedDate = intent.getIntExtra("date", 0);
        String date = CommonUtils.chineseDateFormat.format(CommonUtils.parseDateToMillis(mSelectedDate));
        mDateText.setText(context.getString(R.string.up_market_surge_decode_chart_date_format, date));
    }

    @Override
    public void onStart() {
        mIsActive = true;
        loadData();
    }

    /**
     * Each of the four show methods leaves exactly one of the list, the empty view and the loading
     * view visible.
     */
    private void showList() {
        mChartList.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mChartList.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The retry action shows the loading view, cancels any pending request 0 and then starts a
     * fresh load, so two responses are never pending at once.
     */
    private void showError() {
        mChartList.setVisibility(View.GONE);
        mEmptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork,
                getContext().getString(R.string.up_market_network_error), null, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        cancelLoad();
                        loadData();
                    }
                });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mChartList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        // A card set to GONE sends no request, and nothing here queues one for later.
        if (getVisibility() == View.GONE) {
            return;
        }

        QuoteRequest messenger = new QuoteRequest();
        messenger.setDate(mSelectedDate);
        messenger.setFields(new int[] {2, 17, 23, 5, 32, 49, 91, 93});
        messenger.setNeedExtra(false);
        mRequester.requestChartData(0, messenger, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // Guards against a response delivered after onStop, or before onStart has ever
                // run.
                if (!mIsActive) {
                    return;
                }

                // On success the list is rebuilt from scratch, and pools that are null or have an
                // empty code are skipped. For example, a response of three pools, one of them with
                // an empty code, shows two sections.
                if (data.isSuccess()) {
                    mChartItems.clear();
                    List<DzPool> items = data.getPools();
                    if (items != null) {
                        for (DzPool item : items) {
                            if (item != null && !TextUtils.isEmpty(item.code)) {
                                mChartItems.add(item);
                            }
                        }
                    }
                    // The adapter is notified before the state is chosen, so the list already
                    // holds the new content when it becomes visible.
                    mAdapter.notifyDataSetChanged();

                    if (mChartItems.isEmpty()) {
                        showEmpty();
                    } else {
                        showList();
                    }
                } else if (mChartItems.isEmpty()) {
                    showError();
                }
            }
        });
    }

    private void cancelLoad() {
        mRequester.cancel(0);
    }

    /**
     * getContentCount and the two content methods cover only mChartItems; header and footer
     * handling is left to HeaderFooterAdapter.
     */
    private class ChartAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> {

        @Override
        public int getContentCount() {
            return mChartItems.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SectionHolder) holder).bind(mChartItems.get(position));
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_layout_surge_decode_chart_entry, parent, false));
        }
    }

    /**
     * Static holder for one pool section: a title, an optional highlighted date line and a nested
     * stock list. The nested list's adapter is created once and lives as long as the holder.
     */
    private static class SectionHolder extends RecyclerView.ViewHolder {
        private TextView mTitleText;
        private TextView mDateText;

        private StockRowAdapter mStockAdapter;

        /**
         * One span is created per holder and reapplied on every bind, so the color lookup runs
         * once per holder.
         */
        private ForegroundColorSpan mHighlightColorSpan;

        SectionHolder(View itemView) {
            super(itemView);

            mTitleText = itemView.findViewById(R.id.up_market_surge_decode_chart_entry_title);
            mDateText = itemView.findViewById(R.id.up_market_surge_decode_chart_entry_date);
            UPAdapterListView stockList = itemView.findViewById(R.id.up_market_surge_decode_chart_entry_list);

            mStockAdapter = new StockRowAdapter();
            stockList.setAdapter(mStockAdapter);

            mHighlightColorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.up_market_surge_decode_highlight));
        }

        public void bind(DzPool item) {
            Context context = itemView.getContext();
            String title = item == null ? null : item.name;
            mTitleText.setText(TextUtils.isEmpty(title) ? "--" : title);

            // The date line appears only for type 1 pools with a non-empty date. Every other case
            // hides it, so a recycled holder never keeps an old date.
            if (item != null && !TextUtils.isEmpty(item.date) && item.type == 1) {
                SpannableString date = new SpannableString(context.getString(R.string.up_market_surge_decode_chart_entry_date_format, item.date));
                // Colors the first five characters of the formatted string. The format must
                // produce at least five characters, or setSpan throws IndexOutOfBoundsException.
                date.setSpan(mHighlightColorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                mDateText.setText(date);
                mDateText.setVisibility(View.VISIBLE);
            } else {
                mDateText.setVisibility(View.GONE);
            }

            // A null pool clears the nested list and passes type 0, which also hides every tag.
            mStockAdapter.setRows(item == null ? 0 : item.type, item == null ? null : item.stocks);
        }
    }

    /**
     * Binds one stock row inside a section. Each field falls back to "--" when the stock or that
     * value is missing.
     */
    private static class StockRowHolder extends UPAdapterListView.ViewHolder {
        private TextView mNameText;
        private TextView mClosePxText;
        private TextView mTimeText;
        private TextView mTurnoverText;
        private TextView mExtraText;
        private TextView mTagText;

        /**
         * Each row holder creates its own color helper, used only for the name color.
         */
        private QuoteDrawableCache mColorHelper = new QuoteDrawableCache();

        StockRowHolder(View itemView) {
            super(itemView);

            mNameText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_name);
            mClosePxText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_px);
            mTimeText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_time);
            mTurnoverText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_turnover);
            mExtraText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_extra);
            mTagText = itemView.findViewById(R.id.up_market_surge_decode_chart_stock_entry_tag);
        }

        public void bind(int type, Stock2 item) {
            Context context = itemView.getContext();
            String name = item == null ? null : item.name;
            mNameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            // A stock in a user group, looked up by setCode and code, gets the accent color; any
            // other stock, or a null one, gets the normal text color. The color is set on every
            // bind because holders are recycled.
            if (item != null && GroupManager.isInGroup(context, item.setCode, item.code)) {
                mNameText.setTextColor(mColorHelper.getAccentColor(context));
            } else {
                mNameText.setTextColor(mColorHelper.getTextColor(context));
            }
            mClosePxText.setText(item == null ? "--" : String.valueOf(item.closePrice));

            // A time of 0 or below counts as missing and shows "--".
            if (item != null && item.time > 0) {
                mTimeText.setText(CommonUtils.formatShortTime(item.time));
            } else {
                mTimeText.setText("--");
            }

            mTurnoverText.setText(item == null ? "--" : NumberFormatter.formatNumber(item.turnover));

            // Statuses 2 to 5 each map to their own string resource. Any other value, such as 1 or
            // 6, shows "--".
            if (item != null) {
                long status = item.status;
                if (status == 4) {
                    mExtraText.setText(R.string.up_market_surge_decode_status_4);
                } else if (status == 3) {
                    mExtraText.setText(R.string.up_market_surge_decode_status_3);
                } else if (status == 2) {
                    mExtraText.setText(R.string.up_market_surge_decode_status_2);
                } else if (status == 5) {
                    mExtraText.setText(R.string.up_market_surge_decode_status_5);
                } else {
                    mExtraText.setText("--");
                }
            } else {
                mExtraText.setText("--");
            }

            // Type 1 shows item.tagText with the tag format. Type 2 shows extraInfo with the
            // rank format. Any other type hides the tag, as does an empty value.
            if (type == 1) {
                String tag = item == null ? null : item.tagText;
                if (TextUtils.isEmpty(tag)) {
                    mTagText.setVisibility(View.GONE);
                } else {
                    mTagText.setTag(tag);
                    mTagText.setText(context.getString(R.string.up_market_surge_decode_chart_tag_format, tag));
                    mTagText.setVisibility(View.VISIBLE);
                }
            } else if (type == 2) {
                String tag = item == null ? null : item.extraInfo;
                if (TextUtils.isEmpty(tag)) {
                    mTagText.setVisibility(View.GONE);
                } else {
                    mTagText.setTag(tag);
                    mTagText.setText(context.getString(R.string.up_market_surge_decode_chart_rank_format, tag));
                    mTagText.setVisibility(View.VISIBLE);
                }
            } else {
                mTagText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the stock rows and the pool type for one section. SectionHolder.bind calls setRows
     * each time, because holders are reused for other pools.
     */
    private static class StockRowAdapter extends UPAdapterListView.Adapter {
        private List<Stock2> mRows = new ArrayList<>();
        /**
         * Pool type applied to every row. StockRowHolder uses it to choose between tagText,
         * extraInfo or no tag.
         */
        private int mType;

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((StockRowHolder) holder).bind(mType, mRows.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.up_market_layout_surge_decode_chart_stock_entry, parent, false));
        }

        /**
         * Copies the rows into the adapter's own list, so later changes to the caller's list do
         * not change the row count. A null list leaves the adapter empty.
         */
        void setRows(int type, List<? extends Stock2> rows) {
            mType = type;
            mRows.clear();
            if (rows != null) {
                mRows.addAll(rows);
            }
            notifyDataSetChanged();
        }
    }

}
