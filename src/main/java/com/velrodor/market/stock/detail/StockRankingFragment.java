/*
 * Shows a ranking table of stocks tied to the current stock (`stockData`) inside a fixed-column
 * view, and keeps its live quote fields updated. `initView` creates the request services and the
 * column adapter. `loadData` and `onStockChanged` request the tag map and the ranking list. A
 * successful list response fills `stockList`, and `refreshList` sorts it, hands it to the view and
 * posts a quote request whose results land in `quoteMap`. `tagMap`, `stockList` and `quoteMap` are
 * shared by binding, sorting and the request callbacks, and both maps are keyed by "market_code".
 * The date picker reloads the list for a chosen date, and the expand switch rebuilds the columns
 * with two extra rank columns.
 */
package com.velrodor.market.stock.detail;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TagTextDrawable;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.color.PriceTextStyler;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.event.SortableColumnAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockRankingFragment extends BaseTabFragment implements UPFixedColumnView.ItemClickListener<QuoteItem>,
        View.OnClickListener, DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so the chosen mode outlives this fragment instance; `initView` seeds the switch from
     * it and `setupColumns` reads it to pick the column set.
     */
    private static boolean expandMode;
    private TextView dateText;
    private SwitchCompat expandSwitch;
    private UPFixedColumnView<QuoteItem> columnView;
    private UPEmptyView emptyView;
    private View loadingView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private QuoteRequester quoteService;
    private RequestManager dataService;
    private SortableColumnAdapter<QuoteItem> columnAdapter;
    /**
     * Tag values per "market_code" key, replaced wholesale by `requestTags`; they drive both the
     * red tag beside a name and the pinning rule in the change-ratio sort.
     */
    private Map<String, Integer> tagMap = new HashMap<>();
    /**
     * Ranking rows in display order, sorted in place by `refreshList`. `getVisibleItems` indexes
     * it with adapter positions, so it must stay the same list that was last passed to
     * `columnView.setData`.
     */
    private List<QuoteItem> stockList = new ArrayList<>();
    /**
     * Latest quote per "market_code" key; in this class entries are only added or overwritten, so
     * a row keeps its last known values until a newer quote arrives.
     */
    private Map<String, StockQuote> quoteMap = new HashMap<>();
    private QuoteDrawableCache colorResolver = new QuoteDrawableCache();
    /**
     * Sent as the date of the ranking request; 0 until a date is picked in `onDateSet`.
     */
    private int sortType = 0;
    /**
     * Integer trade date currently shown in `dateText`, as produced by `CommonUtils.millisToDate`;
     * 0 until the first successful list response.
     */
    private int dateValue = 0;
    /**
     * Mirrors `dateValue` once it is set; it seeds the date picker and lets `onDateSet` ignore a
     * pick of the same day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * While true, `requestQuotes` returns without requesting anything.
     */
    private boolean scrolling = false;
    /**
     * Cancels the quote request as soon as the list moves, and on idle fetches only the rows then
     * on screen, so flinging through the list does not pile up quote requests.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                requestQuotes(false);
            } else {
                scrolling = true;
                cancelQuoteRequest();
            }
        }
    };

    /**
     * Binds `QuoteItem` rows to columns whose order comes from `columnIds`. Index 0 is the fixed
     * left column (name and code); every later id is a scrolling right column whose cell view is
     * tagged with that id, so create, bind, header and sort code all meet on the same numbers.
     */
    private class RankingColumnAdapter extends SortableColumnAdapter<QuoteItem> {
        private int[] columnIds;

        RankingColumnAdapter(boolean expanded) {
            if (expanded) {
                // The expanded set is the normal set plus 5001 and 5002, which show and sort by
                // `rankChange` and `rankValue`.
                columnIds = new int[]{1, 2, 4, 5, 7, 8, 14, 10, 12, 5001, 5002};
            } else {
                columnIds = new int[]{1, 2, 4, 5, 7, 8, 14, 10, 12};
            }
        }

        @Override
        public void onBindLeftColumn(View itemView, QuoteItem stock, int position) {
            Context context = StockRankingFragment.this.getContext();

            TextView nameText = itemView.findViewById(IdRes.name_text);
            TextView codeText = itemView.findViewById(IdRes.code_text);
            // A null item or empty field shows a dash placeholder instead of leaving stale text.
            nameText.setText(stock == null || TextUtils.isEmpty(stock.name) ? "--" : stock.name);
            codeText.setText(stock == null || TextUtils.isEmpty(stock.code) ? "-" : stock.code);

            Drawable stockTagDrawable = null;
            if (stock != null) {
                Integer tagValue = tagMap.get(stock.market + "_" + stock.code);
                String tagText = tagValue != null ? MarketFormatter.getTagText(tagValue) : null;
                if (!TextUtils.isEmpty(tagText)) {
                    stockTagDrawable = buildTagDrawable(context, tagText);
                }
            }
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, stockTagDrawable, null);

            StockQuote quote = stock == null ? null : quoteMap.get(stock.market + "_" + stock.code);
            int[] marketTags = quote == null ? null : quote.marketTags;
            // With no quote or an empty `marketTags` array, tag 0 is still passed on to
            // `MarketFormatter` for the drawable lookup.
            int marketTag = marketTags == null || marketTags.length <= 0 ? 0 : marketTags[0];
            Drawable marketTagDrawable = MarketFormatter.getMarketTagDrawable(context, marketTag);
            codeText.setCompoundDrawablesWithIntrinsicBounds(null, null, marketTagDrawable, null);
        }

        @Override
        public void onBindRightColumn(View itemView, QuoteItem stock, int position) {
            Context context = StockRankingFragment.this.getContext();
            String content;
            int color;

            final boolean simpleStock = stock != null && QuoteColorUtil.isStockMarket(stock.market);
            final boolean normalStatus = stock != null && !(stock.status == 100 || stock.status == 3);

            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Finds the cell through the Integer tag set in `createRightView`.
                View columnRoot = itemView.findViewWithTag(columnId);
                UPAutoSizeTextView valueText = columnRoot.findViewById(IdRes.value_text);

                content = "-";
                color = QuoteColorUtil.getDefaultColor(context);
                StockQuote quote = stock == null ? null : quoteMap.get(stock.market + "_" + stock.code);
                if (columnId == 2) {
                    if (normalStatus && stock != null) {
                        content = NumberFormatter.format(stock.price, 2);
                        color = QuoteColorUtil.getChangeColor(context, stock.changeRatio);
                    }
                } else if (columnId == 4) {
                    // The change column uses its own layout and writes its two texts here. The
                    // shared `valueText` write at the end only happens when this layout also holds
                    // a `value_text` view.
                    UPAutoSizeTextView rateText = columnRoot.findViewById(IdRes.change_text);
                    TextView rateExtraText = columnRoot.findViewById(IdRes.change_extra_text);
                    if (stock != null) {
                        if (stock.status == 3) {
                            content = StockRankingFragment.this.getString(InfoStrings.status_halted);
                        } else if (stock.status == 100) {
                            content = StockRankingFragment.this.getString(InfoStrings.status_unlisted);
                        } else {
                            content = MarketFormatter.formatChangeRatio(stock.changeRatio, stock.changeRatio);
                            color = QuoteColorUtil.getChangeColor(context, stock.changeRatio);
                        }
                    }
                    rateText.setText(content);
                    rateText.setTextColor(color);

                    // Optional second line taken from the quote's `tagTexts` under key 100. It is
                    // hidden when empty, so a recycled row does not keep another stock's text.
                    String rate2Value = quote != null && quote.tagTexts != null ? quote.tagTexts.get(100) : null;
                    if (!TextUtils.isEmpty(rate2Value)) {
                        rateExtraText.setText(rate2Value);
                        rateExtraText.setTextColor(QuoteColorUtil.getEqualColor(context));
                        rateExtraText.setVisibility(View.VISIBLE);
                    } else {
                        rateExtraText.setVisibility(View.GONE);
                    }
                } else if (columnId == 5) {
                    if (normalStatus && quote != null) {
                        content = NumberFormatter.formatLargeNumber(quote.amount);
                        color = QuoteColorUtil.getChangeColor(context, quote.amount);
                    }
                } else if (columnId == 7) {
                    if (simpleStock && normalStatus && quote != null && quote.extra != null) {
                        content = NumberFormatter.formatNumber(quote.extra.amplitude);
                        color = QuoteColorUtil.getChangeColor(context, quote.extra.amplitude);
                    }
                } else if (columnId == 8) {
                    if (simpleStock && normalStatus && quote != null && quote.extra != null) {
                        content = NumberFormatter.formatRatio(quote.extra.volumeRatio, true);
                        color = QuoteColorUtil.getChangeColor(context, quote.extra.volumeRatio);
                    }
                } else if (columnId == 14) {
                    if (simpleStock && normalStatus && quote != null) {
                        content = NumberFormatter.formatNumber(quote.turnoverRate);
                        color = colorResolver.getNormalColor(context);
                    }
                } else if (columnId == 10) {
                    if (simpleStock && normalStatus && quote != null) {
                        content = NumberFormatter.formatNumber(quote.peRatio);
                        color = colorResolver.getNormalColor(context);
                    }
                } else if (columnId == 12) {
                    if (simpleStock && normalStatus && quote != null) {
                        content = NumberFormatter.formatRatio(quote.pbRatio, false);
                        color = colorResolver.getNormalColor(context);
                    }
                } else if (columnId == 5001) {
                    if (stock != null) {
                        content = String.valueOf(stock.rankChange);
                        color = QuoteColorUtil.getChangeColor(context, stock.rankChange);
                    }
                } else if (columnId == 5002) {
                    if (stock != null) {
                        content = String.valueOf(stock.rankValue);
                        color = QuoteColorUtil.getEqualColor(context);
                    }
                }

                // Null-checked because not every cell layout is guaranteed to contain
                // `value_text`.
                if (valueText != null) {
                    valueText.setText(content);
                    valueText.setTextColor(color);
                }
            }
        }

        @Override
        public void onBindFooter(View footer, QuoteItem quote) {
            Context context = StockRankingFragment.this.getContext();
            TextView totalText = footer.findViewById(IdRes.footer_total_text);
            TextView evenText = footer.findViewById(IdRes.footer_even_text);
            TextView downText = footer.findViewById(IdRes.footer_down_text);
            PriceTextStyler.bindQuote(context, quote == null ? 0 : quote.rankLevel, quote == null ? 0 : quote.rankChange,
                    quote == null ? 0 : quote.rankValue, quote == null ? 0 : quote.rankTotal, totalText, evenText, downText);
        }

        @Override
        public View createLeftView(Context context, ViewGroup container) {
            View leftView = LayoutInflater.from(context).inflate(ResourceIds.stock_ranking_left_item, container, false);
            // The left column's width comes from the ratio of `columnIds[0]`, which is the same id
            // used by the title view, so header and rows line up.
            leftView.setLayoutParams(createLayoutParams(columnIds[0]));

            return leftView;
        }

        @Override
        public View createFooterView(Context context) {
            return LayoutInflater.from(context).inflate(ResourceIds.stock_ranking_footer, null);
        }

        @Override
        public View createTitleView(Context context, ViewGroup container) {
            TextView leftText = (TextView) LayoutInflater.from(context).inflate(ResourceIds.stock_ranking_title, container, false);
            leftText.setText(getColumnTitle(context, columnIds[0]));
            leftText.setLayoutParams(createLayoutParams(columnIds[0]));

            return leftText;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView maskText = (TextView) inflater.inflate(ResourceIds.stock_ranking_header_item, container, false);
                maskText.setText(getColumnTitle(context, columnId));
                container.addView(maskText, createLayoutParams(columnId));

                bindHeader(maskText, columnId);
            }
            updateHeaderIcons();

            return container;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View itemView = columnId == 4 ? inflater.inflate(ResourceIds.stock_ranking_change_item, container, false)
                        : inflater.inflate(ResourceIds.stock_ranking_value_item, container, false);
                itemView.setTag(columnId);
                container.addView(itemView, createLayoutParams(columnId));
            }

            return container;
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            return columnId == 1 ? 0.36f : columnId == 2 ? 0.22f : columnId == 4 ? 0.25f :
                    columnId == 5 ? 0.22f : columnId == 7 ? 0.3f : columnId == 8 ? 0.25f :
                            columnId == 14 ? 0.3f : columnId == 10 ? 0.3f : columnId == 12 ? 0.24f :
                                    columnId == 5001 ? 0.25f : 0.3f;
        }

        @Override
        public int compareBy(QuoteItem quote1, QuoteItem quote2, int columnId) {
            int code = 0;
            final int sortOrder = getSortOrder();
            if (columnId == 2) {
                code = CommonUtils.compare(quote1.price, quote2.price);
            } else if (columnId == 4) {
                double rate1 = quote1.changeRatio;
                double rate2 = quote2.changeRatio;
                if (tagMap != null) {
                    Integer value1 = tagMap.get(quote1.market + "_" + quote1.code);
                    Integer value2 = tagMap.get(quote2.market + "_" + quote2.code);
                    // Stocks with a tag value up to 20 stay on top in either sort order
                    if (value1 != null && value1 <= 20) {
                        // Worked numbers: in the reversed order 2, a tag of 5 adds 95 and puts the
                        // row ahead of plain ratios; in order 1 it subtracts 95, which again puts
                        // it first. A tag of 1 shifts by 99 and a tag of 20 only by 80, so smaller
                        // tag values come ahead of larger ones.
                        rate1 += sortOrder == 2 ? 100 - value1 : value1 - 100;
                    }
                    if (value2 != null && value2 <= 20) {
                        rate2 += sortOrder == 2 ? 100 - value2 : value2 - 100;
                    }
                }
                code = CommonUtils.compare(rate1, rate2);
            } else if (columnId == 5) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double amount1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote3.amount;
                double amount2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote4.amount;

                code = CommonUtils.compare(amount1, amount2);
            } else if (columnId == 7) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double val1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : (quote3.extra == null ? 0.0 : quote3.extra.amplitude);
                double val2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : (quote4.extra == null ? 0.0 : quote4.extra.amplitude);

                code = CommonUtils.compare(val1, val2);
            } else if (columnId == 8) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double val1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : (quote3.extra == null ? 0.0 : quote3.extra.volumeRatio);
                double val2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : (quote4.extra == null ? 0.0 : quote4.extra.volumeRatio);

                code = CommonUtils.compare(val1, val2);
            } else if (columnId == 14) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double value1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote3.turnoverRate;
                double value2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote4.turnoverRate;

                code = CommonUtils.compare(value1, value2);
            } else if (columnId == 10) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double val1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote3.peRatio;
                double val2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote4.peRatio;

                code = CommonUtils.compare(val1, val2);
            } else if (columnId == 12) {
                StockQuote quote3 = quoteMap.get(quote1.market + "_" + quote1.code);
                StockQuote quote4 = quoteMap.get(quote2.market + "_" + quote2.code);
                double val1 = quote3 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote3.pbRatio;
                double val2 = quote4 == null ? (sortOrder == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : quote4.pbRatio;

                code = CommonUtils.compare(val1, val2);
            } else if (columnId == 5001) {
                code = CommonUtils.compareInt(quote1.rankChange, quote2.rankChange);
            } else if (columnId == 5002) {
                code = CommonUtils.compareInt(quote1.rankValue, quote2.rankValue);
            }
            // Order 1 keeps the ascending result; any other order reverses it.
            return sortOrder == 1 ? code : -code;
        }

        private String getColumnTitle(Context context, int columnId) {
            // Returns an empty string for an id not listed, so an unknown column gets a blank
            // header.
            String columnTitle = "";
            if (columnId == 1) {
                columnTitle = context.getString(InfoStrings.column_name);
            } else if (columnId == 2) {
                columnTitle = context.getString(InfoStrings.column_price);
            } else if (columnId == 4) {
                columnTitle = context.getString(InfoStrings.column_change_ratio);
            } else if (columnId == 5) {
                columnTitle = context.getString(InfoStrings.column_amount);
            } else if (columnId == 7) {
                columnTitle = context.getString(InfoStrings.column_amplitude);
            } else if (columnId == 8) {
                columnTitle = context.getString(InfoStrings.column_volume_ratio);
            } else if (columnId == 14) {
                columnTitle = context.getString(InfoStrings.column_turnover_rate);
            } else if (columnId == 10) {
                columnTitle = context.getString(InfoStrings.column_pe_ratio);
            } else if (columnId == 12) {
                columnTitle = context.getString(InfoStrings.column_pb_ratio);
            } else if (columnId == 5001) {
                columnTitle = context.getString(InfoStrings.column_rank_change);
            } else if (columnId == 5002) {
                columnTitle = context.getString(InfoStrings.column_rank_value);
            }

            return columnTitle;
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_stock_ranking;
    }

    @Override
    public void onStopped() {
        cancelTagRequest();
        cancelListRequest();
        cancelQuoteRequest();
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        quoteService = new QuoteRequester(context);
        dataService = new RequestManager(context, 10000);

        View dateSelectorView = view.findViewById(IdRes.date_layout);
        dateSelectorView.setOnClickListener(this);

        dateText = view.findViewById(IdRes.date_text);

        expandSwitch = view.findViewById(IdRes.expand_switch);
        expandSwitch.setChecked(expandMode);
        expandSwitch.setOnCheckedChangeListener(this);

        columnView = view.findViewById(IdRes.fixed_column_view);
        emptyView = view.findViewById(IdRes.empty_view);
        loadingView = view.findViewById(IdRes.loading_view);
        recyclerView = columnView.getListView();
        recyclerView.addOnScrollListener(scrollListener);
        // The cast assumes a `LinearLayoutManager`; `getVisibleItems` depends on it for the first
        // and last visible positions.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        setupColumns(context);
    }

    @Override
    public void loadData(int action) {
        if (action == 1) {
            if (isInForeground()) {
                disableExpandIfOffline();
            }
            columnView.requestRefresh();

            disableExpandIfOffline();

            requestTags();
            requestStockList();
        } else if (action == 2) {
            cancelTagRequest();
            cancelListRequest();
            cancelQuoteRequest();

            requestTags();
            requestStockList();
        }
    }

    @Override
    public void onItemClick(View view, List<QuoteItem> dataSet, int position) {
        if (dataSet != null && !dataSet.isEmpty()) {
            ArrayList<StockQuote> stockList = new ArrayList<>();
            for (QuoteItem quoteItem : dataSet) {
                stockList.add(new StockQuote(quoteItem.market, quoteItem.code));
            }

            MarketNavigator.gotoStockDetail(getContext(), stockList, position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        if (isChecked) {
            Context context = getContext();
            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                AppRouter.openAuthPage(context, "7");
                buttonView.setChecked(false);
                return;
            }
            if (!FeatureFlags.isEnabled(context)) {
                showHintDialog(context);
                buttonView.setChecked(false);
                return;
            }
        }
        setExpandMode(isChecked);
        TeachAnalytics.trackCount("bkxqy026");
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (view.getId() == IdRes.date_layout) {
            showDatePicker(context);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month || calendar.get(Calendar.DATE) != dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, dayOfMonth);

            int tradeDate = CommonUtils.millisToDate(calendar.getTimeInMillis());

            setSortType(tradeDate);
            setTradeDate(tradeDate);
        }
    }

    @Override
    public void onStockChanged(StockQuote s) {
        // Read before super.onStockChanged, so loading starts only on the first non-null stock. Later
        // calls just store the value.
        boolean init = stockData == null && s != null;
        super.onStockChanged(s);
        if (init && isInForeground()) {
            cancelTagRequest();
            cancelListRequest();
            cancelQuoteRequest();

            requestTags();
            requestStockList();
        }
    }

    private void disableExpandIfOffline() {
        // When expand mode is on but the user no longer holds any required auth id, the columns
        // are rebuilt without the extra columns. The switch is then unchecked in code, which the
        // `isPressed` guard in `onCheckedChanged` ignores.
        if (expandMode && !AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS)) {
            setExpandMode(false);
            expandSwitch.setChecked(false);
        }
    }

    private TagTextDrawable buildTagDrawable(Context context, String tag) {
        // Builds the red rounded badge shown after a stock name. A tag longer than two characters
        // uses the separate long text-size dimension. Bounds are set to the intrinsic size so the
        // drawable has a size before it is attached.
        Resources resources = getResources();

        int textSize = resources.getDimensionPixelSize(tag.length() > 2 ? DrawableIds.stock_tag_text_size_long : DrawableIds.stock_tag_text_size);
        int paddingSize = resources.getDimensionPixelSize(DrawableIds.stock_tag_padding);
        int radiusSize = resources.getDimensionPixelSize(DrawableIds.stock_tag_radius);
        int iconType = resources.getDimensionPixelSize(DrawableIds.stock_tag_icon_size);

        TagTextDrawable drawable = TagTextDrawable.builder()
                .fontSize(textSize)
                .padding(paddingSize)
                .radius(radiusSize)
                .textColor(0xFFFF353E)
                .border(1, 0xFFFF353E)
                .buildRoundRect(tag, 0, iconType);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void setupColumns(Context context) {
        // Creates a new adapter on each call, so the column set always follows the current
        // `expandMode`. The default sort is column 4 with order 2, which `compareBy` treats as
        // reversed. A sort change by the user re-sorts through `refreshList`.
        columnView.setSupportExpand(expandMode);

        columnAdapter = new RankingColumnAdapter(expandMode);
        columnAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        columnAdapter.setSortColumn(4);
        columnAdapter.setSortOrder(2);
        columnAdapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshList();
            }
        });

        columnView.setAdapter(columnAdapter);
        columnView.setMaskEnable(true);
        columnView.setItemClickListener(this);
        columnView.rebuild(false);
    }

    private void refreshList() {
        // Skips sorting for an empty list or order 0. The quote request is posted rather than
        // called directly so it runs after the current main-thread work, once the new data has
        // been handed to the view. It asks for quotes of every row.
        if (!stockList.isEmpty() && columnAdapter.getSortOrder() != 0) {
            Collections.sort(stockList, columnAdapter);
        }
        columnView.setData(stockList);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                requestQuotes(true);
            }
        });
    }

    private void setExpandMode(boolean mode) {
        // Does nothing when the mode is unchanged. Otherwise it rebuilds the columns and then
        // re-binds the current rows to the new adapter.
        if (expandMode != mode) {
            expandMode = mode;
            setupColumns(getContext());
            refreshList();
        }
    }

    private void showHintDialog(Context context) {
        // Explains that the expand mode needs an upgrade; only the positive button does something,
        // opening the upgrade page.
        MessageDialog hintDialog = new MessageDialog(context);
        hintDialog.setTitle(InfoStrings.hint_dialog_title);
        hintDialog.setMessage(getString(InfoStrings.hint_dialog_message, "\u4e2a\u80a1\u7405\u740a\u699c"));
        hintDialog.setNegativeButton(InfoStrings.hint_dialog_cancel, null);
        hintDialog.setPositiveButton(InfoStrings.hint_dialog_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUpgradePage(v.getContext());
            }
        });
        hintDialog.show();
    }

    private void showContent() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showDatePicker(Context context) {
        // The picker opens on the last trade date, or on today before any date is known, and its
        // max date is now, so future days cannot be picked.
        DatePickerDialog dialog = new DatePickerDialog(context, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        long currentTime = System.currentTimeMillis();
        CommonUtils.setMaxDate(dialog.getDatePicker(), currentTime);

        dialog.show();
    }

    private void showEmptyData() {
        columnView.setVisibility(View.GONE);
        emptyView.showEmpty(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private List<QuoteItem> getVisibleItems(boolean isAll) {
        // With `isAll` the field list itself is returned, not a copy. Otherwise it collects the
        // rows between the first and last visible positions, skipping positions outside the list;
        // with 5 rows and visible positions 3 to 9, only rows 3 and 4 are returned. When the
        // layout has no visible children both positions are `NO_POSITION` and the result is empty.
        if (isAll) {
            return stockList;
        }
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final int endPosition = layoutManager.findLastVisibleItemPosition();

        List<QuoteItem> visibleList = new ArrayList<>();
        if (firstPosition != RecyclerView.NO_POSITION && endPosition != RecyclerView.NO_POSITION) {
            for (int position = firstPosition; position <= endPosition; position++) {
                if (position >= 0 && position < stockList.size()) {
                    visibleList.add(stockList.get(position));
                }
            }
        }
        return visibleList;
    }

    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        // Retry reloads only the list, showing the loading state until the response arrives; tags
        // are not requested again here.
        emptyView.showEmptyWithAction(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_retry), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListRequest();
                showLoading();
                requestStockList();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void requestTags() {
        // Uses request id 0 on `dataService`, which `cancelTagRequest` cancels. On success the map
        // is cleared before copying, so an empty response removes all tags. On failure the old
        // tags stay.
        if (stockData == null) {
            return;
        }

        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        dataService.requestStockTags(0, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!isInForeground()) {
                    return;
                }

                if (context.isSuccessful()) {
                    tagMap.clear();
                    Map<String, Integer> dataMap = context.getTagMap();
                    if (dataMap != null && !dataMap.isEmpty()) {
                        tagMap.putAll(dataMap);
                    }
                    columnView.requestRefresh();
                }
            }
        });
    }

    private void requestQuotes(final boolean isAll) {
        // Cancelling first keeps at most one quote request (id 0) in flight. With `isAll` it
        // fetches every row, then subscribes only the rows visible when the response arrives.
        // Without it, as after a scroll stops, it fetches the visible rows and subscribes nothing.
        cancelQuoteRequest();
        if (scrolling || stockList.isEmpty()) {
            return;
        }

        List<QuoteItem> visibleList = getVisibleItems(isAll);
        if (visibleList.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        for (QuoteItem quoteItem : visibleList) {
            request.addStock(quoteItem.market, quoteItem.code);
        }
        quoteService.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!isInForeground()) {
                    return;
                }

                if (dataSet.isSuccessful()) {
                    List<StockQuote> quoteList = dataSet.getStockList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        for (StockQuote stockQuote : quoteList) {
                            // Uses the same "market_code" key as every lookup in binding and
                            // sorting.
                            quoteMap.put(stockQuote.market + "_" + stockQuote.code, stockQuote);
                        }
                        columnView.requestRefresh();
                    }
                    if (isAll) {
                        List<QuoteItem> visibleList = getVisibleItems(false);
                        if (visibleList != null && !visibleList.isEmpty()) {
                            List<Integer> marketList = new ArrayList<>();
                            List<String> codeList = new ArrayList<>();
                            for (QuoteItem quoteItem : visibleList) {
                                marketList.add(quoteItem.market);
                                codeList.add(quoteItem.code);
                            }
                            quoteService.subscribe(0, marketList, codeList);
                        }
                    }
                }
            }
        });
    }

    private void requestStockList() {
        // With no current stock it shows the empty state instead of requesting. The date sent is
        // `sortType`, and request id 1 matches `cancelListRequest`.
        if (stockData == null) {
            showEmptyData();
            return;
        }

        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        request.setDate(sortType);

        dataService.requestStockRanking(1, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!isInForeground()) {
                    return;
                }

                if (context.isSuccessful()) {
                    // The trade date comes from the response, so the label shows the date the
                    // server actually answered for.
                    setTradeDate(context.getTradeDate());

                    // Cancelled before the rows are replaced, because an in-flight quote request
                    // was built for the old rows.
                    cancelQuoteRequest();

                    stockList.clear();
                    List<QuoteItem> dataList = context.getRankingList();
                    if (dataList != null && !dataList.isEmpty()) {
                        stockList.addAll(dataList);
                    }

                    if (stockList.isEmpty()) {
                        showEmptyData();
                    } else {
                        showContent();
                    }

                    refreshList();
                } else if (stockList.isEmpty()) {
                    showNetworkError();
                }
            }
        });
    }

    private void cancelListRequest() {
        dataService.cancel(1);
    }

    private void cancelQuoteRequest() {
        quoteService.cancel(0);
    }

    private void cancelTagRequest() {
        dataService.cancel(0);
    }

    private void setSortType(int value) {
        // Only a different date triggers work. The list is cleared before the new request, so the
        // loading state shows, and a failed request then leads to the network error because the
        // list is empty.
        if (sortType != value) {
            sortType = value;

            cancelListRequest();
            cancelQuoteRequest();

            stockList.clear();

            showLoading();

            requestStockList();
        }
    }

    private void setTradeDate(int value) {
        // A date that `CommonUtils.dateToMillis` turns into 0 is ignored, leaving the previous
        // date, `calendar` and label unchanged.
        if (dateValue != value) {
            long timestamp = CommonUtils.dateToMillis(value);
            if (timestamp != 0) {
                dateValue = value;
                calendar.setTimeInMillis(timestamp);

                dateText.setText(CommonUtils.formatDate(timestamp));
            }
        }
    }
}
