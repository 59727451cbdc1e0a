/*
 * Shows one stock's theme-rank history day by day, with a rank chart that scrolls sideways at the
 * top, a sortable table of days below it, and a header that sums up the selected day. loadData
 * fetches the first 50 days, and loadMore adds 50 more at either edge of the chart when it is
 * pulled. Both hand the days to rankView and then run the same sequence: set selectedIndex,
 * updateHeader, filterData, refreshList, then show the list or the empty view. rankType (4, 42 or
 * 79) picks which rank field drives the chart, header, filter and title, and filterEnabled keeps
 * only days ranked 10 or better. selectedIndex is an index into rankView's data list and is shared
 * by the header, the date button and the chart listeners.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.hrefresh.HorizontalRefreshBase;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.themerank.MarketRefreshThemeRankView;
import com.velrodor.market.themerank.ThemeRankGraphView;
import com.velrodor.market.themerank.display.DisplayController;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.quote.R;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.event.IntSelectionListener;
import com.velrodor.event.SortSpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ThemeRankFragment extends BaseTabFragment implements View.OnClickListener, HorizontalRefreshBase.OnRefreshListener<ThemeRankGraphView>, CompoundButton.OnCheckedChangeListener {
    /**
     * 0 means no date was chosen: loadData then requests from index 0 instead of a start date, and
     * updateHeader shows "--" for the date when nothing is selected.
     */
    private int tradeDate = 0;
    private boolean showHeader = true;
    private TextView tvTitle, tvValue, tvCount, tvDate, tvRankValue, tvEvent;
    private UPPullToRefreshNestedScrollLayout pullRefreshLayout;
    private UPNestedScrollLayout nestedScrollLayout;
    private ThemeRankGraphView rankView;
    private MarketRefreshThemeRankView themeRankView;
    private UPFixedColumnView<Stock2> fixedColumnView;
    private UPEmptyView emptyView;
    private View loadingView;
    private SortableColumnAdapter<Stock2> adapter;
    private List<Stock2> filteredList = new ArrayList<>();
    /**
     * Index into rankView.getDataList(); it can be -1 or past the end, in which case getDataAt
     * returns null and the header falls back to dashes.
     */
    private int selectedIndex;
    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();
    /**
     * Set by updateHeader for the selected day and read by onClick on the event text; a non-empty
     * eventText wins over eventLineId.
     */
    private String eventText;
    private long eventLineId;
    /**
     * Runs on the main thread, so refreshRunnable can touch views; it is used only to delay and
     * collapse display-change refreshes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced from the arguments in initView; each branch in this class handles only 4, 42 and
     * 79.
     */
    private int rankType = 4;
    private SwitchCompat switchView;
    private boolean filterEnabled = false;
    /**
     * Set when the date changes while the fragment is hidden, so that the request is not made
     * then.
     */
    private boolean pendingReload = false;
    /**
     * Posted by the display-change listener, which has already moved selectedIndex; it rebuilds
     * the header and the list for the new visible range, and does nothing if the fragment is no
     * longer in the foreground.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isInForeground()) {
                updateHeader();
                filterData();
                refreshList();
                if (filteredList.isEmpty()) {
                    showEmptyData();
                } else {
                    showList();
                }
            }
        }
    };

    /**
     * The values go in the arguments, which a fragment the system recreates gets back, and initView
     * sets the fields from them. A tradeDate of 0 means the latest data is loaded. Values appear
     * only when rankType is 4, 42 or 79.
     */
    public static ThemeRankFragment newInstance(StockQuote stockQuote, int tradeDate, int rankType, boolean showHeader) {
        ThemeRankFragment fragment = new ThemeRankFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock", stockQuote);
        args.putInt("tradeDate", tradeDate);
        args.putInt("rankType", rankType);
        args.putBoolean("showHeader", showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance with rankType fixed at 4.
     */
    public static ThemeRankFragment newInstanceDefault(StockQuote stockQuote, int tradeDate, boolean showHeader) {
        return newInstance(stockQuote, tradeDate, 4, showHeader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.theme_rank_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        // stockData must be set here: the stock name below, both request methods and the stock
        // button all read it.
        setStockData((StockQuote) getArguments().getParcelable("stock"));
        tradeDate = getArguments().getInt("tradeDate");
        rankType = getArguments().getInt("rankType");
        showHeader = getArguments().getBoolean("showHeader");
        view.findViewById(R.id.theme_rank_stock_btn).setOnClickListener(this);
        view.findViewById(R.id.theme_rank_date_btn).setOnClickListener(this);
        view.findViewById(R.id.theme_rank_filter_btn).setOnClickListener(this);

        pullRefreshLayout = (UPPullToRefreshNestedScrollLayout) view.findViewById(R.id.theme_rank_refresh_layout);
        // Vertical pull works only from the start edge; horizontal loading of more days is handled
        // separately by themeRankView.
        pullRefreshLayout.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshLayout.setOnRefreshListener(this);
        nestedScrollLayout = pullRefreshLayout.getRefreshableView();

        View headerView = view.findViewById(R.id.theme_rank_header);
        if (showHeader) {
            headerView.setVisibility(View.VISIBLE);
            TextView tvStockName = (TextView) view.findViewById(R.id.theme_rank_stock_name);
            String stockName = CommonUtils.formatDisplayText(context, stockData.name);
            tvStockName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
        } else {
            headerView.setVisibility(View.GONE);
        }

        tvCount = (TextView) view.findViewById(R.id.theme_rank_count_text);
        tvValue = (TextView) view.findViewById(R.id.theme_rank_value_text);
        tvTitle = (TextView) view.findViewById(R.id.theme_rank_title_text);
        tvDate = (TextView) view.findViewById(R.id.theme_rank_date_text);
        tvRankValue = (TextView) view.findViewById(R.id.theme_rank_rank_text);
        tvEvent = (TextView) view.findViewById(R.id.theme_rank_event_text);
        tvEvent.setOnClickListener(this);

        // The spinner starts at rankType from the arguments; picking the same type again does
        // nothing, because setRankType returns early on an unchanged type.
        UPSpinnerView spSortBy = (UPSpinnerView) view.findViewById(R.id.theme_rank_type_spinner);
        spSortBy.setAdapterWithValue(new SortSpinnerAdapter(context, new IntSelectionListener() {
            @Override
            public void onSelected(int type) {
                setRankType(type);
            }
        }), rankType);

        themeRankView = (MarketRefreshThemeRankView) view.findViewById(R.id.theme_rank_chart);
        // Pulling at either horizontal edge of the chart calls onPullDownToRefresh or
        // onPullUpToRefresh, which load 50 more days on that side.
        themeRankView.setPullLeftEnabled(true);
        themeRankView.setPullRightEnabled(true);
        themeRankView.setOnRefreshListener(this);

        rankView = themeRankView.getRefreshableView();
        // A touch only moves the header to the touched day; the table is not filtered again, since
        // the visible range has not changed.
        rankView.setTouchEventListener(new ThemeRankGraphView.TouchEventListener() {
            @Override
            public void onSelectionChanged(PointF pointF, Stock2 stock2, int index) {
                if (stock2 != null) {
                    selectedIndex = index;
                    updateHeader();
                }
            }
        });
        rankView.setModeChangeListener(new ThemeRankGraphView.ModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Mode 2 returns the selection to the last displayed item, the same choice made
                // after every load.
                if (mode == 2) {
                    selectedIndex = rankView.getDisplayEndIndex() - 1;
                    updateHeader();
                }
            }
        });
        rankView.setDisplayChangeListener(new DisplayController.DisplayChangeListener() {
            @Override
            public void onDisplayChanged(int start, int end, float length) {
                // The selection follows the new end at once, but the header and list rebuild waits
                // 500 ms, and each change cancels the pending one; five changes within 300 ms give
                // a single refresh 500 ms after the last.
                selectedIndex = end - 1;
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500);
            }
        });
        rankView.setRankValueAcquirer(new ThemeRankGraphView.RankValueAcquirer() {
            @Override
            public int getRankValue(Stock2 stock2) {
                // The chart gets its rank from the same field the header and filter use for the
                // current rankType, and 0 for any other type.
                if (rankType == 4) {
                    return stock2.changeRank;
                } else if (rankType == 42) {
                    return stock2.countRank;
                } else if (rankType == 79) {
                    return stock2.amountRank;
                }
                return 0;
            }
        });

        switchView = (SwitchCompat) view.findViewById(R.id.theme_rank_filter_switch);
        // Unchecked before the listener is attached, so no callback fires and the switch matches
        // filterEnabled being false.
        switchView.setChecked(false);
        switchView.setOnCheckedChangeListener(this);

        fixedColumnView = (UPFixedColumnView<Stock2>) view.findViewById(R.id.theme_rank_list);
        emptyView = (UPEmptyView) view.findViewById(R.id.theme_rank_empty_view);
        loadingView = view.findViewById(R.id.theme_rank_progress);

        setupAdapter(context);
    }

    @Override
    public void loadData(int type) {
        if (type == 1) {
            if (rankView.getDataList().isEmpty()) {
                loadData();
            } else if (pendingReload) {
                loadData();
            }
            pendingReload = false;
        } else if (type == 2) {
            if (isInForeground()) {
                loadData();
            }
        }
    }

    @Override
    public void onStopped() {
    }

    public UPNestedScrollLayout getNestedScrollLayout() {
        return nestedScrollLayout;
    }

    @Override
    public void onPullDownToRefresh(HorizontalRefreshBase<ThemeRankGraphView> refreshView) {
        // After loadData reverses the response, index 0 is the front edge of the chart, so its
        // date is the anchor and the positive count 50 tells loadMore to add days at the front.
        // With no data the anchor is 0.
        List<Stock2> list = rankView.getDataList();
        int tradeDate = (list != null && !list.isEmpty()) ? list.get(0).tradeDate : 0;
        loadMore(tradeDate, 50);
    }

    @Override
    public void onPullUpToRefresh(HorizontalRefreshBase<ThemeRankGraphView> refreshView) {
        // Uses the last item as the anchor, and the negative count -50 makes loadMore append at
        // the back.
        List<Stock2> list = rankView.getDataList();
        int tradeDate = (list != null && !list.isEmpty()) ? list.get(list.size() - 1).tradeDate : 0;
        loadMore(tradeDate, -50);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The filter button also ends up here, because it flips the switch rather than calling
        // setFilterEnabled itself.
        if (buttonView == switchView) {
            setFilterEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.theme_rank_stock_btn) {
            if (stockData != null) {
                AppRouter.navigateToStock(context, stockData.setCode, stockData.code);
            }
        } else if (id == R.id.theme_rank_date_btn) {
            // The picker opens at the selected day if there is one, otherwise at the chosen
            // tradeDate, and otherwise at today.
            Stock2 data = getDataAt(selectedIndex);
            if (data != null) {
                showDatePicker(context, data.tradeDate);
            } else if (tradeDate != 0) {
                showDatePicker(context, tradeDate);
            } else {
                showDatePicker(context, CommonUtils.getCurrentDate());
            }
        } else if (id == R.id.theme_rank_event_text) {
            // A driving-event text is shown in a dialog titled with the stock name; with no text,
            // a clue id from updateHeader opens that clue instead.
            if (!TextUtils.isEmpty(eventText)) {
                showEventDialog(context, stockData.name + "-驱动事件", eventText);
            } else if (eventLineId != 0) {
                AppRouter.navigateToClue(context, eventLineId, null, 1);
            }
        } else if (id == R.id.theme_rank_filter_btn) {
            switchView.setChecked(!switchView.isChecked());
        }
    }

    private void setupAdapter(Context context) {
        adapter = new RankAdapter();
        // adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // Column 86 is the date column, and order 2 negates compareBy, so by default the list shows
        // later dates first.
        adapter.setSortColumn(86);
        adapter.setSortOrder(2);
        // A change of sort column or order only sorts the current filtered list again; no request
        // is made.
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshList();
            }
        });
        fixedColumnView.setAdapter(adapter);
        // fixedColumnView.setSupportExpand(false);
        fixedColumnView.setSupportExpand(false);
        fixedColumnView.setMaskEnable(true);
        fixedColumnView.rebuild(false);
    }

    private void refreshList() {
        // Order 0 skips sorting, so the list keeps filterData's order: the last displayed day
        // first, then walking back. The adapter serves as the comparator through compareBy.
        if (!filteredList.isEmpty() && adapter.getSortOrder() != 0) {
            Collections.sort(filteredList, adapter);
        }
        fixedColumnView.setData(filteredList);
    }

    private void loadData() {
        // With a chosen date the request asks for 50 items from that start date (mode 1); without
        // one it asks for 50 from index 0 (mode 0).
        QuoteRequest request = new QuoteRequest(stockData.setCode, stockData.code);
        if (tradeDate != 0) {
            request.setRequestMode(1);
            request.setStartDate(tradeDate);
            request.setWantNum(50);
        } else {
            request.setRequestMode(0);
            request.setStartIndex(0);
            request.setWantNum(50);
        }
        request.setSimpleData(false);
        request.setDataType(1);

        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                // Responses that arrive after the fragment left the foreground are dropped before
                // they touch any view.
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    List<Stock2> list = marketDataSet.getThemeRankList();
                    if (list != null && !list.isEmpty()) {
                        // The response order is reversed before the chart gets it; the pull
                        // handlers rely on this, taking the front edge from index 0 and the back
                        // edge from the last index.
                        Collections.reverse(list);
                    }
                    rankView.setData(list);
                    // After each load the selection goes to the last displayed item, so the header
                    // describes the end of the visible range.
                    selectedIndex = rankView.getDisplayEndIndex() - 1;
                    updateHeader();
                    filterData();
                    refreshList();
                    if (filteredList.isEmpty()) {
                        showEmptyData();
                    } else {
                        showList();
                    }
                } else if (filteredList.isEmpty()) {
                    showNetworkError();
                }
                // The vertical pull indicator is stopped on both success and failure.
                pullRefreshLayout.onRefreshComplete();
            }
        });
    }

    private void loadMore(int tradeDate, final int count) {
        QuoteRequest request = new QuoteRequest(stockData.setCode, stockData.code);
        // Always requests by start date, with the edge day as the anchor; the sign of count gives
        // the direction, and isFront below reads that sign.
        request.setRequestMode(1);
        request.setStartDate(tradeDate);
        request.setWantNum(count);
        request.setSimpleData(false);
        request.setDataType(1);

        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet marketDataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (marketDataSet.isSuccess()) {
                    // 50 gives isFront true and -50 gives false; only the front batch is reversed,
                    // so the new days join in the chart's order on that side.
                    boolean isFront = count > 0;
                    List<Stock2> list = marketDataSet.getThemeRankList();
                    if (list != null && !list.isEmpty()) {
                        // the first item is the one at the requested date, already loaded
                        list.remove(0);
                        if (isFront) {
                            Collections.reverse(list);
                        }
                    }
                    // A null list is passed on as is when the response has none.
                    rankView.addData(list, isFront);
                    selectedIndex = rankView.getDisplayEndIndex() - 1;
                    updateHeader();
                    filterData();
                    refreshList();
                    if (filteredList.isEmpty()) {
                        showEmptyData();
                    } else {
                        showList();
                    }
                } else if (filteredList.isEmpty()) {
                    showNetworkError();
                }
                // One method serves both edges, so both pull indicators are finished whichever
                // side started the request.
                themeRankView.onPullDownRefreshComplete();
                themeRankView.onPullUpRefreshComplete();
            }
        });
    }

    private void setRankType(int type) {
        // An unchanged type does nothing. While in the background the field still changes, and the
        // display catches up on the next load or debounced refresh.
        if (rankType != type) {
            rankType = type;
            if (!isInForeground()) {
                return;
            }
            updateHeader();
            // rankType is already updated, so the chart's rank acquirer reads the new field when
            // the chart redraws.
            rankView.refreshData();
            filterData();
            refreshList();
            if (filteredList.isEmpty()) {
                showEmptyData();
            } else {
                showList();
            }
        }
    }

    private void setTradeDate(int tradeDate) {
        // Picking the date already in use does not trigger a request.
        if (this.tradeDate != tradeDate) {
            this.tradeDate = tradeDate;
            if (isInForeground()) {
                loadData();
            } else {
                // loadData(1) consumes this flag and reloads once the fragment is shown
                // again.
                pendingReload = true;
            }
        }
    }

    private void setFilterEnabled(boolean enabled) {
        // The filter works only on days already loaded, so toggling it rebuilds the list without a
        // request.
        if (filterEnabled != enabled) {
            filterEnabled = enabled;
            filterData();
            refreshList();
            if (filteredList.isEmpty()) {
                showEmptyData();
            } else {
                showList();
            }
        }
    }

    private void showList() {
        fixedColumnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showDatePicker(Context context, int tradeDate) {
        // The int trade date is turned into a Calendar for the picker, and the picked time is
        // turned back into a trade date for setTradeDate.
        UPDatePickerDialog calendarDialog = new UPDatePickerDialog(context, CommonUtils.toCalendar(tradeDate));
        calendarDialog.setOnDateSelectedListener(new UPDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, Calendar calendar) {
                setTradeDate(CommonUtils.getDateByTime(calendar.getTimeInMillis()));
            }
        });
        calendarDialog.show();
    }

    private void showEmptyData() {
        fixedColumnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        fixedColumnView.setVisibility(View.GONE);
        // The retry button shows the loading view and then makes a fresh first-page request with
        // the current tradeDate.
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.network_error), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        fixedColumnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showEventDialog(Context context, String title, String content) {
        MessageDialog warningDialogFragment = new MessageDialog(context);
        warningDialogFragment.setTitle(title);
        warningDialogFragment.setMessage(content);
        warningDialogFragment.setPositiveText(R.string.dialog_confirm);
        warningDialogFragment.show(getChildFragmentManager());
    }

    private void updateHeader() {
        // Every piece of the header reads from the selected day; without one, every value shows
        // "--" except the date, which shows a chosen tradeDate.
        Stock2 data = getDataAt(selectedIndex);
        if (data == null) {
            tvCount.setText("--");
            tvValue.setText("--");
            if (tradeDate != 0) {
                tvDate.setText(CommonUtils.formatDate(tradeDate));
            } else {
                tvDate.setText("--");
            }
            tvRankValue.setText("--");
            tvEvent.setVisibility(View.GONE);
        } else {
            Context context = getContext();
            List<Stock2> list = rankView.getDataList();
            // The count looks back at most 10 days: with selectedIndex 3 it checks indexes 3 to 0
            // (4 days), and with 15 it checks 15 to 6 (10 days). Null items are skipped.
            int end = selectedIndex;
            // counts the top-10 entries among the last 10 items up to the selected one
            int start = Math.max(end - 9, 0);
            int dayCount = 0;
            int dayMatchCount = 0;
            for (int i = end; i >= start; i--) {
                Stock2 item = list.get(i);
                if (item != null) {
                    dayCount++;
                    if (rankType == 4) {
                        if (item.changeRank <= 10) {
                            dayMatchCount++;
                        }
                    } else if (rankType == 42) {
                        if (item.countRank <= 10) {
                            dayMatchCount++;
                        }
                    } else if (rankType == 79) {
                        if (item.amountRank <= 10) {
                            dayMatchCount++;
                        }
                    }
                }
            }
            // The first number is never below 10. With 4 days loaded, 2 of them in the top 10, the
            // format gets 10 and 2.
            if (dayCount < 10) {
                dayCount = 10;
            }
            tvCount.setText(getString(R.string.theme_rank_count_format, dayCount, dayMatchCount));

            String value = null;
            // Flat color and a null value, shown as "--", are kept for an unknown rankType. Change
            // ratios are colored by sign, while count and amount use the neutral text color.
            int color = QuoteColorUtil.getFlatColor(context);
            if (rankType == 4) {
                value = NumberFormatter.formatPercent(data.changeRatio, true);
                color = QuoteColorUtil.getColorByValue(context, data.changeRatio);
            } else if (rankType == 42) {
                value = String.valueOf(data.count);
                color = colorHelper.getTextColor(context);
            } else if (rankType == 79) {
                value = NumberFormatter.formatNumber(data.amount);
                color = colorHelper.getTextColor(context);
            }
            tvValue.setText(TextUtils.isEmpty(value) ? "--" : value);
            tvValue.setTextColor(color);

            tvDate.setText(CommonUtils.formatDate(data.tradeDate));
            if (rankType == 4) {
                tvRankValue.setText(String.valueOf(data.changeRank));
            } else if (rankType == 42) {
                tvRankValue.setText(String.valueOf(data.countRank));
            } else if (rankType == 79) {
                tvRankValue.setText(String.valueOf(data.amountRank));
            }

            // Reset on every update so the previous day's event or clue does not stay behind for
            // onClick.
            eventText = null;
            eventLineId = 0;
            String eventStr = data.driveEvent;
            // A driving event takes precedence; the first clue is used only when no event text
            // exists, and only if its title is non-empty, which is also when its id is saved.
            if (!TextUtils.isEmpty(eventStr)) {
                eventText = eventStr;
                eventStr = "驱动事件:" + eventStr;
            } else {
                List<Stock2.Clue> list1 = data.clues;
                if (list1 != null && !list1.isEmpty()) {
                    Stock2.Clue item = data.clues.get(0);
                    if (!TextUtils.isEmpty(item.title)) {
                        eventLineId = item.id;
                        eventStr = "投资线索:" + item.title;
                    }
                }
            }
            if (TextUtils.isEmpty(eventStr)) {
                tvEvent.setVisibility(View.GONE);
            } else {
                eventStr = CommonUtils.formatDisplayText(context, eventStr);
                tvEvent.setText(eventStr);
                tvEvent.setVisibility(View.VISIBLE);
            }
        }

        // The title depends only on rankType, so it is set even when no day is selected.
        int titleResId = 0;
        if (rankType == 4) {
            titleResId = R.string.theme_rank_change_title;
        } else if (rankType == 42) {
            titleResId = R.string.column_count;
        } else if (rankType == 79) {
            titleResId = R.string.column_amount;
        }
        tvTitle.setText(titleResId != 0 ? getString(titleResId) : "--");
    }

    private Stock2 getDataAt(int index) {
        List<Stock2> list = rankView.getDataList();
        // Also covers -1, which the listeners produce when the display end is 0.
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    private void filterData() {
        // Rebuilt from scratch on every call from rankView's full list and its current display
        // end, so days past the visible end never reach the table.
        filteredList.clear();
        List<Stock2> data = rankView.getDataList();
        if (!data.isEmpty()) {
            // An end of 0 or larger than the list leaves the table empty, which the callers turn
            // into the empty view.
            int end = rankView.getDisplayEndIndex();
            if (end > 0 && end <= data.size()) {
                // walks back from the last displayed item; with the filter on only top-10 ranks are kept
                for (int i = end - 1; i >= 0; i--) {
                    Stock2 data0 = data.get(i);
                    if (data0 != null) {
                        if (rankType == 4) {
                            if (!filterEnabled || data0.changeRank <= 10) {
                                filteredList.add(data0);
                            }
                        } else if (rankType == 42) {
                            if (!filterEnabled || data0.countRank <= 10) {
                                filteredList.add(data0);
                            }
                        } else if (rankType == 79) {
                            if (!filterEnabled || data0.amountRank <= 10) {
                                filteredList.add(data0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out the table with one fixed date column and a row of value columns, and compares rows
     * by column id for sorting.
     */
    private class RankAdapter extends SortableColumnAdapter<Stock2> {
        /**
         * Index 0 is the fixed date column on the left, and data cells use indexes 1 onward.
         * createRightView tags each cell with its column id and onBindRightColumn looks it up by that
         * tag, so both loops must cover the same ids.
         */
        private int[] columnIds = {86, 4, 87, 4001, 4009, 4004, 4010};

        @Override
        public int compareBy(Stock2 item1, Stock2 item2, int columnId) {
            int result = 0;
            if (columnId == 86) {
                result = CommonUtils.compare(item1.tradeDate, item2.tradeDate);
            } else if (columnId == 4) {
                result = CommonUtils.compare(item1.changeRatio, item2.changeRatio);
            } else if (columnId == 87) {
                result = CommonUtils.compare(item1.changeRank, item2.changeRank);
            } else if (columnId == 4001) {
                result = CommonUtils.compare(item1.count, item2.count);
            } else if (columnId == 4009) {
                result = CommonUtils.compare(item1.countRank, item2.countRank);
            } else if (columnId == 4004) {
                result = CommonUtils.compare(item1.amount, item2.amount);
            } else if (columnId == 4010) {
                result = CommonUtils.compare(item1.amountRank, item2.amountRank);
            }
            // Order 1 keeps the natural comparison and every other order reverses it; refreshList
            // does not sort at order 0 at all.
            if (getSortOrder() == 1) {
                return result;
            }
            return -result;
        }

        @Override
        public void onBindLeftColumn(View parent, Stock2 data, int columnId) {
            UPAutoSizeTextView tvName = (UPAutoSizeTextView) parent.findViewById(R.id.column_name_text);
            // A missing row or a trade date of 0 shows "--" instead of a formatted date.
            if (data == null || data.tradeDate == 0) {
                tvName.setText("--");
            } else {
                tvName.setText(CommonUtils.formatShortDate(data.tradeDate));
            }
        }

        @Override
        public void onBindRightColumn(View parent, Stock2 data, int columnId) {
            Context context = parent.getContext();
            // Index 0 is skipped because the date belongs to the left column; each other id finds
            // the cell tagged with it in createRightView.
            for (int i = 1; i < columnIds.length; i++) {
                int id = columnIds[i];
                UPAutoSizeTextView TvValue = (UPAutoSizeTextView) parent.findViewWithTag(id).findViewById(R.id.column_value_text);

                // Without data a cell shows "-" in the flat color, unlike the "--" used elsewhere
                // in this class.
                String text = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (id == 4) {
                    if (data != null) {
                        text = MarketFormatter.formatChange(data.changeRatio, data.changeRatio);
                        color = QuoteColorUtil.getColorByValue(context, data.changeRatio);
                    }
                } else if (id == 87) {
                    if (data != null) {
                        text = String.valueOf(data.changeRank);
                        color = colorHelper.getTextColor(context);
                    }
                } else if (id == 4001) {
                    if (data != null) {
                        text = String.valueOf(data.count);
                        color = colorHelper.getTextColor(context);
                    }
                } else if (id == 4009) {
                    if (data != null) {
                        text = String.valueOf(data.countRank);
                        color = colorHelper.getTextColor(context);
                    }
                } else if (id == 4004) {
                    if (data != null) {
                        text = NumberFormatter.formatNumber(data.amount);
                        color = colorHelper.getTextColor(context);
                    }
                } else if (id == 4010) {
                    if (data != null) {
                        text = String.valueOf(data.amountRank);
                        color = colorHelper.getTextColor(context);
                    }
                }

                // A cell whose value text view is not found is skipped, and the loop moves on.
                if (TvValue != null) {
                    TvValue.setText(text);
                    TvValue.setTextColor(color);
                }
            }
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView tvTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.column_title_item, parent, false);
            // Only the left column gets a title here; the titles of the value columns come from
            // createMaskView.
            tvTitle.setText(getColumnTitle(context, columnIds[0]));
            tvTitle.setLayoutParams(createLayoutParams(columnIds[0]));
            return tvTitle;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.column_name_item, parent, false);
            // The sub text is hidden, so the left cell shows the date alone.
            itemView.findViewById(R.id.column_sub_text).setVisibility(View.GONE);
            itemView.setLayoutParams(createLayoutParams(columnIds[0]));
            return itemView;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout maskLayout = new LinearLayout(context);
            maskLayout.setOrientation(LinearLayout.HORIZONTAL);
            maskLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Builds one header cell per value column in columnIds order, matching the cells in
            // createRightView, and lets bindHeader attach sorting to each column id.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView TvValue = (TextView) inflater.inflate(R.layout.column_header_item, null);
                TvValue.setText(getColumnTitle(context, columnId));
                maskLayout.addView(TvValue, createLayoutParams(columnId));
                bindHeader(TvValue, columnId);
            }
            // The sort icons are refreshed once, after every header is bound.
            updateHeaderIcons();
            return maskLayout;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout recyclerLayout = new LinearLayout(context);
            recyclerLayout.setOrientation(LinearLayout.HORIZONTAL);
            recyclerLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View itemView = inflater.inflate(R.layout.column_value_item, recyclerLayout, false);
                // The tag is the Integer column id; findViewWithTag compares with equals, so
                // onBindRightColumn finds the cell by the same int.
                itemView.setTag(columnId);
                recyclerLayout.addView(itemView, createLayoutParams(columnId));
            }
            return recyclerLayout;
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == 86) {
                return 0.28f;
            } else if (columnId == 4 || columnId == 4004) {
                return 0.28f;
            } else if (columnId == 4009 || columnId == 4010) {
                return 0.3f;
            } else {
                return 0.24f;
            }
        }

        private String getColumnTitle(Context context, int columnId) {
            // Gives the header text for a column id; an unknown id gets an empty string.
            if (columnId == 86) {
                return context.getString(R.string.column_date);
            } else if (columnId == 4) {
                return context.getString(R.string.column_change_ratio);
            } else if (columnId == 87) {
                return context.getString(R.string.column_change_rank);
            } else if (columnId == 4001) {
                return context.getString(R.string.column_count);
            } else if (columnId == 4009) {
                return context.getString(R.string.column_count_rank);
            } else if (columnId == 4004) {
                return context.getString(R.string.column_amount);
            } else if (columnId == 4010) {
                return context.getString(R.string.column_amount_rank);
            }
            return "";
        }
    }
}
