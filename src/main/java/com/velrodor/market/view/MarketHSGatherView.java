/*
 * Builds the market summary panel: a horizontal list of eight fixed rows and a detail area that
 * shows the layout for the selected row. While the view is active, it requests quote data for the
 * current and previous trade dates and a summary price map. Each response callback writes
 * formatted text into the rows' GatherItem objects and redraws the list. The active flag, set by
 * stop() and cleared by start(), gates both the requests and every callback. A broadcast receiver,
 * registered while the view is attached, reloads quote data when the trade date changes, and
 * clicking a row changes selectedType, which restyles the rows and swaps the detail view.
 */
package com.velrodor.market.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.ExtraInfo;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPExchangeView;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.model.DzStockExtra;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 大盘页股市汇总视图
 */
public class MarketHSGatherView extends LinearLayout implements Presenter<BaseRefreshFragment> {
    /**
     * Sends the current-day quote request under id 0, the id cancelQuoteRequests uses; the
     * previous-day request goes through the static RequestApi call instead.
     */
    private RequestManager quoteManager;
    /**
     * Sends the summary request under id 0, which cancelGatherRequests cancels.
     */
    private QuoteRequester dataManager;

    /**
     * Scrolled so that a clicked row comes into view.
     */
    private UPHScrollView scrollView;
    private UPAdapterListView listView;
    /**
     * Detail area fed by typeAdapter; start() pauses its holders and stop() resumes them.
     */
    private UPExchangeView exchangeView;

    /**
     * Null while unregistered; the null checks in register and unregister keep it from being
     * registered twice or unregistered when absent.
     */
    private BroadcastReceiver tradeDateReceiver;

    private GatherAdapter gatherAdapter;
    private ExchangeAdapter typeAdapter;

    /**
     * Type of the row whose detail is shown; -1 matches no row, so the constructor's setType(2)
     * always takes effect. GatherItemHolder.bind reads it to style each row.
     */
    private int selectedType = -1;
    /**
     * Set true by stop() and false by start(); callbacks and the receiver check it, so responses
     * that arrive after deactivation do not touch the rows.
     */
    private boolean active = false;

    public MarketHSGatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHSGatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        quoteManager = new RequestManager(context, 10000);
        dataManager = new QuoteRequester(context, 10000);

        // Inflated with this view as parent, so the ids found below are children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(ResourceIds.hsGatherView, this);

        scrollView = findViewById(IdRes.gatherScrollView);
        listView = findViewById(IdRes.gatherListView);
        exchangeView = findViewById(IdRes.gatherExchangeView);

        gatherAdapter = new GatherAdapter(context);
        listView.setAdapter(gatherAdapter);

        typeAdapter = new ExchangeAdapter();
        exchangeView.setAdapter(typeAdapter);

        // Must come after both adapters exist, because setType calls gatherAdapter and
        // typeAdapter.
        setType(2);
    }

    /**
     * Nothing is taken from the fragment; all wiring is done in the constructor.
     */
    @Override
    public void init(BaseRefreshFragment fragment) {
    }

    /**
     * Called from onAttachedToWindow; the receiver is created and registered once per attach,
     * since detaching clears the field.
     */
    private void registerTradeDateReceiver() {
        if (tradeDateReceiver == null) {
            tradeDateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Acts only while active: it cancels the pending current-day request and
                    // re-requests both days, leaving the summary request as it is.
                    if ("com.velrodor.common.ACTION_TRADE_DATE_CHANGED".equals(intent.getAction()) && active) {
                        //当前页面是可见的，且交易日期发生变化
                        cancelQuoteRequests();
                        requestQuoteData();
                    }
                }
            };
            // Registered on the view's Context, the same Context that unregisterTradeDateReceiver
            // later uses.
            IntentFilter filter = new IntentFilter("com.velrodor.common.ACTION_TRADE_DATE_CHANGED");
            getContext().registerReceiver(tradeDateReceiver, filter);
        }
    }

    /**
     * 请求行情数据
     */
    private void requestQuoteData() {
        // Both requests ask for 20 rows; the current-day result fills rows 2 to 8 through
        // updateQuote, and the previous-day result fills only row 8's subValue.
        int today = TradeSessionManager.currentTradeDate(getContext());
        QuoteRequest quoteRequest = new QuoteRequest();
        quoteRequest.setPageSize(20);
        quoteRequest.setTradeDate(today);
        quoteManager.requestType5(0, quoteRequest, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                // Drops the response when inactive; a failed response or a null extra leaves every
                // row unchanged.
                if (!active) {
                    return;
                }
                if (context.isSuccess()) {
                    ExtraInfo extra = context.getDataExtra();
                    if (extra != null) {
                        // A null extra.data still reaches updateQuote and clears rows 2 to 8,
                        // which bind then shows as "--".
                        gatherAdapter.updateQuote(extra.data);
                    }
                }
            }
        });

        // When getPrevTradeDate returns -1 nothing is requested, and row 8 keeps whatever subValue
        // it had.
        int lastDate = KLineApi.getPrevTradeDate(today, 0);
        if (lastDate != -1) {
            QuoteRequest quoteRequestLast = new QuoteRequest();
            quoteRequestLast.setPageSize(20);
            quoteRequestLast.setTradeDate(lastDate);
            // Sent through the static RequestApi rather than quoteManager, so it carries no
            // request id.
            RequestApi.requestType5(getContext(), quoteRequestLast, new ResponseListener() {
                @Override
                public void onResponse(RequestContext context) {
                    if (!active) {
                        return;
                    }
                    if (context.isSuccess()) {
                        ExtraInfo extra = context.getDataExtra();
                        if (extra != null) {
                            gatherAdapter.updateQuoteYesterday(extra.data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求汇总数据
     */
    private void requestGatherData() {
        // Asks for 4 entries with sort type 2; only the DzStockExtra under key 4 of the price map
        // is used, and it fills row 1.
        QuoteRequest quoteRequest = new QuoteRequest();
        quoteRequest.setPageSize(4);
        quoteRequest.setSortType(2);
        dataManager.requestSummary(0, quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet response) {
                if (!active) {
                    return;
                }
                if (response.isSuccess()) {
                    Map<Integer, DzStockExtra> map = response.getPriceMap();
                    // A missing map or a missing key leaves row 1 untouched; a key mapped to null
                    // clears its value.
                    if (map != null && map.containsKey(4)) {
                        gatherAdapter.updateUpDown(map.get(4));
                    }
                }
            }
        });
    }

    /**
     * 取消行情请求
     */
    private void cancelQuoteRequests() {
        // Id 0 matches the id passed to `requestType5`.
        quoteManager.cancelRequest(0);
    }

    /**
     * 取消汇总数据请求
     */
    private void cancelGatherRequests() {
        dataManager.cancelRequests(0);
    }

    /**
     * 设置选中的类型
     *
     * @param type 类型
     */
    private void setType(int type) {
        // Choosing the current type again does nothing here, so clicking the selected row only
        // scrolls and logs.
        if (selectedType != type) {
            selectedType = type;
            // Full redraw, so every row recomputes its background and indicator against the new
            // selectedType.
            gatherAdapter.notifyDataSetChanged();
            // findItemByType returns null for a type that no row has.
            typeAdapter.setData(gatherAdapter.findItemByType(type));
        }
    }

    @Override
    public void start() {
        // The flag is cleared first so that callbacks already in flight return early; then both
        // requests are cancelled and the detail holders are paused.
        active = false;
        cancelQuoteRequests();
        cancelGatherRequests();
        exchangeView.pauseHolders();
    }

    @Override
    public void stop() {
        // The flag must be set before requesting, or every callback would discard its response.
        active = true;
        requestQuoteData();
        requestGatherData();
        exchangeView.resumeHolders();
    }

    @Override
    public void destroy() {
        // Only while active: cancels and re-issues both requests, then re-notifies the detail
        // adapter; when inactive it does nothing.
        if (active) {
            cancelQuoteRequests();
            cancelGatherRequests();
            requestQuoteData();
            requestGatherData();
            typeAdapter.notifyChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerTradeDateReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is unregistered before the superclass handles the detach.
        unregisterTradeDateReceiver();
        super.onDetachedFromWindow();
    }

    /**
     * Public so an owner can unregister early; after the first call the field is null, so later
     * calls do nothing.
     */
    public void unregisterTradeDateReceiver() {
        if (tradeDateReceiver != null) {
            getContext().unregisterReceiver(tradeDateReceiver);
            tradeDateReceiver = null;
        }
    }

    /**
     * 股市汇总适配器
     */
    private class GatherAdapter extends UPAdapterListView.ListAdapter {
        /**
         * Fixed list of eight rows in display order, types 1 to 8; the update methods find rows by
         * type, not by position.
         */
        private List<GatherItem> items;
        /**
         * Shared by every SpannableString built here; each string gets each span only once,
         * because setting the same span object twice on one Spannable moves it rather than adding
         * a second one.
         */
        private ForegroundColorSpan riseSpan;
        private ForegroundColorSpan fallSpan;

        GatherAdapter(Context context) {
            items = new ArrayList<>();
            items.add(new GatherItem(1, InfoStrings.gatherUpDownTitle));
            items.add(new GatherItem(2, InfoStrings.gatherAmountTitle));
            items.add(new GatherItem(3, InfoStrings.gatherVolumeTitle));
            items.add(new GatherItem(4, InfoStrings.gatherNetInflowTitle));
            items.add(new GatherItem(5, InfoStrings.gatherUpDownCountTitle));
            items.add(new GatherItem(6, InfoStrings.gatherLimitCountTitle));
            items.add(new GatherItem(7, InfoStrings.gatherRiseFallTitle));
            items.add(new GatherItem(8, InfoStrings.gatherRatioTitle));
            // Colors are read from QuoteColorUtil once, at construction, so later color changes
            // are not picked up.
            riseSpan = new ForegroundColorSpan(QuoteColorUtil.getUpColor(context));
            fallSpan = new ForegroundColorSpan(QuoteColorUtil.getDownColor(context));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates GatherItemHolder.
         */
        @Override
        public void onBindViewHolder(UPAdapterListView.ListHolder holder, int position) {
            ((GatherItemHolder) holder).bind(items.get(position));
        }

        @Override
        public UPAdapterListView.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false; the list view adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.gatherListItem, parent, false);
            return new GatherItemHolder(itemView);
        }

        /**
         * 根据类型找出数据项
         *
         * @param type 类型
         * @return 数据项
         */
        GatherItem findItemByType(int type) {
            // Linear scan; the first row with the type wins, and null is returned when none
            // matches.
            for (GatherItem item : items) {
                if (item.type == type) {
                    return item;
                }
            }
            return null;
        }

        /**
         * 更新当日行情汇总数据
         *
         * @param data 行情数据
         */
        void updateQuote(ExtraInfo.ExtraData data) {
            // Each row type reads its own fields from data; a null data clears the fields that row
            // owns, so bind shows "--".
            for (GatherItem item : items) {
                if (item.type == 2) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        item.value = NumberFormatter.formatShort(data.amount);
                        item.subValue = "昨: " + NumberFormatter.formatShort(data.amountPrev);
                    }
                } else if (item.type == 3) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        // Volume gets two fixed decimals plus the 亿 suffix, for today and the
                        // previous value alike.
                        item.value = NumberFormatter.formatFixed(data.volume, 2, true) + "亿";
                        item.subValue = "昨: " + NumberFormatter.formatFixed(data.volumePrev, 2, true) + "亿";
                    }
                } else if (item.type == 4) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        item.value = NumberFormatter.formatNumber(data.netInflow);
                        item.subValue = "昨: " + NumberFormatter.formatNumber(data.netInflowPrev);
                    }
                } else if (item.type == 5) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        String upText = String.valueOf(data.upCount);
                        String downText = String.valueOf(data.downCount);
                        // Counts are joined by "/": for upCount 120 and downCount 30 the text is
                        // "120/30", the rise color covers [0,3) and the fall color [4,6), skipping
                        // the slash.
                        SpannableString ss = new SpannableString(upText + "/" + downText);
                        ss.setSpan(riseSpan, 0, upText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fallSpan, upText.length() + 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        item.value = ss;

                        upText = String.valueOf(data.upCountPrev);
                        downText = String.valueOf(data.downCountPrev);
                        // The "昨: " prefix is three characters, so the spans shift by 3 and the
                        // fall span starts one past the slash: for 12 and 5 the text "昨: 12/5"
                        // gets rise on [3,5) and fall on [6,7).
                        ss = new SpannableString("昨: " + upText + "/" + downText);
                        ss.setSpan(riseSpan, 3, upText.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fallSpan, upText.length() + 4, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        item.subValue = ss;
                    }
                } else if (item.type == 6) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        item.value = String.valueOf(data.limitCount);
                        item.subValue = "昨: " + data.limitCountPrev;
                    }
                } else if (item.type == 7) {
                    if (data == null) {
                        item.value = null;
                        item.subValue = null;
                    } else {
                        // Same span layout as row 5, built from rise and fall instead of the up
                        // and down counts.
                        String upText = String.valueOf(data.rise);
                        String downText = String.valueOf(data.fall);
                        SpannableString ss = new SpannableString(upText + "/" + downText);
                        ss.setSpan(riseSpan, 0, upText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fallSpan, upText.length() + 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        item.value = ss;

                        upText = String.valueOf(data.risePrev);
                        downText = String.valueOf(data.fallPrev);
                        ss = new SpannableString("昨: " + upText + "/" + downText);
                        ss.setSpan(riseSpan, 3, upText.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fallSpan, upText.length() + 4, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        item.subValue = ss;
                    }
                } else if (item.type == 8) {
                    // Row 8 sets only its value here; its subValue comes from the previous trade
                    // date through updateQuoteYesterday.
                    if (data == null) {
                        item.value = null;
                    } else {
                        item.value = NumberFormatter.formatNumber(data.ratio);
                    }
                }
            }
            // One notify after the loop redraws all rows together.
            notifyDataSetChanged();
        }

        /**
         * 更新昨日量比
         *
         * @param data 行情数据
         */
        void updateQuoteYesterday(ExtraInfo.ExtraData data) {
            // Touches only row 8's subValue, using the previous date's own ratio.
            for (GatherItem item : items) {
                if (item.type == 8) {
                    if (data == null) {
                        item.subValue = null;
                    } else {
                        item.subValue = "昨: " + NumberFormatter.formatNumber(data.ratio);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 更新涨跌家数
         *
         * @param data 股票数据
         */
        void updateUpDown(DzStockExtra data) {
            for (GatherItem item : items) {
                if (item.type == 1) {
                    if (data == null) {
                        item.value = null;
                    } else {
                        // The counts are separated by " : ", which is three characters: for 8 and
                        // 15 the text "8 : 15" gets rise on [0,1) and fall on [4,6).
                        String upText = String.valueOf(data.zChg5Num);
                        String downText = String.valueOf(data.dChg5Num);
                        SpannableString ss = new SpannableString(upText + " : " + downText);
                        ss.setSpan(riseSpan, 0, upText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(fallSpan, upText.length() + 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        item.value = ss;
                    }
                    // The subtitle is a fixed label, set even when data is null.
                    item.subValue = "(>5% : <-5%)";
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 股市汇总数据项
     */
    private static class GatherItem {
        public int type;
        /**
         * A string resource id; 0 makes bind show "--" as the title.
         */
        public int titleRes;
        /**
         * CharSequence so that colored SpannableStrings can be stored; null or empty shows as
         * "--".
         */
        public CharSequence value;
        public CharSequence subValue;

        GatherItem(int type, int titleRes) {
            this.type = type;
            this.titleRes = titleRes;
        }
    }

    /**
     * 股市汇总Item项
     */
    private class GatherItemHolder extends UPAdapterListView.ListHolder implements View.OnClickListener{
        private View container;
        private UPAutoSizeTextView nameText;
        private TextView valueText;
        private TextView subValueText;
        private View indicator;
        /**
         * Last bound row; null until bind runs, and onClick ignores clicks until then.
         */
        private GatherItem data;

        GatherItemHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(IdRes.gatherItemContainer);
            nameText = itemView.findViewById(IdRes.gatherItemName);
            valueText = itemView.findViewById(IdRes.gatherItemValue);
            subValueText = itemView.findViewById(IdRes.gatherItemSubValue);
            indicator = itemView.findViewById(IdRes.gatherItemIndicator);
            itemView.setId(View.generateViewId());
            itemView.setOnClickListener(this);
        }

        /**
         * Reads the outer selectedType, which is why this holder is an inner class.
         */
        void bind(GatherItem data) {
            this.data = data;
            Context context = itemView.getContext();
            // Null data maps to type -1; once the constructor has set a row type, -1 never counts
            // as selected.
            int type = (data == null ? -1 : data.type);
            if (selectedType == type) {
                container.setBackgroundResource(ImageIds.gatherItemSelectedBg);
            } else {
                container.setBackgroundResource(ImageIds.gatherItemNormalBg);
            }
            int titleRes = data == null ? 0 : data.titleRes;
            nameText.setText(titleRes == 0 ? "--" : context.getString(titleRes));
            CharSequence value = data == null ? null : data.value;
            valueText.setText(TextUtils.isEmpty(value) ? "--" : value);
            CharSequence subValue = data == null ? null : data.subValue;
            subValueText.setText(TextUtils.isEmpty(subValue) ? "--" : subValue);
            if (selectedType == type) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                setType(data.type);
                // Runs even when the type did not change, since setType's guard skips only the
                // redraw.
                scrollView.scrollToView(itemView, true);
                TeachAnalytics.trackEvent("hqhs016");
            }
        }
    }

    /**
     * 选中类型对应视图的适配器
     */
    private static class ExchangeAdapter extends UPExchangeView.ExchangeAdapter {
        /**
         * Selected row; setData replaces it and notifies the exchange view.
         */
        private GatherItem data;

        @Override
        public boolean isReady() {
            return data == null;
        }

        @Override
        public int getItemViewType() {
            // The view type is the row type, 1 to 8, which createHolder maps to a detail layout.
            return data.type;
        }

        @Override
        public UPExchangeView.ExchangeHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Each type inflates its own detail layout; any other type yields null.
            if (viewType == 1) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherUpDownDetail, parent, false), viewType);
            } else if (viewType == 2) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherAmountDetail, parent, false), viewType);
            } else if (viewType == 3) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherVolumeDetail, parent, false), viewType);
            } else if (viewType == 4) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherNetInflowDetail, parent, false), viewType);
            } else if (viewType == 5) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherUpDownCountDetail, parent, false), viewType);
            } else if (viewType == 6) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherLimitCountDetail, parent, false), viewType);
            } else if (viewType == 7) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherRiseFallDetail, parent, false), viewType);
            } else if (viewType == 8) {
                return new ExchangeItemHolder(inflater.inflate(ResourceIds.gatherRatioDetail, parent, false), viewType);
            }
            return null;
        }

        /**
         * Left empty: holders receive nothing from the selected row.
         */
        @Override
        public void bindHolder(UPExchangeView.ExchangeHolder holder, int position) {
        }

        void setData(GatherItem data) {
            this.data = data;
            notifyChanged();
        }
    }

    /**
     * Forwards the exchange view's resume and pause calls to the root of the detail layout.
     */
    private static class ExchangeItemHolder extends UPExchangeView.ExchangeHolder {
        private LifecycleListener item;

        ExchangeItemHolder(View view, int itemType) {
            super(view, itemType);
            // The cast requires every detail layout's root view to implement LifecycleListener;
            // any other root throws ClassCastException here.
            item = (LifecycleListener) view;
        }

        @Override
        public void markResumed() {
            // The base state is marked before the view resumes, and on pause the view pauses
            // before the base state, so the view's active span lies inside the holder's.
            super.markResumed();
            item.onResume();
        }

        @Override
        public void markPaused() {
            item.onPause();
            super.markPaused();
        }
    }
}
