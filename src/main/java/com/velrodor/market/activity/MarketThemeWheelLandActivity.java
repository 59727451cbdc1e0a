/*
 * Shows a landscape table of daily columns, each holding up to 30 ranked theme stocks for the
 * chosen block code and sort type, and feeds the same list to a wheel view and a fixed-header
 * column list. requestData loads one window of columns and pads mItems with nulls up to the server
 * total, so each column keeps its absolute position. When the first column is for the current
 * trade date, requestDetail fetches live quotes into mDetailCache, and that column's value cells
 * show those quotes instead of the stored value. Spinner changes clear the state and reload,
 * scrolling moves the window, onPause cancels and onResume reloads.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.UPLinearLayoutManager;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.common.widget.fixedview.UPFixedHColumnView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.view.MarketThemeWheelLandView;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SpinnerOptions;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 行情中心题材轮动横屏界面
 *
 */
public class MarketThemeWheelLandActivity extends BaseActivity implements View.OnClickListener, MarketThemeWheelLandView.ValueViewListener {
    private View mContentContainer;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    /**
     * Starting block code; setBlockCode compares with TextUtils.equals and only clears and reloads
     * when the code differs.
     */
    private String mBlockCode = "9999900001";
    /**
     * Picks the data type requested and how value cells are formatted; only 4, 42 and 79 have
     * branches, so any other value leaves every value cell as "-" in the flat color.
     */
    private int mSortType = 4;
    /**
     * Built with 5000 in onCreate; only used for the detail quote request with id 0, which
     * cancelRequest cancels.
     */
    private QuoteRequester mDataRequester;
    /**
     * One slot per column position; slots outside the loaded window hold null. The list object is
     * passed to both views by setData.
     */
    private List<Stock2.DateColumn> mItems = new ArrayList<>();

    private MarketThemeWheelLandView mWheelView;
    private UPFixedHColumnView<Stock2.DateColumn> mFixedColumnView;
    private RecyclerView mListView;
    private UPLinearLayoutManager mLayoutManager;
    private ThemeColumnAdapter mAdapter;

    /**
     * Rows whose item.code equals this code are highlighted in bindRight, and the code is also
     * pushed to the wheel view.
     */
    private String mSelectedCode = null;
    /**
     * Live quotes keyed by UPMarketDataCache.getKey; filled from each quote's market and code,
     * read with each cell's setCode and code.
     */
    private SparseArray<StockQuote> mDetailCache = new SparseArray<>();
    /**
     * Date of the column whose cells show live quotes from mDetailCache; 0 after cancelRequest, so
     * no cell uses the cache until requestDetail sets it again.
     */
    private int mSelectedKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activityThemeWheelLand);
        mDataRequester = new QuoteRequester(this, 5000);

        findViewById(IdRes.btnBack).setOnClickListener(this);
        ((UPSpinnerView) findViewById(IdRes.spinnerAccount)).setAdapterAt(new SpinnerOptions.AccountSpinnerAdapter(this, new SpinnerOptions.StringSelectionListener() {
            @Override
            public void onSelected(String s) {
                setBlockCode(s);
            }
        }), 1);
        ((UPSpinnerView) findViewById(IdRes.spinnerSort)).setAdapter(new SpinnerOptions.SortSpinnerAdapter(this, new SpinnerOptions.IntSelectionListener() {
            @Override
            public void onSelected(int value) {
                setSortType(value);
            }
        }));
        mContentContainer = findViewById(IdRes.contentContainer);
        mEmptyView = findViewById(IdRes.emptyContainer);
        mLoadingView = findViewById(IdRes.loadingContainer);
        mWheelView = mContentContainer.findViewById(IdRes.wheelLandView);
        mWheelView.attachActivity(this);
        mWheelView.setValueViewListener(this);
        mFixedColumnView = mContentContainer.findViewById(IdRes.fixedColumnView);
        mListView = mFixedColumnView.getListView();
        // The cast requires the fixed column list to use UPLinearLayoutManager; the scroll
        // listener and setupAdapter both rely on it.
        mLayoutManager = (UPLinearLayoutManager) mListView.getLayoutManager();
        // Scroll state drives paging: idle loads a new window, any other state cancels the detail
        // request.
        mListView.addOnScrollListener(scrollListener);
        setupAdapter();
    }

    @Override
    protected void onPause() {
        // Also sets mSelectedKey to 0, so live values stop until a new response calls
        // requestDetail.
        cancelRequest();
        mWheelView.setActive(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current mOffset and mPageSize on every resume, so the data is refreshed
        // after returning to the screen.
        requestData();
        mWheelView.setActive(true);
    }

    /**
     * Wheel view callback for one value cell; index is compared with mSelectedKey, a date, to
     * decide whether live quotes apply. For sort type 4 the live ratio is scaled by 100 and the
     * stored value divided by 100, so 0.0325 and 325 both read 3.25, and the color comes from the
     * sign.
     */
    @Override
    public void onUpdateValueView(TextView valueView, int index, Stock2.StockCell item) {
        String text = null;
        int fontColor = QuoteColorUtil.getFlatColor(this);
        boolean selected = index == mSelectedKey;

        if (mSortType == 4) {
            if (item != null) {
                if (selected) {
                    StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stock != null) {
                        text = NumberFormatter.format(stock.changeRatio * 100, true);
                        fontColor = QuoteColorUtil.getColorByValue(this, stock.changeRatio);
                    }
                } else {
                    text = NumberFormatter.format(item.value / 100.0, true);
                    fontColor = QuoteColorUtil.getColorByValue(this, item.value / 100.0);
                }
            }
        } else if (mSortType == 42) {
            if (item != null) {
                if (selected) {
                    StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stock != null) {
                        text = String.valueOf(stock.volume);
                        fontColor = QuoteColorUtil.getUpColor(this);
                    }
                } else {
                    // The cast to int drops any fraction of the stored value.
                    text = String.valueOf((int) item.value);
                    fontColor = QuoteColorUtil.getUpColor(this);
                }
            }
        } else if (mSortType == 79) {
            if (item != null) {
                if (selected) {
                    StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stock != null) {
                        // Share of rising members: up 6, flat 1, down 3 gives 6 / 10 = 0.6; when
                        // all three counts are zero the float division gives NaN.
                        double num = (stock.upCount * 1.0f) / (stock.upCount + stock.flatCount + stock.downCount);
                        text = NumberFormatter.format(num, true);
                        fontColor = QuoteColorUtil.getColorByValue(this, num);
                    }
                } else {
                    text = NumberFormatter.format(item.value, true);
                    fontColor = QuoteColorUtil.getColorByValue(this, item.value);
                }
            }
        }
        // A null or empty result shows "-".
        valueView.setText(!TextUtils.isEmpty(text) ? text : "-");
        valueView.setTextColor(fontColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btnBack) {
            finish();
        }
    }

    /**
     * clearData runs even when paused; when resumed is false the reload is left to onResume.
     */
    private void setBlockCode(String blockCode) {
        if (!TextUtils.equals(mBlockCode, blockCode)) {
            mBlockCode = blockCode;
            clearData();
            if (resumed) {
                showLoading();
                cancelRequest();
                requestData();
            }
        }
    }

    private void setSortType(int sortType) {
        if (mSortType != sortType) {
            mSortType = sortType;
            clearData();
            if (resumed) {
                showLoading();
                cancelRequest();
                requestData();
            }
        }
    }

    /**
     * Forwards the code to the wheel view right away, but refreshes the column list only while
     * resumed.
     */
    private void setSelectedCode(String code) {
        if (!TextUtils.equals(mSelectedCode, code)) {
            mSelectedCode = code;
            mWheelView.setCode(mSelectedCode);
            if (resumed) {
                mFixedColumnView.requestRefresh();
            }
        }
    }

    /**
     * Resets the selection, the columns and the live quotes; the paging fields mOffset, mPageSize
     * and mLastPosition keep their values.
     */
    private void clearData() {
        setSelectedCode(null);
        mItems.clear();
        mDetailCache.clear();
    }

    private void showContent() {
        mContentContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mContentContainer.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        mContentContainer.setVisibility(View.GONE);
        // The retry action repeats the same show loading, cancel, request sequence that the
        // spinners use.
        mEmptyView.showTypeWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkError), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelRequest();
                requestData();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mContentContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * On idle the window starts five positions before the first visible column and spans 20: first
     * visible 12 gives offset 7 and columns 7 to 26; first visible 3 gives offset 0.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                mLayoutManager.findLastVisibleItemPosition();

                mLastPosition = firstVisibleItemPosition;
                mOffset = Math.max(0, firstVisibleItemPosition - 5);
                mPageSize = 20;
                // NO_POSITION is -1; the wheel offset is only moved for a real position, while
                // mOffset is already clamped to 0 above.
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    mWheelView.setOffset(firstVisibleItemPosition);
                }

                requestData();
            } else {
                scrolling = true;
                cancelRequest();
            }
        }
    };
    private boolean scrolling = false;
    private int mOffset = 0;
    private int mPageSize = 10;
    private int mLastPosition = 0;

    /**
     * The adapter is set and views rebuilt before scrolling is turned on, and only when the layout
     * manager is present.
     */
    private void setupAdapter() {
        mAdapter = new ThemeColumnAdapter();
        mFixedColumnView.setAdapter(mAdapter);
        mFixedColumnView.rebuildViews(false);
        UPLinearLayoutManager layoutManager = mLayoutManager;
        if (layoutManager != null) {
            layoutManager.setScrollEnabled(true);
        }
    }

    /**
     * The offset is captured when the request is built so a reply can be matched to the window
     * that asked for it; fetch count 30 matches the 30 rows per column.
     */
    private void requestData() {
        final int offset = mOffset;
        QuoteRequest request = new QuoteRequest(1, mBlockCode);
        request.setDataType(mSortType);
        request.setSortField(2);
        request.setSortOrder(1);
        request.setOffset(offset);
        request.setPageSize(mPageSize);
        request.setFetchCount(30);
        KLineApi.request(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (destroyed) {
                    return;
                }
                // Drops replies for an older window once scrolling has changed mOffset.
                if (offset != mOffset) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // Resets mSelectedKey and cancels any earlier detail request before
                    // requestDetail may start a new one.
                    cancelRequest();
                    List<Stock2.DateColumn> groups = dataSet.getDailyItems();
                    if (groups != null && !groups.isEmpty()) {
                        // Reverses the returned columns in place before they are placed in mItems.
                        Collections.reverse(groups);
                    }
                    int total = dataSet.getCount();
                    // Clamps the offset so the loaded columns fit inside total: total 50 with 20
                    // columns turns offset 40 into 30, and total smaller than the column count is
                    // raised to 0.
                    mOffset = Math.min(mOffset, total - (groups == null ? 0 : groups.size()));
                    mOffset = Math.max(mOffset, 0);
                    mItems.clear();
                    // Leading nulls put column i at index mOffset + i; with offset 7, 20 columns
                    // and total 50 the list is 7 nulls, 20 columns and 23 nulls.
                    for (int i = 0; i < mOffset; i++) {
                        mItems.add(null);
                    }
                    if (groups != null) {
                        mItems.addAll(groups);
                    }
                    int remainCount = total - mItems.size();
                    if (remainCount > 0) {
                        for (int i = 0; i < remainCount; i++) {
                            mItems.add(null);
                        }
                    }
                    mWheelView.setData(mItems);
                    mFixedColumnView.setData(mItems);

                    if (mItems.isEmpty()) {
                        showEmpty();
                    } else {
                        if (TextUtils.isEmpty(mSelectedCode)) {
                            // Picks a code only when none is selected, from the column at the last
                            // idle position or else the first column that has stocks.
                            setSelectedCode(firstCodeAt(mLastPosition));
                        }
                        // Index 0 is null whenever mOffset is above 0, so live quotes are only
                        // fetched when the window starts at the top.
                        requestDetail(mItems.get(0));
                        showContent();
                    }
                } else {
                    // A failed reply keeps whatever is already shown; the network error screen
                    // appears only when nothing has loaded.
                    if (mItems.isEmpty()) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    /**
     * Only a non-null column for the current trade date with stocks gets live quotes. mSelectedKey
     * is set to its date before the request, so its cells switch to cache lookups and show "-"
     * until quotes arrive.
     */
    private void requestDetail(Stock2.DateColumn group) {
        if (group == null) {
            return;
        }
        int tradeDate = TradeSessionManager.currentTradeDate(this);
        if (group.date != tradeDate) {
            return;
        }
        if (group.stocks == null || group.stocks.isEmpty()) {
            return;
        }
        mSelectedKey = group.date;
        QuoteRequest request = new QuoteRequest();
        for (Stock2.StockCell item : group.stocks) {
            request.add(item.setCode, item.code);
        }
        request.setFields(new int[]{7, 57, 58, 59, 56});
        // Request id 0 is the id that cancelRequest cancels, so a newer load or a pause stops this
        // request.
        mDataRequester.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Replies after pausing are dropped; onResume reloads everything anyway.
                if (!resumed) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    List<StockQuote> stocks = dataSet.getIndexList();
                    if (stocks != null && !stocks.isEmpty()) {
                        for (StockQuote stock : stocks) {
                            if (stock != null) {
                                mDetailCache.put(UPMarketDataCache.getKey(stock.market, stock.code), stock);
                            }
                        }
                    }
                    // Refreshes even when the reply had no quotes, so the selected column's cells
                    // redraw from whatever is cached.
                    mFixedColumnView.requestRefresh();
                }
            }
        });
    }

    /**
     * Always paired with a reload or pause; clearing mSelectedKey here makes cells fall back to
     * stored values.
     */
    private void cancelRequest() {
        mSelectedKey = 0;
        mDataRequester.cancel(0);
    }

    /**
     * 根据轮动图位置从列表item中取出第一个代码
     *
     */
    private String firstCodeAt(int pos) {
        List<Stock2.DateColumn> items = mItems;
        if (!items.isEmpty()) {
            if (pos >= 0 && pos < items.size()) {
                Stock2.DateColumn group = items.get(pos);
                if (group != null && group.stocks != null && !group.stocks.isEmpty()) {
                    Stock2.StockCell item = group.stocks.get(0);
                    if (item != null) {
                        return item.code;
                    }
                }
            }
            // Fallback when pos is out of range or that column is empty: the first column holding
            // stocks, or null when none does.
            for (int i = 0; i < items.size(); i++) {
                Stock2.DateColumn group = items.get(i);
                if (group != null && group.stocks != null && !group.stocks.isEmpty()) {
                    Stock2.StockCell item = group.stocks.get(0);
                    if (item != null) {
                        return item.code;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the fixed-column parts: a divider header, a date cell per column, a fixed column of
     * ranks 1 to 30, and 30 stock rows per column tagged 0 to 29.
     */
    public class ThemeColumnAdapter extends UPFixedHColumnView.ColumnAdapter<Stock2.DateColumn> {
        @Override
        public View createHeader(Context context, ViewGroup parent) {
            View headerView = new View(context);
            headerView.setLayoutParams(columnLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.colorDivider));
            return headerView;
        }

        @Override
        public View createLeft(Context context, ViewGroup parent) {
            View leftView = LayoutInflater.from(context).inflate(ResourceIds.themeWheelDateItem, parent, false);
            leftView.setLayoutParams(columnLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            return leftView;
        }

        @Override
        public View createRightFixed(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            // Ranks 1 to 3 get their own backgrounds and the top color; all others share the
            // normal style.
            for (int i = 1; i < 31; ++i) {
                View itemView = LayoutInflater.from(context).inflate(ResourceIds.themeWheelRankItem, null);
                TextView rankView = itemView.findViewById(IdRes.rankText);
                if (i == 1) {
                    rankView.setTextColor(ContextCompat.getColor(context, ColorIds.colorRankTop));
                    rankView.setBackgroundResource(ImageIds.rankFirstBg);
                } else if (i == 2) {
                    rankView.setTextColor(ContextCompat.getColor(context, ColorIds.colorRankTop));
                    rankView.setBackgroundResource(ImageIds.rankSecondBg);
                } else if (i == 3) {
                    rankView.setTextColor(ContextCompat.getColor(context, ColorIds.colorRankTop));
                    rankView.setBackgroundResource(ImageIds.rankThirdBg);
                } else {
                    rankView.setTextColor(ContextCompat.getColor(context, ColorIds.colorRankOther));
                    rankView.setBackgroundResource(ImageIds.rankNormalBg);
                }
                rankView.setText(String.valueOf(i));

                ViewGroup.LayoutParams layoutParams = columnLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(itemView, layoutParams);
            }
            return container;
        }

        @Override
        public View createRight(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            final LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < 30; ++i) {
                View itemView = inflater.inflate(ResourceIds.themeWheelStockItem, container, false);
                // The integer tag is how bindRight finds row i with findViewWithTag.
                itemView.setTag(i);
                final View cell = itemView;
                itemView.findViewById(IdRes.stockNameArea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the cell that bindRight stored under the row's id key, so a click
                        // selects the stock currently bound to that row.
                        Stock2.StockCell item = (Stock2.StockCell) cell.getTag(cell.getId());
                        if (item != null) {
                            setSelectedCode(item.code);
                        }
                    }
                });

                // Row indices 0 to 29 match neither MATCH_PARENT (-1) nor WRAP_CONTENT (-2), so
                // every row gets the last branch: 13.5% of screen width by 65dp.
                ViewGroup.LayoutParams layoutParams = columnLayoutParams(i);
                container.addView(itemView, layoutParams);
            }
            return container;
        }

        /**
         * The LayoutParams constants are reused as selectors: MATCH_PARENT gives the 35 by 65 dp
         * rank cell, WRAP_CONTENT the 25dp header or date cell, and any other value a stock row.
         */
        protected ViewGroup.LayoutParams columnLayoutParams(int viewType) {
            if (viewType == ViewGroup.LayoutParams.MATCH_PARENT) {
                return new ViewGroup.LayoutParams(DisplayUtils.dp2px(35.0f), DisplayUtils.dp2px(65.0f));
            } else if (viewType == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(MarketThemeWheelLandActivity.this) * getWidthRatio()), DisplayUtils.dp2px(25.0f));
            }
            return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(MarketThemeWheelLandActivity.this) * getWidthRatio()), DisplayUtils.dp2px(65.0f));
        }

        @Override
        public void bindLeft(View leftView, Stock2.DateColumn data, int pos) {
            if (leftView != null) {
                TextView dateView = (TextView) leftView;
                // A null column is formatted with date 0, and an empty result shows "-".
                String text = CommonUtils.formatYyyyMMdd(data == null ? 0 : data.date);
                dateView.setText(!TextUtils.isEmpty(text) ? text : "-");
            }
        }

        @Override
        public void bindRight(View rightView, Stock2.DateColumn data, int pos) {
            if (rightView == null) {
                return;
            }
            Context context = rightView.getContext();
            for (int i = 0; i < 30; i++) {
                // Rows past the column's stock count bind a null item. The highlight color for row
                // i is colors[i] while i is below length - 1, else the last color: with 10 colors,
                // rows 0 to 8 get their own and rows 9 to 29 share colors[9].
                Stock2.StockCell item = data != null && data.stocks != null && data.stocks.size() > i ? data.stocks.get(i) : null;
                // selected stock rows get the rank color, others stay white
                int bgColor = (item != null && TextUtils.equals(mSelectedCode, item.code)) ?
                        (i < SpinnerOptions.colors.length - 1 ? SpinnerOptions.colors[i] : SpinnerOptions.colors[SpinnerOptions.colors.length - 1]) : Color.WHITE;
                String descText = item == null ? null : item.name;

                View itemView = rightView.findViewWithTag(i);
                TextView nameView = itemView.findViewById(IdRes.nameView);
                TextView valueView = itemView.findViewById(IdRes.valueView);

                String text2 = null;
                int fontColor2 = QuoteColorUtil.getFlatColor(context);
                // Unlike onUpdateValueView, selection here compares the group's date with mSelectedKey.
                boolean selected = data != null && data.date == mSelectedKey;

                // Same value rules as onUpdateValueView, except that sort type 42 sets the up
                // color even for empty rows.
                if (mSortType == 4) {
                    if (item != null) {
                        if (selected) {
                            StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                            if (stock != null) {
                                text2 = NumberFormatter.format(stock.changeRatio * 100, true);
                                fontColor2 = QuoteColorUtil.getColorByValue(context, stock.changeRatio);
                            }
                        } else {
                            text2 = NumberFormatter.format(item.value / 100.0, true);
                            fontColor2 = QuoteColorUtil.getColorByValue(context, item.value / 100.0);
                        }
                    }
                } else if (mSortType == 42) {
                    if (item != null) {
                        if (selected) {
                            StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                            if (stock != null) {
                                text2 = String.valueOf(stock.volume);
                            }
                        } else {
                            text2 = String.valueOf((int) item.value);
                        }
                    }
                    fontColor2 = QuoteColorUtil.getUpColor(context);
                } else if (mSortType == 79) {
                    if (item != null) {
                        if (selected) {
                            StockQuote stock = mDetailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                            if (stock != null) {
                                double num = (stock.upCount * 1.0f) / (stock.upCount + stock.flatCount + stock.downCount);
                                text2 = NumberFormatter.format(num, true);
                                fontColor2 = QuoteColorUtil.getColorByValue(context, num);
                            }
                        } else {
                            text2 = NumberFormatter.format(item.value, true);
                            fontColor2 = QuoteColorUtil.getColorByValue(context, item.value);
                        }
                    }
                }

                if (valueView != null) {
                    valueView.setText(!TextUtils.isEmpty(text2) ? text2 : "-");
                    valueView.setTextColor(fontColor2);
                    valueView.setVisibility(View.VISIBLE);
                }
                if (nameView != null) {
                    // Masked words in the stock name are replaced before display; an empty result
                    // shows "-".
                    String replaceText = CommonUtils.replaceMaskedWords(context, descText);
                    nameView.setText(!TextUtils.isEmpty(replaceText) ? replaceText : "-");
                }
                itemView.setBackgroundColor(bgColor);
                // Stored under the row's id key, separate from the integer tag, for the click
                // handler in createRight.
                itemView.setTag(itemView.getId(), item);
            }
        }

        /**
         * Each stock and date column is 13.5% of screen width, for example 324px on a 2400px wide
         * screen.
         */
        public float getWidthRatio() {
            return 0.135f;
        }
    }
}
