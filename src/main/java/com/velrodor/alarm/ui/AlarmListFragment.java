/*
 * Shows a pull-to-refresh list of alarm tips for one alarm type, optionally limited to one stock.
 * loadAlarms asks AlarmRequester for a page, starting at time 0 for a refresh or at the last
 * loaded item's time for paging. The adapter replaces or appends the rows and recomputes their
 * date titles and header, and the fragment then switches among list, empty, network-error and
 * login views. After a successful load, refreshQuotes requests live quotes for the visible rows
 * only. The scroll listener cancels that request while the list moves and re-requests once it is
 * idle, and the adapter stores the results by stock key and rebinds.
 */
package com.velrodor.alarm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.base.format.DateUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.alarm.model.AlarmTipInfo;
import com.velrodor.alarm.ui2.AlarmViewFactory;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

public class AlarmListFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Selects the tab title and is passed to the alarm request; type 4 also allows only pull-down
     * refresh and shows the tip view.
     */
    private int alarmType;
    /**
     * When non-null it is passed along as the stock filter, and every row's detail button is
     * hidden.
     */
    private StockQuote query;

    private UPPullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AlarmAdapter adapter;
    private View tipView;
    private UPEmptyView emptyView;
    private View progressView;

    /**
     * Set by refreshIfVisible while the page is not in the foreground, and consumed and cleared by
     * loadData(1).
     */
    private boolean pendingRefresh = false;
    /**
     * True while the list is not idle; refreshQuotes does nothing in this state, so no quotes are
     * fetched for rows that are only passing by.
     */
    private boolean scrolling = false;

    /**
     * Every quote request here uses id 0, the same id that cancelQuotes passes to cancel.
     */
    private QuoteRequester quoteClient;

    /**
     * Type and stock filter are set straight into fields before the fragment is attached.
     */
    public static AlarmListFragment newInstance(int type, StockQuote query) {
        AlarmListFragment fragment = new AlarmListFragment();
        fragment.alarmType = type;
        fragment.query = query;
        return fragment;
    }

    public AlarmListFragment() {

    }

    @Override
    public int getLayoutId() {
        return ResourceIds.alarmListFragment;
    }

    @Override
    public String getTitle(Context context) {
        // Any type outside 0 to 4 gets an empty title.
        if (alarmType == 0) {
            return "所有";
        } else if (alarmType == 2) {
            return "公告提醒";
        } else if (alarmType == 3) {
            return "智能信号";
        } else if (alarmType == 1) {
            return "股价异动";
        } else if (alarmType == 4) {
            return "监管信息";
        }
        return "";
    }

    @Override
    public void onStopped() {
        // Drops any quote request still in flight when the page stops.
        cancelQuotes();
    }

    @Override
    public void initView(View root) {
        final Context context = getContext();
        // Created here, so cancelQuotes and refreshQuotes can only run after initView.
        this.quoteClient = new QuoteRequester(context);

        refreshView = root.findViewById(IdRes.refreshView);
        tipView = root.findViewById(IdRes.tipView);
        emptyView = root.findViewById(IdRes.emptyView);
        progressView = root.findViewById(IdRes.progressView);

        tipView.findViewById(IdRes.tipClose).setOnClickListener(this);
        if (alarmType == 4) {
            // Type 4 pages are never extended by pulling up; only a full reload is possible.
            refreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        }
        refreshView.setOnRefreshListener(new UPPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
                // Cancels the in-flight quote request first, so a response for the old rows does
                // not land while the list is being replaced.
                cancelQuotes();
                loadAlarms(false);
            }

            @Override
            public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
                cancelQuotes();
                loadAlarms(true);
            }
        });

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        // The adapter is also kept in a field, because SpacingDecoration and the load callbacks
        // read it directly.
        recyclerView.setAdapter(adapter = new AlarmAdapter(context, recyclerView));
        recyclerView.addItemDecoration(new SpacingDecoration(context));
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onShow() {
        if (adapter != null) {
            // Clears both rows and cached quotes, so the page never shows the previous result
            // while the reload is pending.
            adapter.setItems(null);
        }
        if (isInForeground()) {
            loadAlarms(false);
        }
    }

    @Override
    public void onHide() {
        if (isInForeground()) {
            // A load happens here only when the list is still empty.
            if (adapter.getContentCount() == 0) {
                loadAlarms(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tipClose) {
            AppRouter.openRegulatoryInfo(getContext());
        }
    }

    private void stopRefreshing() {
        refreshView.onRefreshComplete();
    }

    /**
     * With isScroll false the list is replaced from the newest alarm; with isScroll true it
     * continues from the time of the last row, and an empty page only shows a toast.
     */
    private void loadAlarms(final boolean isScroll) {
        final Context context = getContext();
        UserInfo2 userInfo = UserManager.getUserInfo(context);
        // Without a logged-in user the spinner is stopped and the login prompt replaces the list;
        // nothing is requested.
        if (userInfo == null) {
            stopRefreshing();
            showLoginPrompt();
            return;
        }
        // loading more continues from the time of the last loaded alarm
        long startTime = 0;
        if (isScroll) {
            startTime = adapter.getLastTime();
        }
        AlarmRequester.requestAlarms(context, userInfo.userCode, query, alarmType, startTime, new AlarmRequester.Callback() {
            @Override
            public void onResult(AlarmResult result) {
                // A result that arrives after the page left the foreground changes nothing on
                // screen.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    cancelQuotes();
                    final List<AlarmTipInfo> alarms = result.getAlarms();
                    if (isScroll) {
                        if (alarms != null && !alarms.isEmpty()) {
                            adapter.appendItems(alarms);
                        } else {
                            ToastUtil.makeText(getContext(), InfoStrings.noMoreData, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adapter.setItems(alarms);
                    }
                    // While paging, this count still includes the earlier rows, so an empty extra
                    // page never switches to the empty view.
                    if (adapter.getContentCount() == 0) {
                        showEmpty();
                    } else {
                        showList();
                        if (!isScroll) {
                            recyclerView.scrollToPosition(0);
                        }
                        // Posted so that it runs after the new rows are laid out; otherwise the
                        // layout manager would still report the old visible positions.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshQuotes();
                            }
                        });
                    }
                } else {
                    // A failure shows the error view only when there are no rows; existing rows
                    // stay on screen.
                    if (adapter.getContentCount() == 0) {
                        showNetworkError();
                    }
                }
                // The spinner stops after both success and failure.
                stopRefreshing();
            }
        });


    }

    public int getType() {
        return alarmType;
    }

    /**
     * In the foreground it jumps to the top and enters the refreshing state; otherwise it leaves a
     * pending flag for loadData(1).
     */
    public void refreshIfVisible() {
        if (isInForeground()) {
            if (adapter.getContentCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            refreshView.setRefreshing();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * The list, empty view and progress views are shown one at a time; the tip view is shown with
     * the list only for type 4.
     */
    protected void showList() {
        refreshView.setVisibility(View.VISIBLE);
        if (alarmType == 4) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    protected void showEmpty() {
        refreshView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(InfoStrings.noAlarmHint));
        progressView.setVisibility(View.GONE);
    }

    protected void showNetworkError() {
        refreshView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        emptyView.showWithListener(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears any quote request, shows progress and reloads from the start.
                cancelQuotes();
                showProgress();
                loadAlarms(false);
            }
        });
        progressView.setVisibility(View.GONE);
    }

    protected void showProgress() {
        refreshView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    protected void showLoginPrompt() {
        refreshView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(InfoStrings.loginTitle), getString(InfoStrings.loginHint), null);
        // The button listener is set separately after showWithButton, which was passed null.
        emptyView.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openLogin(getContext());
            }
        });
        progressView.setVisibility(View.GONE);
    }

    /**
     * Only type 1 is handled. A pending refresh wins; otherwise an empty list is loaded, and a
     * filled list only gets fresh quotes.
     */
    @Override
    public void loadData(int type) {
        if (type == 1) {
            if (pendingRefresh) {
                if (adapter.getContentCount() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                refreshView.setRefreshing();
                pendingRefresh = false;
            } else {
                if (adapter.getContentCount() == 0) {
                    loadAlarms(false);
                } else {
                    refreshQuotes();
                }
            }
        }
    }

    private void refreshQuotes() {
        // Cancelling first keeps at most one quote request in flight, even when this returns early
        // below.
        cancelQuotes();

        if (scrolling) {
            return;
        }

        List<AlarmTipInfo> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }

        // quotes are only requested for the rows on screen
        int fromIndex = layoutManager.findFirstVisibleItemPosition();
        int toIndex = layoutManager.findLastVisibleItemPosition();
        // with a header, row i holds item i - 1 (an empty header is never the first visible row)
        if (adapter.getHeaderView() != null) {
            // Example: with a header and visible rows 0 to 5, items 0 to 4 are requested. With no
            // visible rows, -1 and -1 become 0 and -2, and the range check stops the call.
            fromIndex = Math.max(fromIndex - 1, 0);
            toIndex--;
        }

        // If the last visible row lies beyond the item list, the whole request is skipped rather
        // than clipped.
        if (fromIndex < 0 || fromIndex > toIndex || toIndex >= items.size()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        for (int i = fromIndex; i <= toIndex; i++) {
            StockInfo stockInfo = items.get(i).stock;
            if (stockInfo != null) {
                request.addStock(stockInfo.market, stockInfo.code);
            }
        }
        request.setFields(new int[]{7, 6});
        // When no visible item carries a stock, no request is sent.
        if (request.getStockCount() == 0) {
            return;
        }

        quoteClient.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }
                if (dataSet.isSuccess()) {
                    // Quotes are merged into the adapter's cache, not swapped in, so rows fetched
                    // earlier keep their quotes.
                    adapter.updateQuotes(dataSet.getIndexList());
                }
            }
        });
    }

    private void cancelQuotes() {
        quoteClient.cancel(0);
    }

    /**
     * Any movement, whether dragging or settling, cancels the request and marks scrolling;
     * reaching idle fetches quotes for the rows now on screen.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                refreshQuotes();
            } else {
                scrolling = true;
                cancelQuotes();
            }
        }
    };

    /**
     * Content positions here index the items list directly; the header row is handled by
     * HeaderFooterAdapter and by the offsets in refreshQuotes and SpacingDecoration.
     */
    private class AlarmAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
        private List<AlarmTipInfo> items = new ArrayList<>();
        /**
         * Keyed by UPMarketDataCache.getStockKey(market, code); setItems clears it, while
         * appendItems keeps it.
         */
        private SparseArray<StockQuote> quotes = new SparseArray<>();
        /**
         * Inflated once and then attached or detached by updateHeader.
         */
        private View headerView;

        public AlarmAdapter(Context context, RecyclerView recyclerView) {
            this.headerView = LayoutInflater.from(context).inflate(ResourceIds.alarmListHeader, recyclerView, false);
        }

        @Override
        public int getContentCount() {
            return items.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AlarmViewHolder) holder).bind(items.get(position), position, quotes);
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int contentType) {
            Context context = parent.getContext();
            return new AlarmViewHolder(LayoutInflater.from(context).inflate(ResourceIds.alarmListItem, parent, false));
        }

        public List<AlarmTipInfo> getItems() {
            return items;
        }

        /**
         * This time becomes the startTime for the next page. An empty list gives 0, the same as a
         * fresh load.
         */
        public long getLastTime() {
            if (items.isEmpty()) {
                return 0;
            }
            return items.get(items.size() - 1).time;
        }

        /**
         * Flags are recomputed over the whole list. If the first appended item falls on the same
         * day as the old last item, it gets no second date title.
         */
        public void appendItems(List<AlarmTipInfo> infos) {
            if (infos != null) {
                items.addAll(infos);
            }
            updateFlags();
            updateHeader();
            notifyDataSetChanged();
        }

        /**
         * Passing null leaves the list empty, which onShow uses to clear the page.
         */
        public void setItems(List<AlarmTipInfo> infos) {
            items.clear();
            quotes.clear();
            if (infos != null) {
                items.addAll(infos);
            }
            updateFlags();
            updateHeader();
            notifyDataSetChanged();
        }

        /**
         * A newer quote for the same stock replaces the cached one. A null list triggers no
         * rebind.
         */
        public void updateQuotes(List<StockQuote> list) {
            if (list != null) {
                for (StockQuote quote : list) {
                    if (quote != null) {
                        quotes.put(UPMarketDataCache.getStockKey(quote.market, quote.code), quote);
                    }
                }
                notifyDataSetChanged();
            }
        }

        // a date title is shown on the first alarm of each day
        private void updateFlags() {
            // Starting from 0 gives the first non-null item a date title. Example: times day A
            // 10:00, day A 09:00, day B 15:00 give true, false, true. Null items are skipped and
            // do not reset the previous day.
            long last = 0;
            for (AlarmTipInfo info : items) {
                if (info == null) {
                    continue;
                }

                info.showDate = !DateUtil.isSameDay(last, info.time);
                last = info.time;
            }
        }

        // the header is shown when the newest alarm is not from today
        private void updateHeader() {
            // The header is cleared first, so an empty list or a list whose first item is null or
            // from today ends up without one.
            setHeaderView(null);
            if (!items.isEmpty()) {
                AlarmTipInfo first = items.get(0);
                if (first != null) {
                    if (!DateUtil.isSameDay(System.currentTimeMillis(), first.time)) {
                        setHeaderView(headerView);
                    }
                }
            }
        }
    }

    private class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup titleLayout;
        private AlarmTipInfo alarmTip;

        private TextView titleView;
        private ImageView trendIcon;

        private ImageView arrowIcon;
        private View divider;

        private ViewGroup contentLayout;

        private TextView timeView;
        private TextView nameView;
        private TextView codeView;

        private TextView stockView;
        private TextView priceView;
        private TextView changeView;

        private View detailButton;
        private TextView noteView;

        private StockQuote stock;

        public AlarmViewHolder(View itemView) {
            super(itemView);

            this.titleLayout = itemView.findViewById(IdRes.titleLayout);
            this.titleView = itemView.findViewById(IdRes.titleView);
            this.trendIcon = itemView.findViewById(IdRes.trendIcon);

            this.arrowIcon = itemView.findViewById(IdRes.arrowIcon);
            this.divider = itemView.findViewById(IdRes.divider);

            this.contentLayout = itemView.findViewById(IdRes.contentLayout);

            this.timeView = itemView.findViewById(IdRes.timeView);
            this.nameView = itemView.findViewById(IdRes.nameView);
            this.codeView = itemView.findViewById(IdRes.codeView);

            this.stockView = itemView.findViewById(IdRes.stockView);
            this.priceView = itemView.findViewById(IdRes.priceView);
            this.changeView = itemView.findViewById(IdRes.changeView);

            this.detailButton = itemView.findViewById(IdRes.detailButton);
            this.noteView = itemView.findViewById(IdRes.noteView);

            // Only the detail button is wired here; the stock name and content area get this
            // listener per bind, depending on the row's data.
            this.detailButton.setOnClickListener(this);
        }

        /**
         * alarmTip and stock are set before binding, because bindBody and onClick both read them.
         */
        public void bind(AlarmTipInfo info, int pos, SparseArray<StockQuote> quotes) {
            this.alarmTip = info;
            this.stock = info == null ? null : info.stock;

            Context context = itemView.getContext();
            bindTitle(info);
            bindIcon(context, pos);
            bindBody(context, info, pos, quotes);
        }

        @Override
        public void onClick(View v) {
            Context context = itemView.getContext();
            if (v.getId() == IdRes.contentLayout) {
                if (alarmTip != null) {
                    UrlSchemeUtils.startUrl(context, alarmTip.link);
                }

            } else if (v.getId() == IdRes.stockView) {
                if (stock != null) {
                    AppRouter.openStockInfo(context, stock.market, stock.code);
                }

            } else if (v.getId() == IdRes.detailButton) {
                if (stock != null) {
                    AppRouter.openAlarmStockHistory(context, stock.market, stock.code, stock.name, null);
                }
            }
        }

        private void bindTitle(AlarmTipInfo info) {
            if (info == null || !info.showDate) {
                this.titleLayout.setVisibility(View.GONE);

            } else {
                long now = System.currentTimeMillis();
                // Yesterday is now minus 86,400,000 ms. Only today's title shows the trend icon,
                // and older days show a formatted date.
                long yesterday = now - 1000 * 3600 * 24;
                if (DateUtil.isSameDay(info.time, now)) {
                    titleView.setText(InfoStrings.todayLabel);
                    trendIcon.setVisibility(View.VISIBLE);

                } else if (DateUtil.isSameDay(info.time, yesterday)) {
                    titleView.setText(InfoStrings.yesterdayLabel);
                    trendIcon.setVisibility(View.GONE);

                } else {
                    titleView.setText(DateUtil.formatDate(info.time));
                    trendIcon.setVisibility(View.GONE);
                }
                titleLayout.setVisibility(View.VISIBLE);
            }
        }

        private void bindIcon(Context context, int pos) {
            // The first adapter row gets its own arrow and divider colour, and every other row
            // gets the second set.
            if (pos == 0) {
                this.arrowIcon.setImageResource(ImageIds.alarmArrowFirst);
                this.divider.setBackgroundColor(ContextCompat.getColor(context, ColorIds.upColor));
            } else {
                this.arrowIcon.setImageResource(ImageIds.alarmArrowOther);
                this.divider.setBackgroundColor(ContextCompat.getColor(context, ColorIds.downColor));
            }

        }

        private void bindBody(Context context, AlarmTipInfo info, int pos, SparseArray<StockQuote> quotes) {
            // A missing item or a time of 0 shows "-".
            this.timeView.setText((info == null || info.time == 0) ? "-" : DateUtil.formatTime(info.time));
            if (pos == 0) {
                this.timeView.setTextColor(ContextCompat.getColor(context, ColorIds.timeUpColor));
            } else {
                this.timeView.setTextColor(ContextCompat.getColor(context, ColorIds.timeDownColor));
            }
            this.nameView.setText((info == null || TextUtils.isEmpty(info.name)) ? "-" : info.name);
            AlarmViewFactory.bindTipView(context, this.codeView, info);

            StockQuote quote = null;
            if (stock == null) {
                this.stockView.setText("-");
                this.stockView.setOnClickListener(null);
            } else {
                this.stockView.setText(TextUtils.isEmpty(stock.name) ? "-" : stock.name);
                this.stockView.setOnClickListener(this);
                // The lookup uses the same key as updateQuotes, so a row shows a price only after
                // a quote for its stock has arrived.
                quote = quotes.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
            }

            if (quote == null) {
                // Price and change stay hidden until a quote is cached, for example while the list
                // is scrolling.
                this.priceView.setVisibility(View.GONE);
                this.changeView.setVisibility(View.GONE);
            } else {
                this.priceView.setText(QuoteColorUtil.formatValue(quote.nowPrice, quote.precision));
                this.changeView.setText(MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeValue));
                int color = QuoteColorUtil.getColorByValue(context, quote.changeValue);
                this.priceView.setTextColor(color);
                this.changeView.setTextColor(color);
                this.priceView.setVisibility(View.VISIBLE);
                this.changeView.setVisibility(View.VISIBLE);
            }

            // The detail button is hidden when the whole page is already filtered to one stock, or
            // when the row has no stock to open.
            if (query != null || stock == null) {
                this.detailButton.setVisibility(View.GONE);
            } else {
                this.detailButton.setVisibility(View.VISIBLE);
            }

            this.noteView.setText((info == null || TextUtils.isEmpty(info.note)) ? "-" : info.note);

            if (info == null || TextUtils.isEmpty(info.link)) {
                this.contentLayout.setOnClickListener(null);
                // setOnClickListener(null) leaves the view clickable, so clickability is switched
                // off explicitly; a recycled row would otherwise keep reacting to touches.
                this.contentLayout.setClickable(false);
            } else {
                this.contentLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * Adds a gap below the last content row and fills that gap with the divider colour.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private Paint paint;

        SpacingDecoration(Context context) {
            this.spacing = context.getResources().getDimensionPixelSize(DrawableIds.alarmListSpacing);
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(ContextCompat.getColor(context, ColorIds.dividerColor));
            this.paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no rows there is nothing to space.
            if (adapter.getContentCount() == 0) {
                return;
            }

            if (view.getVisibility() == View.GONE) {
                return;
            }

            // spacing only below the last item, counting the header row
            boolean hasHeader = adapter.getHeaderView() != null;
            // Example: 10 items with a header make adapter position 10 the last row.
            int lastIndex = adapter.getContentCount() - 1 + (hasHeader ? 1 : 0);
            int pos = parent.getChildAdapterPosition(view);
            // Only a bottom offset is ever set, and only for that row; every other row gets zero.
            outRect.set(0, 0, 0, pos == lastIndex ? spacing : 0);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (adapter.getContentCount() == 0) {
                return;
            }

            int left = parent.getPaddingLeft();
            // The fill spans the list's width inside its left and right padding.
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            boolean hasHeader = adapter.getHeaderView() != null;
            int lastIndex = adapter.getContentCount() - 1 + (hasHeader ? 1 : 0);
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                int pos = parent.getChildAdapterPosition(child);
                if (pos == lastIndex) {
                    // The filled rectangle covers exactly the offset area reserved in
                    // getItemOffsets, from the child's bottom down by spacing.
                    int top = child.getBottom();
                    int bottom = top + spacing;
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}
