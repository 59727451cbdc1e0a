/*
 * Shows a quote header (name, code, price, change) and a grid of labelled values for the inherited
 * stockData, choosing which rows appear from its market and category. populateItems builds a list
 * of HandicapItem ids and titles for HandicapAdapter. HandicapViewHolder.bind reads stockData and
 * tradeStat only when binding, so updateViews and the request callback refresh values with
 * notifyDataSetChanged alone. loadData(1) builds rows on first activation or after a deferred
 * rebuild, then refreshes values and, for category 28, issues request 0, whose result fills
 * tradeStat and is forwarded to an open detail dialog. compact, set in onCreate, picks the layout
 * and which tap target is wired.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseDialogFragment;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.stock.StockPageListener;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.List;

public class HandicapFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Result of request 0 from loadSpecialData. bind reads it for the hit count and hit ratio
     * rows, and it is handed to the detail dialog. An empty successful response sets it back to
     * null.
     */
    private QuoteItem tradeStat;
    private UPAdapterGridView itemGridView;
    /**
     * Created in initView. Request id 0 is the only id used, both by loadSpecialData and
     * cancelRequests.
     */
    private RequestManager dataLoader;
    /**
     * Created in initView, so populateItems and updateViews depend on initView having run first.
     */
    private HandicapAdapter adapter;
    private UPAutoSizeTextView nameView;
    private TextView codeView;
    private UPAutoSizeTextView priceView;
    private TextView changeView;
    private TextView changePercentView;
    /**
     * Supplies the neutral text color used for values that carry no up or down direction.
     */
    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();
    /**
     * Read from MarketFormatter.isLandscapeActivity in onCreate. It must be set before getLayoutId
     * and initView, because both branch on it.
     */
    private boolean compact;
    /**
     * Set only when the attached context implements StockPageListener, and cleared in onDetach, so
     * it may be null at any click.
     */
    private StockPageListener host;
    /**
     * Stays false until the first loadData(1), which guarantees the rows are built at least once.
     */
    private boolean loaded = false;
    private boolean pendingRefresh = false;
    /**
     * Non-null only between showDetailDialog and the dialog's dismiss callback. While set,
     * onStockChanged and the request callback push fresh data into it.
     */
    private StockTabFragment2 detailDialog;

    /**
     * The first matching branch wins, so the order of checks decides the rows. For example, a
     * quote with market 8 gets high, low, base price, pre close, open and open interest whatever
     * its category. Every branch adds six rows. When not compact and isStatusOneOrThree accepts
     * the category, three more are appended, giving nine. A null stockData leaves the current rows
     * untouched.
     */
    private void populateItems() {
        if (stockData == null) {
            return;
        }
        List<HandicapItem> items = new ArrayList<>();
        // This check tests the market, not the category, and is evaluated before every category
        // branch.
        if (isTypeEight(stockData.market)) {
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high_alt));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low_alt));
            items.add(new HandicapItem(IdRes.handicap_base_price, InfoStrings.handicap_title_base_price));
            items.add(new HandicapItem(IdRes.handicap_pre_close, InfoStrings.handicap_title_pre_close_alt));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open_alt));
            items.add(new HandicapItem(IdRes.handicap_open_interest, InfoStrings.handicap_title_open_interest_alt));
        } else if (isTypeThirteen(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_net_value, InfoStrings.handicap_title_net_value));
            items.add(new HandicapItem(IdRes.handicap_net_amount, InfoStrings.handicap_title_net_amount));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open_alt));
            items.add(new HandicapItem(IdRes.handicap_base_price, InfoStrings.handicap_title_base_price));
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high_alt));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low_alt));
        } else if (isTypeFourteen(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_net_value, InfoStrings.handicap_title_net_value));
            items.add(new HandicapItem(IdRes.handicap_net_amount, InfoStrings.handicap_title_net_amount));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open_alt));
            items.add(new HandicapItem(IdRes.handicap_base_price, InfoStrings.handicap_title_base_price));
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high_alt));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low_alt));
        } else if (isTypeFive(stockData.category)) {
            // Within the isTypeFive group, these two predicates choose between rows for up, flat
            // and down counts and rows for pre close, amount and premium rate.
            if (QuoteColorUtil.isStatusZeroOrOne(stockData.market) || QuoteColorUtil.isLimitUpOrDown(stockData.market, stockData.category)) {
                items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
                items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
                items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open));
                items.add(new HandicapItem(IdRes.handicap_flat_count, InfoStrings.handicap_title_flat_count));
                items.add(new HandicapItem(IdRes.handicap_rise_count, InfoStrings.handicap_title_rise_count));
                items.add(new HandicapItem(IdRes.handicap_fall_count, InfoStrings.handicap_title_fall_count));
            } else {
                items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
                items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
                items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open));
                items.add(new HandicapItem(IdRes.handicap_pre_close, InfoStrings.handicap_title_pre_close));
                items.add(new HandicapItem(IdRes.handicap_amount, InfoStrings.handicap_title_amount));
                items.add(new HandicapItem(IdRes.handicap_premium_rate, InfoStrings.handicap_title_premium_rate));
            }
        } else if (isTypeNine(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open));
            items.add(new HandicapItem(IdRes.handicap_pre_close, InfoStrings.handicap_title_pre_close));
            items.add(new HandicapItem(IdRes.handicap_amount, InfoStrings.handicap_title_amount));
            items.add(new HandicapItem(IdRes.handicap_turnover_rate, InfoStrings.handicap_title_turnover_rate));
        } else if (isTypeFifteen(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high_alt));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low_alt));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open_alt));
            items.add(new HandicapItem(IdRes.handicap_pre_close, InfoStrings.handicap_title_pre_close_alt));
            items.add(new HandicapItem(IdRes.handicap_buy_price, InfoStrings.handicap_title_buy_price_alt));
            items.add(new HandicapItem(IdRes.handicap_sell_price, InfoStrings.handicap_title_sell_price_alt));
        } else if (isTypeTwo(stockData.market)) {
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open));
            items.add(new HandicapItem(IdRes.handicap_pre_close, InfoStrings.handicap_title_pre_close));
            items.add(new HandicapItem(IdRes.handicap_amount, InfoStrings.handicap_title_amount));
            items.add(new HandicapItem(IdRes.handicap_turnover_rate, InfoStrings.handicap_title_turnover_rate));
        } else if (isTypeEighteen(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_buy_price, InfoStrings.handicap_title_buy_price));
            items.add(new HandicapItem(IdRes.handicap_sell_price, InfoStrings.handicap_title_sell_price));
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
            items.add(new HandicapItem(IdRes.handicap_open_interest, InfoStrings.handicap_title_open_interest));
            items.add(new HandicapItem(IdRes.handicap_amount, InfoStrings.handicap_title_amount));
        } else if (isTypeTwentyEight(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_rise_fall, InfoStrings.handicap_title_rise_fall));
            items.add(new HandicapItem(IdRes.handicap_rise_ratio, InfoStrings.handicap_title_rise_ratio));
            items.add(new HandicapItem(IdRes.handicap_match_count, InfoStrings.handicap_title_match_count));
            items.add(new HandicapItem(IdRes.handicap_hit_count, InfoStrings.handicap_title_hit_count));
            items.add(new HandicapItem(IdRes.handicap_hit_ratio, InfoStrings.handicap_title_hit_ratio));
            items.add(new HandicapItem(IdRes.handicap_day_count, InfoStrings.handicap_title_day_count));
        } else {
            items.add(new HandicapItem(IdRes.handicap_high, InfoStrings.handicap_title_high));
            items.add(new HandicapItem(IdRes.handicap_open, InfoStrings.handicap_title_open));
            items.add(new HandicapItem(IdRes.handicap_volume, InfoStrings.handicap_title_volume));
            items.add(new HandicapItem(IdRes.handicap_low, InfoStrings.handicap_title_low));
            items.add(new HandicapItem(IdRes.handicap_turnover_rate, InfoStrings.handicap_title_turnover_rate));
            items.add(new HandicapItem(IdRes.handicap_average_price, InfoStrings.handicap_title_average_price));
        }
        // The extra rows go after the six base rows. Compact mode never adds them.
        if (!compact && QuoteColorUtil.isStatusOneOrThree(stockData.category)) {
            items.add(new HandicapItem(IdRes.handicap_open_interest, InfoStrings.handicap_title_open_interest));
            items.add(new HandicapItem(IdRes.handicap_amount, InfoStrings.handicap_title_amount));
            items.add(new HandicapItem(IdRes.handicap_pe_ratio, InfoStrings.handicap_title_pe_ratio));
        }
        // setItems replaces the whole list and notifies. Each row's value is read later in bind.
        adapter.setItems(items);

        if (!compact) {
            // These views are looked up only when not compact. Compact mode uses the title layout
            // click wired in initView instead.
            View tradeInfoView = contentView.findViewById(IdRes.handicap_detail_layout);
            View arrowView = contentView.findViewById(IdRes.handicap_detail_arrow);
            // When enabled, a tap on the detail layout reaches onClick, which opens the detail
            // dialog.
            if (QuoteColorUtil.isStatusOneTwoThreeFour(stockData.category) || isTypeTwentyEight(stockData.category)) {
                tradeInfoView.setOnClickListener(this);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                tradeInfoView.setOnClickListener(null);
                // Passing a null listener does not make an Android view unclickable, because
                // setOnClickListener had already set clickable to true. This explicit reset stops
                // the layout from taking taps.
                tradeInfoView.setClickable(false);
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A rebuild requested while the page is inactive is only flagged. loadData applies it on
     * the next activation.
     */
    private void refresh() {
        // Rows are rebuilt, and request 0 is cancelled, before loadSpecialData reissues it for the
        // current stock. Non-28 categories only get the cancel.
        if (isInForeground()) {
            populateItems();
            cancelRequests();
            loadSpecialData();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * A new dialog is made on each call and kept in detailDialog until it is dismissed. tradeStat
     * is passed as it is now, which may be null if request 0 has not answered yet. setPageData
     * delivers it later.
     */
    private void showDetailDialog(StockQuote stock) {
        StockTabFragment2 dialog = new StockTabFragment2();
        detailDialog = dialog;
        detailDialog.setDismissListener(new BaseDialogFragment.DialogDismissListener() {
            @Override
            public void onDismissed(BaseDialogFragment dialog) {
                detailDialog = null;
            }
        });
        detailDialog.showFragment(getChildFragmentManager(), stock, tradeStat, "StockHandicap");
    }

    /**
     * Only category 28 sends a request. Responses that arrive while the page is not in the
     * foreground are dropped, and failed responses leave tradeStat unchanged. A successful one
     * rebinds all rows so the hit rows pick up the new tradeStat.
     */
    private void loadSpecialData() {
        if (stockData != null && isTypeTwentyEight(stockData.category)) {
            QuoteRequest request = new QuoteRequest();
            request.addStock(stockData.market, stockData.code);
            dataLoader.requestType19(0, request, new ResponseListener() {
                @Override
                public void onResponse(RequestContext response) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        SparseArray<QuoteItem> data = response.getDataArray();
                        // A null or empty data array clears tradeStat, so the hit count and hit
                        // ratio rows fall back to "--".
                        if (data != null && data.size() > 0) {
                            tradeStat = data.valueAt(0);
                        } else {
                            tradeStat = null;
                        }
                        adapter.notifyDataSetChanged();

                        if (detailDialog != null) {
                            detailDialog.setPageData(tradeStat);
                        }
                    }
                }
            });
        }
    }

    private void cancelRequests() {
        dataLoader.cancelRequest(0);
    }

    /**
     * The name falls back from displayName to name to "--". nameView and codeView are
     * null-checked, but priceView and the change views are not, so every layout must contain the
     * latter.
     */
    private void updateViews() {
        if (stockData == null) {
            return;
        }
        Context context = getContext();
        int textColor = QuoteColorUtil.getColorByValue(context, stockData.changeValue);
        if (nameView != null) {
            nameView.setText(TextUtils.isEmpty(stockData.displayName) ? (TextUtils.isEmpty(stockData.name) ? "--" : stockData.name) : stockData.displayName);
        }
        if (codeView != null) {
            codeView.setText(stockData.code);
        }
        String priceText = QuoteColorUtil.formatValue(stockData.nowPrice, stockData.precision);
        // Price, change and row values follow the same rule. They are shown as is when
        // isTypeOrSixToEight or isStatus28 accepts the quote, and otherwise passed through
        // CommonUtils.maskIfHidden.
        priceView.setText(QuoteColorUtil.isTypeOrSixToEight(stockData.market, stockData.category) || QuoteColorUtil.isStatus28(stockData.category) ? priceText : CommonUtils.maskIfHidden(priceText));
        priceView.setTextColor(textColor);
        // This check takes the status, not the category. For statuses 3, 100, 101 and 102, the
        // change slot shows MarketFormatter's period name in flat color and the percent view is
        // hidden.
        if (isSpecialValueType(stockData.status)) {
            String text = MarketFormatter.getPeriodName(context, stockData.status);
            changeView.setText(QuoteColorUtil.isTypeOrSixToEight(stockData.market, stockData.category) || QuoteColorUtil.isStatus28(stockData.category) ? text : CommonUtils.maskIfHidden(text));
            changeView.setTextColor(QuoteColorUtil.getFlatColor(context));
            changePercentView.setVisibility(View.GONE);
        } else {
            String changeText = MarketFormatter.formatValueOrNA(stockData.changeValue, stockData.precision, stockData.nowPrice);
            changeView.setText(QuoteColorUtil.isTypeOrSixToEight(stockData.market, stockData.category) || QuoteColorUtil.isStatus28(stockData.category) ? changeText : CommonUtils.maskIfHidden(changeText));
            changeView.setTextColor(textColor);
            changePercentView.setText(MarketFormatter.formatChangePercentOrNA(stockData.changeRatio, stockData.changeValue, stockData.nowPrice));
            changePercentView.setTextColor(textColor);
            changePercentView.setVisibility(View.VISIBLE);
        }
        // shrink both texts when together they get too long
        if (changeView.length() + changePercentView.length() > 13) {
            changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            changePercentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            changePercentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // This rebinds every grid row so their values reflect the current stockData.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        // Cleared so a later title-layout click does not call back into a detached host.
        host = null;
        super.onDetach();
    }

    @Override
    public void loadData(int state) {
        if (state == 1) {
            if (!loaded) {
                populateItems();
            } else if (pendingRefresh) {
                populateItems();
            }

            loaded = true;
            pendingRefresh = false;

            updateViews();
            loadSpecialData();
        }
    }

    @Override
    public int getLayoutId() {
        // Depends on compact, so this is valid only after onCreate has run.
        return compact ? ResourceIds.market_stock_handicap_landscape : ResourceIds.market_stock_handicap;
    }

    @Override
    public void onStopped() {
        // Stops request 0 when the page stops. loadData issues it again on the next activation.
        cancelRequests();
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        dataLoader = new RequestManager(context, 60000);
        nameView = (UPAutoSizeTextView) rootView.findViewById(IdRes.stock_name);
        codeView = (TextView) rootView.findViewById(IdRes.stock_code);
        priceView = (UPAutoSizeTextView) rootView.findViewById(IdRes.stock_price);
        changeView = (TextView) rootView.findViewById(IdRes.stock_change);
        changePercentView = (TextView) rootView.findViewById(IdRes.stock_change_ratio);
        itemGridView = (UPAdapterGridView) rootView.findViewById(IdRes.handicap_grid);
        itemGridView.setAdapter(adapter = new HandicapAdapter());
        if (compact) {
            rootView.findViewById(IdRes.handicap_title_layout).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // handicap_title_layout is wired only in compact mode, and handicap_detail_layout only in
        // the other mode, so at most one branch can fire for a given layout.
        int id = view.getId();
        if (id == IdRes.handicap_title_layout) {
            if (host != null) {
                host.onPageShown();
            }
        } else if (id == IdRes.handicap_detail_layout) {
            if (stockData != null) {
                showDetailDialog(stockData);
                // The click is reported only for category 28, after the dialog has been opened.
                if (isTypeTwentyEight(stockData.category)) {
                    TeachAnalytics.reportClick("tstcxqy12");
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement StockPageListener leaves host null, and title clicks
        // then do nothing.
        if (context instanceof StockPageListener) {
            host = (StockPageListener) context;
        }
    }

    @Override
    public void onStockChanged(StockQuote stock) {
        // Categories and markets are read before the base call, which may replace stockData. A
        // null stock counts as category 0 and market 0.
        int prevType = stockData == null ? 0 : stockData.category;
        int prevMarket = stockData == null ? 0 : stockData.market;
        int currType = stock == null ? 0 : stock.category;
        super.onStockChanged(stock);

        // Only a category or market change rebuilds the rows. A quote update for the same category
        // and market only refreshes the values.
        if (prevType != currType || prevMarket != (stock == null ? 0 : stock.market)) {
            refresh();
        }
        // Values are refreshed only while in the foreground. Otherwise loadData's updateViews
        // covers it on the next activation.
        if (isInForeground()) {
            updateViews();
        }

        // An open dialog receives every new stock, including null.
        if (detailDialog != null) {
            detailDialog.setStock(stock);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Computed before any view is created, because getLayoutId and initView both read it.
        compact = MarketFormatter.isLandscapeActivity(getContext());
    }

    private boolean isTypeEight(int type) {
        return type == 8;
    }

    private boolean isTypeThirteen(int type) {
        return type == 13;
    }

    private boolean isTypeFourteen(int type) {
        return type == 14;
    }

    /**
     * True for 2 or any value QuoteColorUtil.isStatusThirteenToFifteen accepts. populateItems
     * passes the market to it.
     */
    private boolean isTypeTwo(int type) {
        return type == 2 || QuoteColorUtil.isStatusThirteenToFifteen(type);
    }

    /**
     * True for 5 or any value QuoteColorUtil.isStatusSixToEight accepts. populateItems passes the
     * category to it.
     */
    private boolean isTypeFive(int type) {
        return type == 5 || QuoteColorUtil.isStatusSixToEight(type);
    }

    /**
     * updateViews calls this with stockData.status, not the category.
     */
    private boolean isSpecialValueType(int type) {
        return type == 3 || type == 100 || type == 101 || type == 102;
    }

    private boolean isTypeEighteen(int type) {
        return type == 18;
    }

    private boolean isTypeNine(int type) {
        return type == 9;
    }

    private boolean isTypeFifteen(int type) {
        return type == 15;
    }

    private boolean isTypeTwentyEight(int type) {
        return type == 28;
    }

    /**
     * itemId selects which value bind computes, and titleRes is the label's string id. A titleRes
     * of 0 shows "-".
     */
    private static class HandicapItem {
        public int itemId;
        public int titleRes;

        HandicapItem(int itemId, int titleRes) {
            this.itemId = itemId;
            this.titleRes = titleRes;
        }
    }

    private class HandicapAdapter extends GridAdapter.ItemAdapter {
        /**
         * Owned by the adapter. setItems copies entries into it rather than keeping the caller's
         * list.
         */
        private List<HandicapItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            HandicapViewHolder itemHolder = ((HandicapViewHolder) holder);
            HandicapItem item = items.get(position);
            itemHolder.bind(item);
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without attaching, and the grid attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_stock_handicap_item, parent, false);
            return new HandicapViewHolder(view);
        }

        /**
         * A null list empties the grid. Either way, all rows are rebound.
         */
        void setItems(List<HandicapItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    private class HandicapViewHolder extends GridAdapter.ItemHolder {
        private TextView titleView;
        private UPAutoSizeTextView valueView;

        HandicapViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.handicap_item_title);
            valueView = (UPAutoSizeTextView) itemView.findViewById(IdRes.handicap_item_value);
        }

        /**
         * Only the PE ratio row's title goes through CommonUtils.setSuperscriptText, with 2 and 5
         * marking the span. A null item or missing stockData shows "--" in flat color.
         */
        void bind(HandicapItem item) {
            Context context = itemView.getContext();
            int itemId = item == null ? 0 : item.itemId;
            if (item == null || itemId != IdRes.handicap_pe_ratio) {
                int titleRes = item == null ? 0 : item.titleRes;
                titleView.setText(titleRes == 0 ? "-" : context.getString(titleRes));
            } else {
                CommonUtils.setSuperscriptText(titleView, context.getString(item.titleRes), 2, 5);
            }
            // "--" stays for any row whose data is missing and for any itemId not matched below.
            String value = "--";
            if (item == null || stockData == null) {
                valueView.setText("--");
                valueView.setTextColor(QuoteColorUtil.getFlatColor(context));
                return;
            }

            // reference price the values are colored against
            double price = stockData.preClosePrice;
            // Market 8 and category 13 compare against preSettlementPrice instead. That same value
            // is what the base price row displays.
            if (stockData.market == 8 || stockData.category == 13) {
                price = stockData.preSettlementPrice;
            }

            // This is the default color, kept when a branch below sets no color, such as rise
            // ratio with zero total.
            int color = QuoteColorUtil.getFlatColor(context);
            if (itemId == IdRes.handicap_high) {
                value = QuoteColorUtil.formatValue(stockData.highPrice, stockData.precision);
                color = QuoteColorUtil.getColorOrFlat(context, stockData.highPrice, price);
            } else if (itemId == IdRes.handicap_low) {
                value = QuoteColorUtil.formatValue(stockData.lowPrice, stockData.precision);
                color = QuoteColorUtil.getColorOrFlat(context, stockData.lowPrice, price);
            } else if (itemId == IdRes.handicap_base_price) {
                value = QuoteColorUtil.formatValue(price, stockData.precision);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_pre_close) {
                value = QuoteColorUtil.formatValue(stockData.preClosePrice, stockData.precision);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_open) {
                value = QuoteColorUtil.formatValue(stockData.openPrice, stockData.precision);
                color = QuoteColorUtil.getColorOrFlat(context, stockData.openPrice, price);
            } else if (itemId == IdRes.handicap_open_interest) {
                value = NumberFormatter.formatLargeNumber(stockData.openInterest);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_net_value) {
                // The net value is shown only when the order book has a nonzero volume, but the
                // color is still computed from netValue, or 0 without a book.
                if (stockData.orderBook != null && stockData.orderBook.volume != 0) {
                    value = NumberFormatter.formatPercent(stockData.orderBook.netValue);
                }
                color = QuoteColorUtil.getColorByValue(context, stockData.orderBook == null ? 0 : stockData.orderBook.netValue);
            } else if (itemId == IdRes.handicap_net_amount) {
                if (stockData.orderBook != null && stockData.orderBook.volume != 0) {
                    // Example: a volume of 2000 and a netValue of 1.5 give 3000, which is then
                    // passed to formatLargeNumber.
                    value = NumberFormatter.formatLargeNumber(stockData.orderBook.volume * stockData.orderBook.netValue);
                }
                color = QuoteColorUtil.getColorByValue(context, stockData.orderBook == null ? 0 : stockData.orderBook.netValue);
            } else if (itemId == IdRes.handicap_flat_count) {
                value = String.valueOf(stockData.flatCount);
                color = QuoteColorUtil.getFlatColor(context);
            } else if (itemId == IdRes.handicap_rise_count) {
                value = String.valueOf(stockData.riseCount);
                color = QuoteColorUtil.getUpColor(context);
            } else if (itemId == IdRes.handicap_fall_count) {
                value = String.valueOf(stockData.fallCount);
                color = QuoteColorUtil.getDownColor(context);
            } else if (itemId == IdRes.handicap_amount) {
                value = NumberFormatter.formatLargeNumber(stockData.amount);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_premium_rate) {
                value = NumberFormatter.formatPercent(stockData.premiumRate);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_turnover_rate) {
                value = NumberFormatter.formatPercent(stockData.turnoverRate);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_buy_price) {
                // The first buy level is used. A missing book or an empty array gives 0. Unlike
                // high, low and open, it is colored against preClosePrice even when price was
                // switched to the settlement price.
                double price1 = stockData.orderBook != null && stockData.orderBook.buyPrices != null && stockData.orderBook.buyPrices.length > 0 ? stockData.orderBook.buyPrices[0] : 0;
                value = NumberFormatter.formatDecimal(price1, stockData.precision);
                color = QuoteColorUtil.getColorByChange(context, price1, stockData.preClosePrice);
            } else if (itemId == IdRes.handicap_sell_price) {
                // This mirrors the buy row using the first sell level, with the same fallback to
                // 0.
                double price1 = stockData.orderBook != null && stockData.orderBook.sellPrices != null && stockData.orderBook.sellPrices.length > 0 ? stockData.orderBook.sellPrices[0] : 0;
                value = NumberFormatter.formatDecimal(price1, stockData.precision);
                color = QuoteColorUtil.getColorByChange(context, price1, stockData.preClosePrice);
            } else if (itemId == IdRes.handicap_rise_ratio) {
                // Example: rise 30, flat 10 and fall 60 give a total of 100, and 0.3 is passed to
                // formatPercentAdaptive. A total of 0 leaves "--" in flat color.
                int total = stockData.riseCount + stockData.flatCount + stockData.fallCount;
                if (total > 0) {
                    value = CommonUtils.formatPercentAdaptive(stockData.riseCount * 1f / total);
                    color = colorHelper.getTextColor(context);
                }
            } else if (itemId == IdRes.handicap_volume) {
                value = NumberFormatter.formatLargeNumber(stockData.volume);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_average_price) {
                value = NumberFormatter.formatDecimal(stockData.averagePrice, stockData.precision);
                color = MarketFormatter.getRangeColor(context, stockData.averagePrice);
            } else if (itemId == IdRes.handicap_pe_ratio) {
                // Always uses 2 decimals, regardless of the quote's precision.
                value = NumberFormatter.formatDecimal(stockData.peRatio, 2);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_rise_fall) {
                value = context.getString(InfoStrings.handicap_count_format, stockData.riseCount, stockData.fallCount);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_match_count) {
                // The second number is the sum of the rise, flat and fall counts, the same total
                // the rise ratio row uses.
                value = context.getString(InfoStrings.handicap_count_format, stockData.matchCount, stockData.riseCount + stockData.flatCount + stockData.fallCount);
                color = colorHelper.getTextColor(context);
            } else if (itemId == IdRes.handicap_hit_count) {
                // These rows depend on tradeStat from loadSpecialData and show "--" until it
                // arrives.
                if (tradeStat != null) {
                    value = context.getString(InfoStrings.handicap_count_format, tradeStat.hitCount, tradeStat.totalCount);
                    color = colorHelper.getTextColor(context);
                }
            } else if (itemId == IdRes.handicap_hit_ratio) {
                // Example: 7 hits out of 20 gives 0.35. A totalCount of 0 leaves "--" and avoids
                // the division.
                if (tradeStat != null && tradeStat.totalCount > 0) {
                    value = CommonUtils.formatPercentAdaptive(tradeStat.hitCount * 1f / tradeStat.totalCount);
                    color = colorHelper.getTextColor(context);
                }
            } else if (itemId == IdRes.handicap_day_count) {
                value = context.getString(InfoStrings.handicap_day_count_format, stockData.dayCount);
                color = QuoteColorUtil.getUpColor(context);
            }

            // This is the same masking rule updateViews applies to the header price and change.
            value = QuoteColorUtil.isTypeOrSixToEight(stockData.market, stockData.category) || QuoteColorUtil.isStatus28(stockData.category) ? value : CommonUtils.maskIfHidden(value);

            valueView.setText(value);
            valueView.setTextColor(color);
        }
    }
}
