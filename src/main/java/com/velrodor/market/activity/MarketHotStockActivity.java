/*
 * Shows a screen listing up to 100 hot stocks with name, tag, hot rank and change columns, and
 * refreshes the change value only for rows on screen. The flow starts in onResume or on pull-down,
 * which calls requestHotStocks; its response refills mStocks, picks the list or empty view, then
 * sortAndShow sorts, binds and posts loadVisibleQuotes. That method asks for simple quotes for the
 * visible rows and writes each quote's changeValue back into the shared TimeInfo objects before
 * redrawing. Scrolling cancels the quote request and going idle starts a new one, so at most one
 * quote request, under id 0, runs at a time. The inner adapter builds and binds the fixed left
 * column and the scrolling right columns, and supplies the comparator used for sorting.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.TimeInfo;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.stock.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 市场热股页面
 */
public class MarketHotStockActivity extends BaseActivity implements View.OnClickListener, UPFixedColumnView.ItemClickListener<TimeInfo>, UPPullToRefreshBase.OnRefreshListener {
    private UPFixedColumnView<TimeInfo> mColumnView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private SortableColumnAdapter<TimeInfo> mAdapter;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private UPPullToRefreshRecyclerView mRefreshView;
    /**
     * Shared row data: requestHotStocks replaces its contents, sortAndShow reorders it in place,
     * and quote responses change the change field of its items; the column view is given this same
     * list.
     */
    private List<TimeInfo> mStocks = new ArrayList<>();

    private QuoteRequester mQuoteRequester;
    /**
     * Supplies the name, code, tag and rank colors used when binding rows.
     */
    private QuoteDrawableCache mColorHelper = new QuoteDrawableCache();

    /**
     * True while the list is moving; loadVisibleQuotes returns early while it is set, so no quotes
     * are fetched for rows that are only passing by.
     */
    private boolean mScrolling;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Going idle sets the flag before loading so the load is not skipped; any other state,
            // dragging or settling, cancels the running request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mScrolling = false;
                loadVisibleQuotes();
            } else {
                mScrolling = true;
                cancelQuotes();
            }
        }
    };


    /**
     * The four show methods keep exactly one of list, empty view and loading view visible.
     */
    private void showList() {
        mColumnView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mColumnView.setVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mColumnView.setVisibility(View.GONE);
        // The retry action switches back to the loading view and requests the hot list again.
        mEmptyView.showWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.app_network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestHotStocks();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mColumnView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.app_confirm), null);
        dialog.show();
    }

    /**
     * Cancelling first means a new call always replaces an earlier quote request, even when this
     * call then returns without sending one.
     */
    private void loadVisibleQuotes() {
        cancelQuotes();
        if (mScrolling || mStocks.isEmpty()) {
            return;
        }
        List<TimeInfo> visibleInfos = getVisibleStocks();
        if (visibleInfos.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        // Simple mode is used for this request; only changeValue is read from its results.
        request.setSimple(true);
        for (TimeInfo info : visibleInfos) {
            if (info != null) {
                request.addStock(info.market, info.code);
            }
        }
        // Stops here when every visible item was null, so no empty request is sent.
        if (request.getStockCount() == 0) {
            return;
        }
        mQuoteRequester.startRequest(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Responses that arrive after the activity's destroyed flag is set are dropped
                // without touching any view.
                if (MarketHotStockActivity.this.destroyed) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> stocks = dataSet.getStockList();
                    if (stocks != null && !stocks.isEmpty()) {
                        // Quotes are keyed by UPMarketDataCache.getStockKey so each row can find
                        // its quote in one lookup instead of a scan of the response per row.
                        SparseArray<StockQuote> stockArray = new SparseArray<>();
                        for (StockQuote stock : stocks) {
                            if (stock != null) {
                                stockArray.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
                            }
                        }
                        // All rows are checked, not only the visible ones, and rows with no
                        // matching quote keep their old change; the list is not re-sorted here, so
                        // order stays as it was after the last sortAndShow.
                        for (TimeInfo info : mStocks) {
                            if (info != null) {
                                StockQuote stock = stockArray.get(UPMarketDataCache.getStockKey(info.market, info.code));
                                if (stock != null) {
                                    info.change = stock.changeValue;
                                }
                            }
                        }
                        mColumnView.requestRefresh();
                    }
                }
            }
        });
    }

    private void cancelQuotes() {
        mQuoteRequester.stopRequest(0);
    }

    /**
     * Returns the rows between the layout manager's first and last visible positions, both
     * included; NO_POSITION from either end yields an empty list.
     */
    private List<TimeInfo> getVisibleStocks() {
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastVisibleItemPosition();
        List<TimeInfo> stocks = new ArrayList<>();
        if (firstPos != RecyclerView.NO_POSITION && lastPos != RecyclerView.NO_POSITION) {
            for (int i = firstPos; i <= lastPos; i++) {
                // Positions outside mStocks are skipped, so a layout that is behind a data change
                // cannot cause an index error.
                if (i >= 0 && i < mStocks.size()) {
                    stocks.add(mStocks.get(i));
                }
            }
        }
        return stocks;
    }

    /**
     * Sort order 0 leaves the list in server order; for other orders the adapter itself is the
     * comparator.
     */
    private void sortAndShow() {
        if (!mStocks.isEmpty() && mAdapter.getSortOrder() != 0) {
            Collections.sort(mStocks, mAdapter);
        }
        mColumnView.setData(mStocks);
        // Posted so it runs after the new data has been laid out, which keeps the visible
        // positions read by getVisibleStocks in step with the new list.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadVisibleQuotes();
            }
        });
    }

    private void requestHotStocks() {
        QuoteRequest request = new QuoteRequest();
        // Asks for hot stocks with type 0 and at most 100 entries.
        request.setType(0);
        request.setCount(100);
        KLineApi.getHotStocks(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (MarketHotStockActivity.this.destroyed) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    // Any running quote request is cancelled before the list it would update is
                    // replaced.
                    cancelQuotes();
                    List<TimeInfo> stocks = dataSet.getHotStockList();
                    mStocks.clear();
                    if (stocks != null && !stocks.isEmpty()) {
                        mStocks.addAll(stocks);
                    }
                    if (mStocks.isEmpty()) {
                        showEmpty();
                    } else {
                        showList();
                    }
                    sortAndShow();
                } else {
                    // A failed refresh keeps showing the rows already loaded; the error view
                    // appears only when there is nothing to show.
                    if (mStocks.isEmpty()) {
                        showNetworkError();
                    }
                }
                // Reached on both success and failure, so the pull-down indicator always stops
                // unless the activity is already destroyed.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        requestHotStocks();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }

    @Override
    public void onItemClick(View view, List<TimeInfo> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The whole current list, in its displayed order, goes to the detail screen together with
        // the tapped position.
        ArrayList<StockQuote> stocks = new ArrayList<>();
        for (TimeInfo info : list) {
            stocks.add(new StockQuote(info.market, info.code));
        }
        MarketNavigator.openStockDetail(this, stocks, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_hot_stocks);
        mQuoteRequester = new QuoteRequester(this);
        findViewById(R.id.common_back_btn).setOnClickListener(this);
        mColumnView = (UPFixedColumnView<TimeInfo>) findViewById(R.id.market_info_hot_stocks_list);
        mEmptyView = (UPEmptyView) findViewById(R.id.market_info_hot_stocks_empty_view);
        mLoadingView = findViewById(R.id.market_info_hot_stocks_loading_view);

        mRecyclerView = mColumnView.getListView();
        mRecyclerView.addOnScrollListener(mScrollListener);

        // The cast requires the column view's list to use a LinearLayoutManager; getVisibleStocks
        // depends on it.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mAdapter = new HotStockAdapter();
        mAdapter.setColumnWidth(DisplayUtils.getScreenWidth(this));
        // Default sort is by the change column (id 4) with order 2; in compareBy any order other
        // than 1 flips the comparison, so this gives the reverse of order 1.
        mAdapter.setSortColumn(4);
        mAdapter.setSortOrder(2);
        mAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                sortAndShow();
            }
        });
        mColumnView.setAdapter(mAdapter);

        mColumnView.setMaskEnable(true);
        mColumnView.setItemClickListener(this);

        mRefreshView = mColumnView.getPullToRefreshView();
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(this);

        // Builds the column views from the adapter set above; the adapter and its sort settings
        // must be in place before this call.
        mColumnView.rebuild(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding visible rows here is where onBindLeftColumn looks up each stock in
        // OptionalStockCache again for its colors.
        mColumnView.requestRefresh();
        // The hot list is fetched only when nothing is loaded yet; after that, new data comes from
        // pull-down refresh.
        if (mStocks.isEmpty()) {
            requestHotStocks();
        }
    }

    /**
     * Index 0 of columnIds is the fixed left name column; indices 1 and up form the right area, in
     * the same order in header, row and bind code.
     */
    private class HotStockAdapter extends SortableColumnAdapter<TimeInfo> implements View.OnClickListener {

        // column ids: name, tag, hot rank, change
        private int[] columnIds = new int[]{
                1,
                7001,
                7002,
                4,
        };

        /**
         * Title for the fixed left column, sized with the same layout params as the left cells so
         * they line up.
         */
        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_text_title1, parent, false);
            textView.setText(getColumnTitle(context, columnIds[0]));
            ViewGroup.LayoutParams lp = createLayoutParams(columnIds[0]);
            textView.setLayoutParams(lp);
            return textView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.common_text_2line3, parent, false);
            ViewGroup.LayoutParams lp = createLayoutParams(columnIds[0]);
            view.setLayoutParams(lp);
            return view;
        }

        /**
         * Header for the right columns; every column except the tag column is bound as a sortable
         * header, and updateHeaderIcons then shows the current sort state.
         */
        @Override
        public View createMaskView(Context context) {
            LinearLayout columnView = new LinearLayout(context);
            columnView.setOrientation(LinearLayout.HORIZONTAL);
            columnView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView textView;
                if (columnId == 7001) {
                    textView = (TextView) inflater.inflate(R.layout.common_text_lr5, columnView, false);
                } else {
                    textView = (TextView) inflater.inflate(R.layout.common_text_sortable_lr3, columnView, false);
                }
                textView.setText(getColumnTitle(context, columnId));
                ViewGroup.LayoutParams lp = createLayoutParams(columnId);
                columnView.addView(textView, lp);
                if (columnId != 7001) {
                    bindHeader(textView, columnId);
                }
            }
            updateHeaderIcons();
            return columnView;
        }

        @Override
        public View createRightView(Context context) {
            // Builds one right-side row; each cell is tagged with its Integer column id so
            // onBindRightColumn can find it with findViewWithTag.
            LinearLayout columnView = new LinearLayout(context);
            columnView.setOrientation(LinearLayout.HORIZONTAL);
            columnView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View view;
                if (columnId == 7001) {
                    view = inflater.inflate(R.layout.common_text2, columnView, false);
                    // The adapter listens for clicks on the tag text; onClick then shows the full
                    // tag text in a dialog.
                    View moreView = view.findViewById(R.id.text2_text_title);
                    moreView.setOnClickListener(this);
                } else {
                    view = inflater.inflate(R.layout.common_text3, columnView, false);

                }
                view.setTag(columnId);
                ViewGroup.LayoutParams lp = createLayoutParams(columnId);
                columnView.addView(view, lp);
            }
            return columnView;
        }

        @Override
        public void onBindLeftColumn(View convertView, TimeInfo item, int position) {
            Context context = convertView.getContext();

            UPAutoSizeTextView nameText = (UPAutoSizeTextView) convertView.findViewById(R.id.text2_text_name);
            TextView codeText = (TextView) convertView.findViewById(R.id.text2_text_code);
            if (item != null) {
                // Stocks found in OptionalStockCache get the secondary colors; others get the base
                // colors.
                boolean optional = OptionalStockCache.isOptionalStock(context, item.market, item.code);
                nameText.setText(!TextUtils.isEmpty(item.name) ? item.name : "--");
                codeText.setText(!TextUtils.isEmpty(item.code) ? item.code : "--");

                nameText.setTextColor(optional ? mColorHelper.getSecondaryColor(context) : mColorHelper.getBaseColor(context));
                codeText.setTextColor(optional ? mColorHelper.getDimSecondaryColor(context) : mColorHelper.getDimBaseColor(context));
            } else {
                nameText.setText("--");
                codeText.setText("--");
                nameText.setTextColor(QuoteColorUtil.getFlatColor(context));
                codeText.setTextColor(QuoteColorUtil.getFlatColor(context));
            }
        }

        @Override
        public void onBindRightColumn(View convertView, TimeInfo item, int position) {
            Context context = convertView.getContext();

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View target = convertView.findViewWithTag(columnId);

                // In the tag column's layout this view may not exist; a null tv is skipped at the
                // end, and that column is drawn only through levelText.
                UPAutoSizeTextView tv = (UPAutoSizeTextView) target.findViewById(R.id.text3_text_content);
                String text = "-";
                int textColor = QuoteColorUtil.getFlatColor(context);
                if (columnId == 7001) {
                    TextView levelText = (TextView) target.findViewById(R.id.text2_text_title);
                    if (levelText != null) {
                        String tag = item == null ? null : item.tag;
                        // The raw tag, which may be null or empty, is stored before the text is
                        // replaced with "-", so clicking a placeholder finds an empty tag and
                        // opens no dialog.
                        levelText.setTag(tag);
                        int tagColor = QuoteColorUtil.getFlatColor(context);
                        if (!TextUtils.isEmpty(tag)) {
                            tagColor = mColorHelper.getFallColor(context);
                        } else {
                            tag = "-";
                        }
                        levelText.setText(tag);
                        levelText.setTextColor(tagColor);
                    }
                } else if (columnId == 7002) {
                    // A null item gives -1, and any negative rank keeps the "-" placeholder in the
                    // flat color.
                    int rank = item == null ? -1 : item.rank;
                    if (rank >= 0) {
                        text = context.getString(R.string.app_column_hot_stocks_rank_format, rank);
                        textColor = mColorHelper.getAccentColor(context);
                    }
                } else if (columnId == 4) {
                    if (item != null) {
                        text = MarketFormatter.formatPercent(item.change, item.change);
                        // The text color follows the sign of the change through
                        // QuoteColorUtil.getColorByValue.
                        textColor = QuoteColorUtil.getColorByValue(context, item.change);
                    }
                }

                if (tv != null) {
                    tv.setText(text);
                    tv.setTextColor(textColor);
                }
            }
        }

        /**
         * Titles come from string resources; an unknown id returns an empty string.
         */
        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(R.string.app_column_title_name);
            } else if (columnId == 7001) {
                return context.getString(R.string.app_column_title_tag);
            } else if (columnId == 7002) {
                return context.getString(R.string.app_column_title_hot_stock_rank);
            } else if (columnId == 4) {
                return context.getString(R.string.app_column_title_change);
            }
            return "";
        }

        @Override
        public int compareBy(TimeInfo t1, TimeInfo t2, int field) {
            int result = 0;
            if (field == 7002) {
                result = CommonUtils.compareInt(t1.rank, t2.rank);
            } else if (field == 4) {
                result = CommonUtils.compareDouble(t1.change, t2.change);
            }
            // Order 1 keeps the comparison as is and any other order negates it; for example, a
            // comparison result of 1 becomes -1 under the default order 2, so that pair is placed
            // the other way round.
            return getSortOrder() != 1 ? -result : result;
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.3f;
            } else if (columnId == 7001) {
                return 0.35f;
            } else if (columnId == 7002) {
                return 0.35f;
            }
            return 0.3f;
        }

        @Override
        public void onClick(View v) {
            // The tag string was stored on this view in onBindRightColumn; empty or missing tags
            // open no dialog.
            if (v.getId() == R.id.text2_text_title) {
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    showMessageDialog(tag);
                }
            }
        }
    }
}
