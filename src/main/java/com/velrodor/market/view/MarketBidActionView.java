/*
 * Shows the top of a bid-action ranking as a short list with a "more" entry, plus an empty state
 * and an error state. requestBidList fetches up to five ranked items through quoteManager, keeps
 * at most four of them in bidItems and switches the visible container. When items remain it calls
 * requestBidDetails, which fetches quotes for those stocks and stores them in bidDetailCache.
 * BidListAdapter reads bidItems, and each BidItemHolder looks up its stock in that cache, so rows
 * are bound first with the ranking data and again once the quotes arrive. Both response callbacks
 * drop their result when the lifecycle object given through setLifeCycle is no longer valid.
 */
package com.velrodor.market.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.callback.LifecycleOwner;
import com.velrodor.common.callback.Validatable;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.AlarmUtils;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价异动的行情视图
 */
public class MarketBidActionView extends FrameLayout implements LifecycleOwner, View.OnClickListener {

    /**
     * Runs the ranking request in slot 1; cancelBidListUpdates stops that slot.
     */
    private RequestManager quoteManager;

    // 竞价异动的数据
    private View listContainer; // 竞价异动的列表容器
    private View moreView; // 更多
    private View emptyContainer; // 空容器
    private TextView emptyText; // 空文字
    private ImageView emptyImage; // 空图
    private View hintContainer; // 提示容器
    /**
     * Cleared and refilled only on a successful ranking response, so a failed refresh keeps the
     * previous rows on screen.
     */
    private List<QuoteItem> bidItems = new ArrayList<>(); // 竞价异动的列表数据
    private BidListAdapter listAdapter; // 竞价异动列表的adapter

    /**
     * Keyed by UPMarketDataCache.makeKey of set code and code; an entry is overwritten for the
     * same key and never removed in this class, so a row shows the last quote received for its
     * stock.
     */
    private SparseArray<StockQuote> bidDetailCache = new SparseArray<>(); // 竞价异动的详情缓存

    /**
     * Must be set before any response arrives, because both response callbacks call isValid on it
     * without a null check.
     */
    private Validatable lifeCycle; // 生命周期管理

    public MarketBidActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketBidActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        quoteManager = new RequestManager(context, 15_000);

        LayoutInflater.from(context).inflate(ResourceIds.marketBidActionView, this);

        listContainer = findViewById(IdRes.bidListContainer);
        emptyContainer = findViewById(IdRes.bidEmptyContainer);
        hintContainer = findViewById(IdRes.bidHintContainer);
        UPAdapterListView listView = listContainer.findViewById(IdRes.bidListView);
        listAdapter = new BidListAdapter();
        listView.setAdapter(listAdapter);

        moreView = listContainer.findViewById(IdRes.bidMore);
        moreView.setOnClickListener(this);

        emptyImage = emptyContainer.findViewById(IdRes.emptyImage);
        emptyText = emptyContainer.findViewById(IdRes.emptyText);
    }

    @Override
    public void onStart() {
        cancelBidListUpdates();
        cancelDetailUpdates();
    }

    @Override
    public void onStop() {
        requestBidList();
    }

    @Override
    public void setLifeCycle(Validatable lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.bidMore) {
            AppRouter.openMarketMainSub(v.getContext(), "bid", "chance");
        }
    }

    /**
     * Asks for the first five items of the ranking, so that a fifth tells that there are more than
     * the four shown; the adapter and the "more" entry follow the response.
     */
    private void requestBidList() {
        QuoteRequest request = new QuoteRequest();
        request.setType(0);
        request.setFilterTypes(new int[]{14, 15, 17});
        request.setCategory(2);
        request.setSortType(2);
        request.setStartIndex(0);
        request.setCount(5);
        quoteManager.startRank(1, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext result) {
                if (!lifeCycle.isValid()) {
                    return;
                }
                if (result.isSuccessful()) {
                    bidItems.clear();
                    List<QuoteItem> list = result.getItemList();
                    boolean showMore = false;
                    // A null or empty list leaves bidItems empty, which leads to the empty state
                    // below rather than the error state.
                    if (list != null && !list.isEmpty()) {
                        // For example, five returned items keep the first four and show "more",
                        // while four or fewer are kept whole and "more" is hidden.
                        if (list.size() > 4) { // 需要显示更多
                            bidItems.addAll(list.subList(0, 4));
                            showMore = true;
                        } else {
                            bidItems.addAll(list);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    if (showMore) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.GONE);
                    }
                    // Details are requested only when there are rows to fill.
                    if (bidItems.isEmpty()) {
                        showLoginHint();
                    } else {
                        showList();
                        requestBidDetails();
                    }
                } else if (bidItems.isEmpty()) {
                    showErrorHint();
                }
            }
        });
    }

    private void cancelBidListUpdates() {
        quoteManager.stop(1);
    }

    private void showList() {
        listContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        hintContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the empty icon with the empty-ranking text; it differs from showErrorHint only in that
     * text.
     */
    private void showLoginHint() {
        listContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(ImageIds.emptyIcon);
        emptyText.setText(InfoStrings.bidActionEmpty);
        hintContainer.setVisibility(View.GONE);
    }

    private void showErrorHint() {
        listContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(ImageIds.emptyIcon);
        emptyText.setText(InfoStrings.loadFailed);
        hintContainer.setVisibility(View.GONE);
    }

    private void requestBidDetails() {
        if (bidItems.isEmpty()) {
            return;
        }
        QuoteRequest r = new QuoteRequest();
        // One request covers all visible rows, so at most four stocks are asked for at once.
        for (QuoteItem item : bidItems) {
            r.add(item.setCode, item.code);
        }
        r.setFields(new int[]{7});

        KLineApi.requestQuote(getContext(), r, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!lifeCycle.isValid()) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    List<StockQuote> quoteList = dataSet.getIndexList();
                    // Null lists, empty lists and null entries are skipped; any quote returned is
                    // cached, whether or not its stock is still listed.
                    if (!(quoteList == null || quoteList.isEmpty())) {
                        for (StockQuote q : quoteList) {
                            if (q != null) {
                                bidDetailCache.put(UPMarketDataCache.makeKey(q.setCode, q.code), q);
                            }
                        }
                    }
                    // Rebinds all rows so each one picks up its quote from the cache.
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void cancelDetailUpdates() {
        quoteManager.stop(0);
    }

    /**
     * Reads bidItems directly, so any change to that list has to be followed by
     * notifyDataSetChanged.
     */
    private class BidListAdapter extends UPAdapterListView.Adapter {
        @Override
        public int getItemCount() {
            return bidItems.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int i) {
            ((BidItemHolder) holder).bind(bidItems.get(i));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the list attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.marketBidActionItem, parent, false);
            return new BidItemHolder(itemView);
        }
    }

    /**
     * Binds one ranking item into its row and handles taps on it; the item is kept in boundItem
     * for the click.
     */
    private class BidItemHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView codeText;
        private TextView sideText;
        private TextView changeText;
        private TextView amountText;
        private TextView turnoverText;
        private TextView volumeText;

        /**
         * The item from the latest bind, read by onClick; null until bind runs or when a null item
         * is bound.
         */
        private QuoteItem boundItem;

        BidItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.bidItemName);
            codeText = itemView.findViewById(IdRes.bidItemCode);
            sideText = itemView.findViewById(IdRes.bidItemSide);
            changeText = itemView.findViewById(IdRes.bidItemChange);
            amountText = itemView.findViewById(IdRes.bidItemAmount);
            turnoverText = itemView.findViewById(IdRes.bidItemTurnover);
            volumeText = itemView.findViewById(IdRes.bidItemVolume);

            itemView.setOnClickListener(this);
        }

        void bind(QuoteItem item) {
            boundItem = item;
            Context context = itemView.getContext();
            // Without any of the listed permissions the name and code are masked as "***"; with
            // them, a null item or an empty field shows "--".
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                String name = item == null ? null : item.name;
                nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            } else {
                nameText.setText("***");
            }
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                String code = item == null ? null : item.code;
                codeText.setText(TextUtils.isEmpty(code) ? "--" : code);
            } else {
                codeText.setText("***");
            }

            String sideStr;
            int color;
            int bgRes;
            int flatColor = QuoteColorUtil.getFlatColor(context);
            // A null item gets placeholder text, the flat color and resource 0, which removes any
            // background left from an earlier bind of this reused row.
            if (item == null) {
                sideStr = "--";
                color = flatColor;
                bgRes = 0;
            } else {
                sideStr = AlarmUtils.getAlarmTypeName(context, item.actionType);
                // The text color is a fixed ARGB value chosen by night mode, not by the item's
                // direction.
                color = AppConfig.isNightMode(context) ? 0xFFFFFFFF : 0xFF111111;
                bgRes = AlarmUtils.getAlarmTypeIcon(item.actionType);
            }
            sideText.setTextColor(color);
            sideText.setText(sideStr);
            sideText.setBackgroundResource(bgRes);

            String changeStr;
            int color2 = QuoteColorUtil.getFlatColor(context);
            if (item == null) {
                changeStr = "-";
            } else {
                double p1 = item.actionChangeRatio;
                // The same ratio is passed as both arguments of formatChangePercent, and its sign
                // picks the color.
                changeStr = MarketFormatter.formatChangePercent(p1, p1);
                color2 = QuoteColorUtil.getColorByValue(context, p1);
            }
            changeText.setTextColor(color2);
            changeText.setText(changeStr);

            String amountStr;
            int color3 = QuoteColorUtil.getFlatColor(context);
            // The value shown here comes from the detail cache, not from the ranking item, so it
            // reads "-" until requestBidDetails has stored a quote for this stock.
            StockQuote stockQuote = item == null ? null : bidDetailCache.get(UPMarketDataCache.makeKey(item.setCode, item.code));
            if (stockQuote != null) {
                double i = stockQuote.changeRatio;
                amountStr = MarketFormatter.formatChangePercent(i, i);
                color3 = QuoteColorUtil.getColorByValue(context, i);
            } else {
                amountStr = "-";
            }
            amountText.setTextColor(color3);
            amountText.setText(amountStr);

            String tmp;
            tmp = "-";
            if (item != null) {
                double u1 = item.turnoverRate;
                // Infinite or NaN rates keep the "-" placeholder, and so does a null item.
                if (!(Double.isInfinite(u1) || Double.isNaN(u1))) { // 无效数显示占位符
                    tmp = NumberFormatter.formatPercent(u1, false);
                }
            }
            turnoverText.setText(tmp);
            // This field shows the item's action time, formatted as a time.
            tmp = item == null ? "-" : NumberFormatter.formatTime(item.actionTime);
            volumeText.setText(tmp);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // With permission a tap opens the bound stock, if there is one; without it a URL is
            // started only when the context is an Activity, so taps from other contexts do
            // nothing.
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                if (boundItem != null) {
                    AppRouter.openStockInfo(context, boundItem.setCode, boundItem.code);
                }
            } else if (context instanceof Activity) {
                // Passes the URL built by AppRouter.buildTqlqUrl as the default argument of
                // getAuthAccountOrDefault and starts whatever URL that returns.
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.authIdsB, AppRouter.buildTqlqUrl("2")));
            }
        }
    }
}
