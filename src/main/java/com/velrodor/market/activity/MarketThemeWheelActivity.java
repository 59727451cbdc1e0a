/*
 * Shows a table of ranked stocks by date. Each date is one column: a date label over 30 stock
 * cells, beside a fixed column of rank numbers 1 to 30. On resume, requestRankData fetches one
 * window of dates for the current filter, column type and offset. The response rebuilds stockList,
 * hands it to the tips view, the bottom view and the table, and picks the highlighted code. When
 * the first loaded date is today's trade date, live quotes are stored in detailCache, which
 * onUpdateValueView and bindRight read for that date. Scrolling moves the window and reloads, and
 * the user's rights decide which controls are shown.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.UPLinearLayoutManager;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.share.UnlockThemeDialog;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.common.widget.fixedview.UPFixedHColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.view.MarketThemeWheelBottomView;
import com.velrodor.market.view.MarketThemeWheelTipsView;
import com.velrodor.marketkit.R;
import com.velrodor.market.region.ThemeRankDialog2;
import com.velrodor.event.SpinnerOptions;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acting as the tips view's ValueViewListener lets that view format values through
 * onUpdateValueView, using the same per-column-type rules as the table cells.
 */
public class MarketThemeWheelActivity extends BaseActivity implements View.OnClickListener, MarketThemeWheelTipsView.ValueViewListener {

    private View contentView;
    private UPEmptyView emptyView;
    private View loadingView;

    private MarketThemeWheelTipsView tipsView;
    private MarketThemeWheelBottomView bottomView;

    private View hintView;
    private View exportButton;
    private View shareButton;
    private View landscapeButton;

    /**
     * Carries only the live detail-quote requests, all under id 0. That is the same id
     * cancelRequest cancels.
     */
    private QuoteRequester requestManager;

    private UPFixedHColumnView<Stock2.DateColumn> listView;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;
    private UPLinearLayoutManager layoutManager;

    private ThemeRankDialog2 sharePopup;

    /**
     * Holds one entry per table position. Positions outside the fetched window hold null, so
     * indexes match the table rows.
     */
    private List<Stock2.DateColumn> stockList = new ArrayList<>();
    /**
     * Holds up to 10 fetched date columns, starting at currentDate. It is passed to the ranking
     * popup.
     */
    private List<Stock2.DateColumn> visibleList = new ArrayList<>();
    /**
     * Maps UPMarketDataCache.getKey(setCode, code) to live quotes for the selected date. It is
     * filled by loadStockDetails and emptied only by resetData.
     */
    private SparseArray<StockQuote> detailCache = new SparseArray<>();

    private String marketCode = "9999900001"; // 代码过滤
    private int columnType = 4; // 列表数据项
    private int offset = 0; // 获取数据时，开始获取数据的位置（即第一个跳过多少个数据）
    /**
     * The first load asks for 10 dates; each scroll idle raises this to 20.
     */
    private int pageSize = 10; // 获取数据时，总共获取数据的个数
    /**
     * The highlighted stock code. Cells whose code equals it get a colored background.
     */
    private String selectedCode = null;
    /**
     * The date whose cells show live values from detailCache. Zero means none, so every cell falls
     * back to the list value.
     */
    private int selectedDate;

    /**
     * Static, so once the ranking popup has shown, it is not shown automatically again by later
     * instances in the same process.
     */
    private static boolean guideShown;

    /**
     * Set as a side effect of getFirstCode. It picks the start of visibleList and the date handed
     * to the bottom view.
     */
    private int currentDate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_activity_theme_wheel);

        // Built before any request so that cancelRequest, which onPause reaches, always has a
        // manager to cancel.
        requestManager = new QuoteRequester(this, 5000);

        findViewById(R.id.up_market_back).setOnClickListener(this);
        findViewById(R.id.up_market_help).setOnClickListener(this);
        findViewById(R.id.up_market_search).setOnClickListener(this);
        UPSpinnerView spinnerView = findViewById(R.id.up_market_sort_spinner);
        // A new filter goes through setCodeFilter, which ignores a value equal to the current one.
        spinnerView.setAdapterAt(new SpinnerOptions.AccountSpinnerAdapter(this, new SpinnerOptions.StringSelectionListener() {
                    @Override
                    public void onSelected(String value) {
                        setCodeFilter(value);
                    }
                }), 1);
        spinnerView = findViewById(R.id.up_market_data_item_spinner);
        spinnerView.setAdapter(new SpinnerOptions.SortSpinnerAdapter(this, new SpinnerOptions.IntSelectionListener() {
                    @Override
                    public void onSelected(int value) {
                        setColumnType(value);
                    }
                }));

        contentView = findViewById(R.id.up_market_content_panel);
        emptyView = findViewById(R.id.up_market_empty_view);
        loadingView = findViewById(R.id.up_market_loading_panel);

        landscapeButton = findViewById(R.id.up_market_landscape);
        landscapeButton.setOnClickListener(this);

        tipsView = contentView.findViewById(R.id.up_market_theme_wheel_tips);
        tipsView.attachActivity(this);
        tipsView.setValueViewListener(this);

        bottomView = contentView.findViewById(R.id.up_market_theme_wheel_bottom);
        bottomView.setFragmentManager(getSupportFragmentManager());
        // The bottom view gets the starting column type before any data arrives, and again on
        // every change in setColumnType.
        bottomView.setColumn(columnType);

        hintView = contentView.findViewById(R.id.up_market_hint);
        hintView.setOnClickListener(this);
        exportButton = contentView.findViewById(R.id.up_market_view_save);
        exportButton.setOnClickListener(this);
        shareButton = contentView.findViewById(R.id.up_market_theme_share);
        shareButton.setOnClickListener(this);
        listView = contentView.findViewById(R.id.up_market_theme_wheel_list);
        recyclerView = listView.getListView();
        // The cast relies on the table's list using UPLinearLayoutManager. Its setScrollEnabled
        // and visible-position lookups are used later.
        layoutManager = (UPLinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(scrollListener);

        initAdapter();

        // Rights changes arrive in onBroadcastReceived and can switch the layout while the screen
        // is showing.
        registerActivityReceiver("USER_INFO_CHANGE_ACTION");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the activity.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不恢复保存的状态
    }

    @Override
    protected void onPause() {
        // cancelRequest stops only the detail quote. A rank response that arrives later is still
        // checked only for destruction and staleness.
        cancelRequest();
        tipsView.setActive(false);
        bottomView.setActive(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is refreshed on every resume, since rights may have changed while the screen
        // was hidden. The reload then uses the offset kept from the last scroll.
        updateLayoutForOrientation();
        requestRankData();
        tipsView.setActive(true);
        bottomView.setActive(true);
    }


    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        if ("USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
            boolean rightChange = intent.getBooleanExtra("isRightChange", false);
            // When not resumed, the next onResume applies the new rights anyway, so only a visible
            // screen is updated here.
            if (rightChange && resumed) {
                updateLayoutForOrientation();
            }
        }
    }

    @Override
    public void onUpdateValueView(UPAutoSizeTextView view, int date, Stock2.StockCell item) {
        // The flat color and "-" remain whenever no value can be produced, for example for a null
        // item or no cached quote.
        int numColor = QuoteColorUtil.getFlatColor(this);
        // Only the date loaded by loadStockDetails matches. While selectedDate is 0, every date
        // uses the list value.
        boolean isSelectedDate = date == selectedDate;
        String numText = null;
        // Column type 4 carries its list value in hundredths. A value of 235 is shown as 2.35,
        // and live data's changeRatio (a ratio) times 100, so every day shows percent points.
        if (columnType == 4) {
            if (item != null) {
                if (isSelectedDate) {
                    StockInfo2 stockInfo = detailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stockInfo != null) {
                        // The text is scaled by 100 but the color uses the raw ratio; both have
                        // the same sign, so the color is the same.
                        numText = NumberFormatter.format(stockInfo.changeRatio * 100, true);
                        numColor = QuoteColorUtil.getColorByValue(this, stockInfo.changeRatio);
                    }
                } else {
                    numText = NumberFormatter.format(item.value / 100.0, true);
                    numColor = QuoteColorUtil.getColorByValue(this, item.value / 100.0);
                }
            }
        } else if (columnType == 42) {
            if (item != null) {
                if (isSelectedDate) {
                    StockQuote stock = detailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stock != null) {
                        numText = String.valueOf(stock.statCount);
                        numColor = QuoteColorUtil.getUpColor(this);
                    }
                } else {
                    // The cast drops any fraction, so 12.9 is shown as 12.
                    numText = String.valueOf((int) item.value);
                    numColor = QuoteColorUtil.getUpColor(this);
                }
            }
        } else if (columnType == 79) {
            if (item != null) {
                if (isSelectedDate) {
                    StockQuote stock = detailCache.get(UPMarketDataCache.getKey(item.setCode, item.code));
                    if (stock != null) {
                        // Share of rising stocks among all counted. With 30 rising, 10 falling and
                        // 10 flat, rate is 30/50 = 0.6.
                        float rate = stock.riseCount * 1.0F/ (stock.riseCount + stock.fallCount + stock.flatCount);
                        numText = NumberFormatter.format(rate, true);
                        numColor = QuoteColorUtil.getColorByValue(this, rate);
                    }
                } else {
                    // Unlike type 4, the list value is formatted without scaling.
                    numText = NumberFormatter.format(item.value, true);
                    numColor = QuoteColorUtil.getColorByValue(this, item.value);
                }
            }
        }

        view.setText(TextUtils.isEmpty(numText) ? "-" : numText);
        view.setTextColor(numColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each clickable view here registered this activity as its listener; the id picks the
        // action.
        if (id == R.id.up_market_back) {
            finish();
        } else if (id == R.id.up_market_help) {
            UrlSchemeUtils.startUrl(this, "https://cdn.vendor.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=14127");
        } else if (id == R.id.up_market_search) {
            AppRouter.openMarketSearch(this);
        } else if (id == R.id.up_market_landscape) { // 切换为横屏显示
            // Landscape is a separate activity, not a rotation of this one.
            startActivity(new Intent(this, MarketThemeWheelLandActivity.class));
        } else if (id == R.id.up_market_hint) {
            showSharePopup();
        } else if (id == R.id.up_market_view_save) {
            shareTheme();
        } else if (id == R.id.up_market_theme_share) {
            // The share button is shown only without theme rights. A signed-out user is sent to
            // login first, then the "shareLx" switch picks between openTqlqPage and the unlock
            // dialog.
            if (UserManager.getUserInfo(this) == null) {
                AppRouter.openLogin(this);
            } else {
                if (!ConfigManager.isSwitchOn(this, "shareLx")) {
                    AppRouter.openTqlqPage(this, "35");
                } else {
                    UnlockThemeDialog.show(this, getSupportFragmentManager());
                }
            }
        }
    }

    private void showSharePopup() {
        // The popup is created once and reused. Its detail click leads to the same screenshot
        // share as the save button.
        if (sharePopup == null) {
            sharePopup = new ThemeRankDialog2(this);
            sharePopup.setOnDetailClickListener(new ThemeRankDialog2.OnDetailClickListener(){
                @Override
                public void onDetailClick(View view) {
                    shareTheme();
                }
            });
        }
        // showRanking returning true marks the guide as shown, which stops the automatic popup
        // after later first-page loads.
        if (sharePopup.showRanking(visibleList)) {
            guideShown = true;
        }
    }

    private void shareTheme() {
        // The decor view is the screenshot source, so nothing is shared without a window.
        Window window = getWindow();
        if (window != null) {
            // One timestamp feeds both the web path and the share info so the two match.
            long currentTime = System.currentTimeMillis();
            ShareCallbacks.share(this, 1,
                    ScreenshotShareUtil.buildShareInfo(this, "题材轮动", AppRouter.buildThemeWebPath(this, currentTime),
                            currentTime, window.getDecorView()), new ShareCallbacks.ShareCallback() {
                        @Override
                        public void onComplete(int i) {
                            // The share result can arrive after the activity is gone; no toast is
                            // shown then.
                            if (destroyed) return;
                            ToastUtil.makeText(MarketThemeWheelActivity.this, R.string.up_market_share_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int i) {
                            if (destroyed) return;
                            // A failure is reported as "no network" only when the network check
                            // fails; otherwise a generic failure toast is shown.
                            if (!ShareCallbacks.isNetworkAvailable(MarketThemeWheelActivity.this)) {
                                ToastUtil.makeText(MarketThemeWheelActivity.this, R.string.up_market_share_no_network, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(MarketThemeWheelActivity.this, R.string.up_market_share_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(int i) {
                        }
                    });
        }
    }

    private void setCodeFilter(String value) {
        // TextUtils.equals treats two nulls as equal. Picking the same filter again neither clears
        // nor reloads.
        if (!TextUtils.equals(marketCode, value)) {
            marketCode = value;

            // Data is cleared even while paused; the reload then happens in the next onResume.
            resetData();
            if (resumed) {
                showLoading();
                // Cancelling first keeps a pending detail quote for the old filter from filling
                // the cache that was just cleared. Old rank responses are dropped by the staleness
                // check in requestRankData.
                cancelRequest();
                requestRankData();
            }
        }
    }

    private void setColumnType(int type) {
        if (columnType != type) {
            columnType = type;

            // The bottom view learns the new column type before the reload so its rendering
            // matches the next data.
            bottomView.setColumn(columnType);

            resetData();
            if (resumed) {
                showLoading();
                cancelRequest();
                requestRankData();
            }
        }
    }

    private void resetData() {
        // This also sends currentDate to the bottom view, and refreshes the tips view, the bottom
        // view and the table with no selected code. currentDate itself is kept.
        updateSelectedCode(null);

        stockList.clear();
        visibleList.clear();
        detailCache.clear();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loading happens only once scrolling settles. Each idle recomputes the window around
            // the first visible date.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false;
                // 从第一个可见位置往前 5 个开始请求
                final int visibleItemPos = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = visibleItemPos;
                // With first visible position 12, offset is 7 and 20 dates are requested,
                // positions 7 to 26. Position 3 gives offset 0.
                offset = Math.max(0, visibleItemPos - 5);
                pageSize = 20;
                // NO_POSITION (-1) occurs when nothing is laid out. The offset still clamps to 0,
                // and getFirstCode then falls back to scanning from the start.
                if (visibleItemPos != RecyclerView.NO_POSITION) {
                    tipsView.setOffset(visibleItemPos);
                    bottomView.setOffset(visibleItemPos);
                }
                requestRankData();
            } else {
                // Any movement cancels the detail quote and zeroes selectedDate, so cells show
                // list values while the user drags.
                isScrolling = true;
                cancelRequest();
            }
        }
    };
    private boolean isScrolling = false;

    /**
     * Read after every successful response to pick which date's first stock becomes selected.
     */
    private int firstVisiblePosition = 0;

    // 根据位置取该日期的第一个代码，并记录该日期
    private String getFirstCode(int position) {
        // A position holding a null placeholder, or a date with no cells, fails the first check.
        // The loop then returns the first stock of the earliest filled date. For example, [null,
        // null, A, ...] with position 0 gives A's first code, and currentDate becomes A's date. If
        // nothing matches, the result is null and currentDate is left unchanged.
        if (!stockList.isEmpty()) {
            Stock2.DateColumn column = null;
            if (position >= 0 && position < stockList.size()) {
                column = stockList.get(position);
                if (column != null) {
                    List<Stock2.StockCell> cells = column.stocks;
                    if (cells != null && !cells.isEmpty()) {
                        Stock2.StockCell cell = column.stocks.get(0);
                        if (cell != null) {
                            currentDate = stockList.get(position).date;
                            return cell.code;
                        }
                    }
                }
            }
            for (int i = 0; i < stockList.size(); i++) {
                column = stockList.get(i);
                if (column != null) {
                    List<Stock2.StockCell> cells = column.stocks;
                    if (cells != null && !cells.isEmpty()) {
                        Stock2.StockCell cell = column.stocks.get(0);
                        if (cell != null) {
                            currentDate = stockList.get(i).date;
                            return cell.code;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void initAdapter() {
        // The adapter is attached before any data exists; listView.setData fills it once the first
        // response arrives.
        adapter = new ThemeAdapter();
        listView.setAdapter(adapter);
        listView.rebuildViews(false);
    }

    /**
     * 切换个股数据
     */
    private void updateSelectedCode(String code) {
        // Runs even when the code is unchanged, so the bottom view's date follows currentDate
        // after every response.
        bottomView.setDate(currentDate);
        if (!TextUtils.equals(selectedCode, code)) {
            selectedCode = code;
            tipsView.setCode(code);
            bottomView.setCode(code);
            // While paused, the table is not redrawn here; the new highlight appears when cells
            // are next bound.
            if (resumed) {
                listView.requestRefresh();
            }
        }
    }

    private void showContent() {
        // Each of these helpers sets all three panels, so exactly one of content, empty and
        // loading is visible afterwards.
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        contentView.setVisibility(View.GONE);
        // The retry button shows loading and runs the same reload as a filter change.
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.up_market_empty_network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                cancelRequest();
                requestRankData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void requestRankData() {
        // The offset, code and column type are captured so the callback can tell whether its
        // request is still the current one.
        final int requestOffset = offset;
        final String requestCode = marketCode;
        final int requestColumnType = columnType;
        QuoteRequest request = new QuoteRequest(1, requestCode);
        request.setColumnType(requestColumnType);
        request.setSortOrder(2);
        request.setSortType(1);
        request.setOffset(requestOffset);
        request.setCount(pageSize);
        // 30 is also the number of cells createRight builds for each date column.
        request.setPageSize(30);
        KLineApi.request(this, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (destroyed) {
                    return;
                }
                // Drops responses for a window the user has already scrolled away from, or for a
                // filter or column type that has since changed. The scroll listener moves offset
                // on every idle, so only the latest request's result is applied.
                if (requestOffset != offset || requestColumnType != columnType
                        || !TextUtils.equals(requestCode, marketCode)) {
                    return;
                }

                if (data.isSuccess()) {
                    // On success, any detail quote still pending is cancelled and selectedDate is
                    // cleared before loadStockDetails may start a new one.
                    cancelRequest();
                    List<Stock2.DateColumn> items = data.getDailyItems();
                    if (null != items && !items.isEmpty()) {
                        // The fetched items are reversed in place, so the last item returned takes
                        // position offset.
                        Collections.reverse(items);
                    }
                    final int count = data.getCount();
                    // Clamps the window so it ends at count. With count 50, offset 40 and 20
                    // items, offset becomes min(40, 30) = 30. If count is below the item count,
                    // the result goes negative and the next line lifts it to 0.
                    offset = Math.min(offset, count - (null == items ? 0 : items.size()));
                    offset = Math.max(offset, 0);

                    stockList.clear();
                    // The list is rebuilt at full length so positions stay aligned with the table
                    // rows. Skipped positions before the clamped window are filled with nulls,
                    // then the fetched items, then nulls up to count. With offset 15, 20
                    // items and count 50, that gives 15 nulls, 20 items and 15 nulls, 50 entries
                    // in all.
                    for (int i = 0; i < offset; i++) {
                        stockList.add(null);
                    }
                    if (items != null) {
                        stockList.addAll(items);
                    }
                    // If the items run past count, emptySize is negative and no trailing nulls are
                    // added.
                    final int emptySize = count - stockList.size();
                    if (emptySize > 0) {
                        for (int i = 0; i < emptySize; i++) {
                            stockList.add(null);
                        }
                    }

                    tipsView.setData(stockList);
                    bottomView.setData(stockList);
                    listView.setData(stockList);

                    // 取第一个可见日期的首个代码，没有则取第一个有数据的日期
                    final String lastCode = getFirstCode(firstVisiblePosition);
                    // 从 currentDate 所在日期开始取最多 10 个日期
                    visibleList.clear();
                    if (items != null) {
                        int index = 0;
                        for (int i = 0; i < items.size(); i++) {
                            // The last matching index wins. When no date matches, index stays 0.
                            // With 20 items and a match at 15, subList(15, 20) gives 5 dates.
                            if (currentDate == items.get(i).date) {
                                index = i;
                            }
                        }
                        visibleList.addAll(items.subList(index, Math.min(items.size(), index + 10)));
                    }

                    // Only responses for the first window (offset 0) can open the popup
                    // automatically, and only with theme rights and before it has been shown.
                    if (requestOffset == 0 && AuthIdGroups.hasAnyAuth(MarketThemeWheelActivity.this, AuthIdGroups.AUTH_IDS_THEME) && !guideShown) {
                        showSharePopup();
                    }

                    // stockList is empty only when count is at most 0 and no items came back.
                    if (stockList.isEmpty()) {
                        showEmpty();
                    } else {
                        updateSelectedCode(lastCode);
                        // Position 0 is a null placeholder whenever offset is above 0, and
                        // loadStockDetails then returns at once. So live values load only while
                        // the window starts at the top.
                        loadStockDetails(stockList.get(0));
                        showContent();
                    }
                } else {
                    // A failure after data has loaded keeps the old table and shows no error.
                    if (stockList.isEmpty()) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    private void loadStockDetails(Stock2.DateColumn item) {
        if (item == null) {
            return;
        }
        // Only the current trade date gets live quotes; older dates keep their list values.
        if (item.date != TradeSessionManager.currentTradeDate(this)) {
            return;
        }
        List<Stock2.StockCell> cells = item.stocks;
        if (cells != null && !cells.isEmpty()) {
            // Set before the request, so bindRight treats this date as live even before quotes
            // arrive. Missing cache entries show "-".
            selectedDate = item.date;
            QuoteRequest request = new QuoteRequest();
            for (Stock2.StockCell cell : item.stocks) {
                request.add(cell.setCode, cell.code);
            }
            request.setFields(new int[]{7, 57, 58, 59, 56});

            // Id 0 ties this request to cancelRequest.
            requestManager.requestQuote(0, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    // Quotes that arrive while paused are dropped; onResume reloads anyway.
                    if (!resumed) {
                        return;
                    }
                    if (result.isSuccess()) {
                        List<StockQuote> stockList = result.getIndexList();
                        if (stockList != null && !stockList.isEmpty()) {
                            for (StockQuote stock : stockList) {
                                if (stock != null) {
                                    // Stored under the same key form the binding code uses for
                                    // lookups.
                                    detailCache.put(UPMarketDataCache.getKey(stock.setCode, stock.code), stock);
                                }
                            }
                        }
                        // Only the table is refreshed here; the tips view reads detailCache
                        // whenever it next calls onUpdateValueView.
                        listView.requestRefresh();
                    }
                }
            });
        }
    }

    private void cancelRequest() {
        // Clearing selectedDate makes every cell fall back to list values until the next
        // loadStockDetails.
        selectedDate = 0;
        requestManager.cancel(0);
    }

    private void updateLayoutForOrientation() {
        boolean rightChange = AuthIdGroups.hasAnyAuth(this, AuthIdGroups.AUTH_IDS_THEME);
        if (rightChange) { // 有权限：显示横屏入口和底部视图，表格可以上下滑动
            tipsView.setVisibility(View.GONE);
            landscapeButton.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            // Even with rights, the hint entry stays hidden when SecretConfig.hideStockName is
            // set.
            hintView.setVisibility(SecretConfig.hideStockName ? View.GONE : View.VISIBLE);
            layoutManager.setScrollEnabled(true);
            listView.setCanVerticalMove(true);
            shareButton.setVisibility(View.GONE);
        } else {  // 没有权限：显示提示视图和转发按钮，表格不能上下滑动
            tipsView.setVisibility(View.VISIBLE);
            landscapeButton.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            layoutManager.setScrollEnabled(false);
            listView.setCanVerticalMove(false);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    // 题材轮动
    public class ThemeAdapter extends UPFixedHColumnView.ColumnAdapter<Stock2.DateColumn> implements View.OnClickListener {

        /**
         * The header is a blank colored strip, a quarter of the screen wide and 25dp tall, the
         * same size as a date label.
         */
        @Override
        public View createHeader(Context context, ViewGroup parent) {
            View view = new View(context);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.up_market_theme_wheel_header_bg));
            view.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public View createLeft(Context context, ViewGroup parent) {
            // bindLeft casts this view to TextView, so the inflated layout's root must be a
            // TextView.
            View view = LayoutInflater.from(context).inflate(R.layout.up_market_item_theme_wheel_left, parent, false);
            view.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public View createRightFixed(Context context) {
            // Builds a fixed column of 30 rank labels, numbered 1 to 30. Ranks 1 to 3 get their
            // own background and text color.
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int i = 1; i < 31; i++) {
                // Inflated without a parent; size comes from the params passed to addView.
                View rightView = LayoutInflater.from(context).inflate(R.layout.up_market_item_theme_right_fixed, null);
                TextView indexView = rightView.findViewById(R.id.up_market_theme_wheel_right_index);
                if (i == 1) {
                    indexView.setTextColor(ContextCompat.getColor(context, R.color.up_market_theme_wheel_top_index_text));
                    indexView.setBackgroundResource(R.drawable.up_market_theme_wheel_index_first_bg);
                } else if (i == 2) {
                    indexView.setTextColor(ContextCompat.getColor(context, R.color.up_market_theme_wheel_top_index_text));
                    indexView.setBackgroundResource(R.drawable.up_market_theme_wheel_index_second_bg);
                } else if (i == 3) {
                    indexView.setTextColor(ContextCompat.getColor(context, R.color.up_market_theme_wheel_top_index_text));
                    indexView.setBackgroundResource(R.drawable.up_market_theme_wheel_index_third_bg);
                } else {
                    indexView.setTextColor(ContextCompat.getColor(context, R.color.up_market_theme_wheel_index_text));
                    indexView.setBackgroundResource(R.drawable.up_market_theme_wheel_index_normal_bg);
                }
                indexView.setText(String.valueOf(i));
                // The MATCH_PARENT flag selects a fixed 35dp by 65dp rank cell, not a match-parent
                // size.
                container.addView(rightView, createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return container;
        }

        @Override
        public View createRight(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Cells are tagged 0 to 29 so bindRight can find them with findViewWithTag. Indexes 0
            // to 29 never equal the -1 or -2 flags, so every cell gets the quarter-width,
            // 65dp-tall params.
            for (int i = 0; i < 30; ++i) {
                View view = inflater.inflate(R.layout.up_market_item_theme_wheel_right, container, false);
                view.setTag(i);
                view.setOnClickListener(this);
                container.addView(view, createLayoutParams(i));
            }
            return container;
        }

        /**
         * The flag is overloaded. MATCH_PARENT (-1) gives a rank cell, WRAP_CONTENT (-2) gives a
         * 25dp label or header, and any other value gives a 65dp stock cell.
         */
        protected ViewGroup.LayoutParams createLayoutParams(int flag) {
            if (flag == ViewGroup.LayoutParams.MATCH_PARENT) {
                return new ViewGroup.LayoutParams(DisplayUtils.dp2px(35.0F), DisplayUtils.dp2px(65.0F));
            } else if (flag == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // On a screen 1080px wide, the width is 1080 × 0.25 = 270px.
                return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(MarketThemeWheelActivity.this) * getWidthRatio()), DisplayUtils.dp2px(25.0F));
            }
            return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(MarketThemeWheelActivity.this) * getWidthRatio()), DisplayUtils.dp2px(65.0F));
        }

        /**
         * Every date-dependent view uses this ratio, so each date column is a quarter of the
         * screen wide.
         */
        public float getWidthRatio() {
            return 0.25f;
        }

        @Override
        public void bindLeft(View view, Stock2.DateColumn item, int position) {
            if (view != null) {
                TextView dateView = (TextView) view;
                // Null placeholders format date 0; if that gives empty text, "-" is shown.
                int date = item == null ? 0 : item.date;
                String text = CommonUtils.formatYyyyMMdd(date);
                dateView.setText(TextUtils.isEmpty(text) ? "-" : text);
            }
        }

        @Override
        public void bindRight(View view, Stock2.DateColumn value, int position) {
            if (view == null) {
                return;
            }
            final Context context = view.getContext();
            Stock2.StockCell stock = null;
            // All 30 cells are rebound on each pass. Cells past the end of the date's stock list
            // show "-" on white, which clears any old content.
            for (int i = 0; i < 30; i++) {
                String numText = null;
                View itemView = view.findViewWithTag(i);
                TextView nameView = itemView.findViewById(R.id.up_market_theme_cell_name);
                TextView numberView = itemView.findViewById(R.id.up_market_theme_cell_number);
                stock = value != null && value.stocks != null && value.stocks.size() > i ? value.stocks.get(i) : null;
                int color = Color.WHITE;
                if (stock != null && TextUtils.equals(selectedCode, stock.code)) {
                    final int[] codeColors = SpinnerOptions.colors;
                    // The highlight color is picked by cell index and clamped to the last color.
                    // With 5 colors, index 2 uses colors[2], while indexes 4 and 10 both use
                    // colors[4].
                    color = i < codeColors.length - 1 ? codeColors[i] : codeColors[codeColors.length -1];
                }
                String name = stock == null ? null : stock.name;
                int numColor = QuoteColorUtil.getFlatColor(context);
                // A null placeholder column never counts as the live date.
                boolean isSelectedDate =  value != null && value.date == selectedDate;
                if (columnType == 4) {
                    if (stock != null) {
                        if (isSelectedDate) {
                            StockInfo2 stockInfo = detailCache.get(UPMarketDataCache.getKey(stock.setCode, stock.code));
                            if (stockInfo != null) {
                                numText = NumberFormatter.format(stockInfo.changeRatio * 100, true);
                                numColor = QuoteColorUtil.getColorByValue(context, stockInfo.changeRatio);
                            }
                        } else {
                            numText = NumberFormatter.format(stock.value / 100.0, true);
                            numColor = QuoteColorUtil.getColorByValue(context, stock.value / 100.0);
                        }
                    }
                } else if (columnType == 42) {
                    if (stock != null) {
                        if (isSelectedDate) {
                            StockQuote stockInfo = detailCache.get(UPMarketDataCache.getKey(stock.setCode, stock.code));
                            if (stockInfo != null) {
                                numText = String.valueOf(stockInfo.statCount);
                            }
                        } else {
                            numText = String.valueOf((int)stock.value);
                        }
                    }
                    // Set after the branch, so type 42 uses the up color even for empty cells.
                    numColor = QuoteColorUtil.getUpColor(context);
                } else if (columnType == 79) {
                    if (stock != null) {
                        if (isSelectedDate) {
                            StockQuote stockInfo = detailCache.get(UPMarketDataCache.getKey(stock.setCode, stock.code));
                            if (stockInfo != null) {
                                float rate = stockInfo.riseCount * 1.0F/ (stockInfo.riseCount + stockInfo.fallCount + stockInfo.flatCount);
                                numText = NumberFormatter.format(rate, true);
                                numColor = QuoteColorUtil.getColorByValue(context, rate);
                            }
                        } else {
                            numText = NumberFormatter.format(stock.value, true);
                            numColor = QuoteColorUtil.getColorByValue(context, stock.value);
                        }
                    }
                }
                if (numberView != null) {
                    numberView.setText(TextUtils.isEmpty(numText) ? "-" : numText);
                    numberView.setTextColor(numColor);
                    numberView.setVisibility(View.VISIBLE);
                }
                if (nameView != null) {
                    // Masked words in the name are replaced before display; an empty result shows
                    // "-".
                    String displayName = CommonUtils.replaceMaskedWords(context, name);
                    nameView.setText(TextUtils.isEmpty(displayName) ? "-" : displayName);
                }
                itemView.setBackgroundColor(color);
                // The CellTag is stored under the view's own id as key, which is the same key
                // onClick reads.
                itemView.setTag(itemView.getId(), new CellTag(stock, value == null ? 0: value.date));
            }
        }

        @Override
        public void onClick(View v) {
              // Cell clicks are recognised by the root id of the inflated cell layout.
              if (v.getId() == R.id.up_market_theme_wheel_parent) {
                CellTag tag = (CellTag) v.getTag(v.getId());
                  if (tag != null) {
                      Stock2.StockCell cell = tag.item;
                      if (cell != null) {
                          // Empty cells carry a null item and do nothing. Clicking the code that
                          // is already selected is ignored by updateSelectedCode.
                          updateSelectedCode(cell.code);
                      }
                }
            }
        }
    }

    /**
     * Attached to each stock cell by bindRight. It holds the cell's stock and its column's date,
     * or 0 for a placeholder column.
     */
    public class CellTag {
        public Stock2.StockCell item;
        public int date;

        public CellTag(Stock2.StockCell item, int date) {
            this.item = item;
            this.date = date;
        }
    }
}
