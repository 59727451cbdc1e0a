/*
 * Shows a stock block's summary card, built from the intent payload and several market and theme
 * queries: change percentage, notice, reason and a list of member stocks. onIntentReceived must
 * run first, because it stores the StockQuote and picks newTheme and flat or grouped mode. onStart
 * then resets the counters and fires the requests, and every bind callback returns early once
 * onStop has cleared active. In grouped mode the sub-blocks returned by the group query are paged
 * one request at a time through requestGroupPage and onGroupLoaded, which add up totalCount and
 * refresh the list after the last page. Flat mode sends a single page request for the stock
 * itself, and GroupAdapter picks its row holder from the same flatMode flag.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.HeaderFooterAdapter;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.view.ReceiverCallback;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host hands the stock over through onIntentReceived and drives loading through onStart and
 * onStop.
 */
public class MarketTSTCShareNewView extends FrameLayout implements ReceiverCallback {

    private Context context;

    private TextView titleView;
    private TextView countView;
    private TextView priceView;
    private TextView noticeView;
    private TextView reasonView;

    private TextView nameView;

    private View progressView;
    private RecyclerView groupList;

    private GroupAdapter groupAdapter;

    /**
     * Stock taken from the intent's "data" extra. It is null until onIntentReceived gets one, and
     * onStart requests nothing while it is null.
     */
    private StockQuote stock;

    /**
     * In flat mode totalCount is the number of rows built; in grouped mode it is the sum of stocks
     * over all groups and is compared with maxCount to decide truncation. stockCount is the figure
     * shown in countView.
     */
    private int totalCount;
    private int stockCount;
    private int maxCount = 100;

    // true: one flat list of stocks; false: stocks grouped by sub-block
    private boolean flatMode = true;
    /**
     * Set by onStart and cleared by onStop. Every bind callback returns early while it is false,
     * so responses that arrive after onStop leave the views untouched.
     */
    private boolean active = false;

    /**
     * True only when the intent's "isNewDigTheme" extra equals "newTheme". It selects the theme
     * notice request instead of the quote request and forces flat mode.
     */
    private boolean newTheme;

    public MarketTSTCShareNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTSTCShareNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout before initViews, so the findViewById calls
        // there find the inflated children.
        LayoutInflater.from(context).inflate(ResourceIds.resIdLowerP6, this);
        this.context = getContext();

        initViews();
    }

    private void initViews() {
        titleView = findViewById(IdRes.shareTitle);
        priceView = findViewById(IdRes.sharePrice);
        noticeView = findViewById(IdRes.shareNotice);
        reasonView = findViewById(IdRes.shareReason);
        nameView = findViewById(IdRes.shareName);

        groupList = findViewById(IdRes.shareList);
        countView = findViewById(IdRes.shareCount);
        progressView = findViewById(IdRes.shareProgress);

        DividerDecoration decoration = new DividerDecoration(context);
        decoration.setColor(context.getResources().getColor(ColorIds.dividerColor));
        groupList.addItemDecoration(decoration);

        groupAdapter = new GroupAdapter();
        groupList.setAdapter(groupAdapter);
        // With nested scrolling off, the list scrolls with its parent instead of on its own.
        groupList.setNestedScrollingEnabled(false);
    }

    /**
     * Handles the sub-block query by starting the sequential page requests at index 0 over the
     * lead stocks. A failed or empty result starts nothing, so onGroupLoaded is not reached for
     * this load.
     */
    private void bindBriefList(MarketDataSet dataSet) {
        if (!active) {
            return;
        }
        if (dataSet.isSuccess()) {
            List<Stock2> stocks = dataSet.getLeadStocks();
            if (stocks != null && stocks.size() > 0) {
                requestGroupPage(stocks, 0);
            }
        }

    }

    /**
     * Fills the header from the first entry of the rank list. A failed result, an empty list or a
     * null first entry leaves the views unchanged.
     */
    private void bindQuote(MarketDataSet dataSet) {
        if (!active) {
            return;
        }
        if (dataSet.isSuccess()) {

            List<Stock2> quotes = dataSet.getStockRankExtList();
            if (quotes == null || quotes.isEmpty()) {
                return;
            }

            final Stock2 stock = quotes.get(0);
            if (stock == null) {
                return;
            }

            // The colour follows the sign of now minus previous close: 10.5 against 10.0 gives
            // +0.5. It is applied as the background of the percentage text.
            int textColor = QuoteColorUtil.getColorByValue(context, stock.nowPrice - stock.preClosePrice);
            priceView.setText(MarketFormatter.formatChangePercent(stock.nowPrice, stock.preClosePrice));
            priceView.setBackgroundColor(textColor);

            if (!TextUtils.isEmpty(stock.notice)) {
                SpannableString spannableString = new SpannableString(context.getString(InfoStrings.noticeFormat, stock.notice));
                // Bolds the first three characters of the formatted notice. setSpan throws if the
                // formatted text is shorter than that.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeView.setText(spannableString);
                noticeView.setVisibility(VISIBLE);
            } else {
                noticeView.setVisibility(GONE);
            }

            // Count taken from the quote. In newTheme mode onGroupLoaded later replaces it with
            // the data set's count.
            stockCount = stock.count;
            countView.setText(context.getString(InfoStrings.countFormat, stockCount));

            String label = null;
            if (stock.remarks != null && stock.remarks.size() > 0) {
                Stock2.Remark remark = stock.remarks.get(0);

                if (remark != null && !TextUtils.isEmpty(remark.text)) {
                    label = remark.text;
                }
            }

            // A non-empty extra.reason overrides the first remark's text, so remark "A" with
            // reason "B" shows "B".
            if (stock.extra != null && !TextUtils.isEmpty(stock.extra.reason)) {
                label = stock.extra.reason;
            }

            if (!TextUtils.isEmpty(label)) {
                SpannableString spannableString = new SpannableString(context.getString(InfoStrings.reasonFormat, label));
                // Same bolding as the notice, but over the first five characters of the formatted
                // reason.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                reasonView.setText(spannableString);
                reasonView.setVisibility(VISIBLE);
            } else {
                reasonView.setVisibility(GONE);
            }

        }
    }

    /**
     * Scans the theme result for the entry whose code and market match this.stock, the field
     * rather than the loop variable, and shows that entry's label as the notice. An empty label
     * hides the notice, the first match ends the scan, and no match leaves the notice as it was.
     */
    private void bindMatchedNotice(ThemeResult result) {
        if (!active) {
            return;
        }
        if (result.isSuccess()) {
            List<ThemeStock> stockList = result.getStockList();
            if (stockList == null || stockList.isEmpty()) {
                return;
            }

            for (ThemeStock stock : stockList) {
                if (stock != null && TextUtils.equals(this.stock.code, stock.code)
                        && this.stock.market == stock.market) {
                    if (!TextUtils.isEmpty(stock.label)) {
                        SpannableString spannableString = new SpannableString(context.getString(InfoStrings.noticeFormat, stock.label));
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noticeView.setText(spannableString);
                        noticeView.setVisibility(VISIBLE);
                    } else {
                        noticeView.setVisibility(GONE);
                    }

                    return;
                }

            }
        }
    }

    /**
     * Callback for one page request, where index is the position in requestStocks that was just
     * queried. Grouped mode appends a group named after that sub-block; flat mode turns each
     * returned stock into a name/value row. The next index is requested whether or not this page
     * succeeded, so a failed page does not stop the chain.
     */
    private void onGroupLoaded(List requestStocks, int index, MarketDataSet dataSet) {
        if (!active) {
            return;
        }
        if (dataSet.isSuccess()) {
            List<Stock2> stocks = dataSet.getQuarterLines();
            if (stocks != null && stocks.size() > 0) {
                if (!flatMode) {
                    // requestStocks is a raw List, so the entry is cast back to Stock2 to name the
                    // group.
                    GroupData group = new GroupData(((Stock2) requestStocks.get(index)).name, stocks);
                    totalCount += stocks.size();
                    // addGroup does not notify the adapter; the list is refreshed once, after the
                    // last page.
                    groupAdapter.addGroup(group);
                } else {
                    List<GroupData> groups = new ArrayList<>();
                    for (Stock2 stock : stocks) {
                        if (stock != null) {
                            groups.add(new GroupData(stock.name, stock.displayValue));
                        }
                    }
                    // setGroups appends to the existing rows and notifies at once. onStart clears
                    // the adapter first, so a repeated load does not stack rows.
                    groupAdapter.setGroups(groups);
                    totalCount = groups.size();
                    // With one or two rows, the name cell is limited to that many lines.
                    if (totalCount <= 2) {
                        nameView.setMaxLines(totalCount);
                    }

                    if (newTheme) {
                        stockCount = dataSet.getCount();
                    }
                }
            }
            countView.setText(context.getString(InfoStrings.countFormat, stockCount));
        }

        // groups are requested one after another; the list is refreshed once the last one arrives
        if (requestStocks.size() > index + 1) {
            requestGroupPage(requestStocks, index + 1);
        } else {
            progressView.setVisibility(GONE);
            if (!flatMode) {
                if (totalCount > maxCount) {
                    final int stockSize = requestStocks.size();
                    // Spreads maxCount evenly over the sub-blocks, keeping at least one stock
                    // each. For example, 3 sub-blocks holding 150 stocks keep 100 / 3 = 33 stocks
                    // per group, while 150 sub-blocks give max(1, 0) = 1.
                    int limitCnt = Math.max(1, maxCount / stockSize);
                    groupAdapter.truncate(limitCnt);
                }
                groupAdapter.notifyDataSetChanged();

                if (totalCount <= 2) {
                    nameView.setMaxLines(totalCount);
                }
            }
        }
    }

    /**
     * Asks for the stock's sub-blocks. The response goes to bindBriefList, which starts the page
     * chain.
     */
    private void requestGroups() {
        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setFields(new int[]{2});

        KLineApi.queryGroups(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                bindBriefList(dataSet);
            }
        });
    }

    private void requestQuote() {
        // The progress view shown here is hidden only in onGroupLoaded, once the last page has
        // been handled.
        progressView.setVisibility(View.VISIBLE);

        QuoteRequest request = new QuoteRequest(stock.market, stock.code);
        request.setListType(5);
        request.setCode("9999900000");
        request.setFields(new int[]{4, 3, 106, 50, 91, 130, 103});

        KLineApi.queryQuote(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                bindQuote(dataSet);
            }
        });
    }

    private void requestNotice(){
        progressView.setVisibility(View.VISIBLE);

        // The result is matched against the current stock in bindMatchedNotice.
        SpecialThemeApi.queryTsDataFirst(getContext(), new int[]{3, 8}, result -> {
            bindMatchedNotice(result);
        });
    }

    /**
     * Wraps the current stock's code and name in a one-item list, so flat mode runs through the
     * same page path as grouped mode with a single request.
     */
    private void requestSingleGroup(){
        Stock2 stock = new Stock2();
        stock.code = this.stock.code;
        stock.name = this.stock.name;
        List<Stock2> stocks = new ArrayList<>();
        stocks.add(stock);

        requestGroupPage(stocks, 0);
    }

    /**
     * Builds the page query for stocks[index]; if index is past the end, the request goes out
     * without a code. The list and the index are captured by the callback, so onGroupLoaded can
     * continue with index + 1.
     */
    private void requestGroupPage(List<Stock2> stocks, final int index) {
        QuoteRequest request = new QuoteRequest();
        if (stocks.size() > index) {
            Stock2 stock = stocks.get(index);
            request.setCode(stock.code);
        }
        request.setDataType(2);
        request.setSortField(107);
        // Each page asks for at most ten rows.
        request.setPageSize(10);
        request.setListType(6);
        request.setFields(new int[]{2, 49});

        KLineApi.queryGroupPage(context, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                    onGroupLoaded(stocks, index, dataSet);
            }
        });
    }

    /**
     * active is set before the null check, so callbacks are accepted from here on. The adapter and
     * counters are reset before the member request is sent.
     */
    @Override
    public void onStart() {
        active = true;
        if (stock == null) {
            return;
        }

        if (newTheme) {
            requestNotice();
        } else {
            requestQuote();
        }

        groupAdapter.clear();
        totalCount = 0;
        stockCount = 0;

        if (!flatMode) {
            requestGroups();
        } else {
            requestSingleGroup();
        }
    }

    @Override
    public void onStop() {
        active = false;
    }

    /**
     * Reads the stock and theme flag, then sizes the name column. It is 60dp with side padding for
     * newTheme or for a block without children, and 28dp for a block with children, which also
     * switches to grouped mode. If the block lookup returns nothing usable, the width and mode
     * stay as they were.
     */
    @Override
    public void onIntentReceived(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        stock = intent.getParcelableExtra("data");
        final String extra = intent.getStringExtra("isNewDigTheme");
        newTheme = !TextUtils.isEmpty(extra) && TextUtils.equals(extra, "newTheme");

        if (stock == null) {
            return;
        }

        titleView.setText(stock.name);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();

        if (newTheme) {
            layoutParams.width = DisplayUtils.dp2px(60);
            nameView.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);
            flatMode = true;
        } else {
            BlockNode blockNode = BlockManager.getBlock(this.context, stock.code);
            if (blockNode != null && blockNode.data != null) {
                if (blockNode.children == null || blockNode.children.isEmpty()) {
                    layoutParams.width = DisplayUtils.dp2px(60);
                    nameView.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);
                } else {
                    flatMode = false;
                    layoutParams.width = DisplayUtils.dp2px(28);
                }
            }
        }

        nameView.setLayoutParams(layoutParams);
        nameView.setText(stock.name);
    }

    /**
     * Holds the rows for both modes: grouped rows carry a stock list, flat rows carry a display
     * value.
     */
    public class GroupAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> {

        public List<GroupData> groups = new ArrayList<>();

        private void clear() {
            groups.clear();
        }

        @Override
        public int getContentCount() {
            return groups.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int contentIndex) {
            if (holder instanceof GroupHolder) {
                ((GroupHolder) holder).bind(groups.get(contentIndex));
            } else {
                ((SimpleRowHolder) holder).bind(groups.get(contentIndex));
            }
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (!flatMode) {
                return new GroupHolder(LayoutInflater.from(context).inflate(ResourceIds.resIdLowerM6, parent, false));
            } else {
                return new SimpleRowHolder(LayoutInflater.from(context).inflate(ResourceIds.resIdLowerN6, parent, false));
            }
        }

        public void addGroup(GroupData groupData) {
            if (groupData != null) {
                this.groups.add(groupData);
            }
        }

        public void setGroups(List<GroupData> groups) {
            if (groups != null && groups.size() > 0) {
                this.groups.addAll(groups);
            }
            notifyDataSetChanged();
        }

        /**
         * Cuts every group's list to size entries by replacing it with a subList view of its first
         * entries. It does not notify, so the caller refreshes afterwards.
         */
        public void truncate(int size) {
            for (GroupData group : groups) {
                if (group.stocks != null && group.stocks.size() > size) {
                    group.stocks = group.stocks.subList(0, size);
                }
            }
        }
    }

    /**
     * Inner list for one group in grouped mode. setStocks copies the given stocks into its own
     * list and refreshes.
     */
    private class StockAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
        private List<Stock2> stocks = new ArrayList<>();

        @Override
        public int getContentCount() {
            return stocks.size();
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int contentIndex) {
            ((StockRowHolder) holder).bind(stocks.get(contentIndex));
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new StockRowHolder(LayoutInflater.from(context).inflate(ResourceIds.resIdLowerO6, parent, false));
        }

        public void setStocks(List<Stock2> stocks) {
            this.stocks.clear();
            this.stocks.addAll(stocks);
            notifyDataSetChanged();
        }
    }

    /**
     * One row: either a named group with stocks in grouped mode, or a name with a preformatted
     * value in flat mode. The field that the chosen constructor does not set stays null.
     */
    class GroupData {
        String name;
        List<Stock2> stocks;
        String value;

        public GroupData(String name, List<Stock2> stocks) {
            this.name = name;
            this.stocks = stocks;
        }

        public GroupData(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Grouped-mode row: a title plus a nested list of the group's stocks, with its own divider
     * decoration.
     */
    private class GroupHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private StockAdapter innerAdapter;
        private RecyclerView innerList;

        public GroupHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(IdRes.shareGroupTitle);
            innerList = itemView.findViewById(IdRes.shareGroupList);
            DividerDecoration decoration = new DividerDecoration(context);
            decoration.setColor(context.getResources().getColor(ColorIds.dividerColor));
            innerList.addItemDecoration(decoration);

            innerAdapter = new StockAdapter();
            innerList.setAdapter(innerAdapter);

        }

        public void bind(final GroupData group) {
            if (group == null) {
                return;
            }
            titleView.setText(!TextUtils.isEmpty(group.name) ? group.name : "--");
            if (group.stocks != null && group.stocks.size() > 0) {
                innerAdapter.setStocks(group.stocks);
            }
        }
    }

    /**
     * Flat-mode row showing a name and a preformatted value.
     */
    private class SimpleRowHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;

        public SimpleRowHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(IdRes.shareRowName);
            valueView = itemView.findViewById(IdRes.shareRowValue);

        }

        public void bind(final GroupData data) {
            if (data == null) {
                return;
            }
            String name = TextUtils.isEmpty(data.name) ? "--" : data.name;
            // Without any of the AUTH_IDS permissions the name is masked as "****" while the value
            // is still shown; a missing name shows "--".
            nameView.setText(!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS) ? "****" : name);
            valueView.setText(!TextUtils.isEmpty(data.value) ? data.value : "--");
        }

    }

    private class StockRowHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;

        public StockRowHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(IdRes.shareStockName);
            valueView = itemView.findViewById(IdRes.shareStockValue);
        }

        /**
         * Same masking rule as the flat rows, applied to each stock of a group.
         */
        public void bind(final Stock2 stock) {
            if (stock == null) {
                return;
            }
            String name = TextUtils.isEmpty(stock.name) ? "--" : stock.name;
            nameView.setText(!AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS) ? "****" : name);
            valueView.setText(!TextUtils.isEmpty(stock.displayValue) ? stock.displayValue : "--");
        }
    }

}
