/*
 * Shows the market status header: a trade-status label with a timestamp, and a flipper that cycles
 * between two numeric values. While active it runs three loads: trade status once, a volume sum
 * over two codes once, and an index quote load that reposts itself on the handler every 60
 * seconds. Each callback drops its result when inactive. The two numeric loads stop the flipper,
 * store their value in the shared IndexAdapter, and restart flipping only when the turnover item
 * holds a value. stop() turns the view on and start() turns it off.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.IndexInfo;
import com.velrodor.market.dataset.model.MarketInfo;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 大盘页头部状态View
 */
public class MarketHSStatusView extends ConstraintLayout implements Presenter<BaseRefreshFragment> {
    /**
     * Sends the trade-status request under id 0.
     */
    private QuoteRequester indexManager;
    /**
     * Sends the volume request under id 0.
     */
    private QuoteRequester volumeManager;

    private TextView statusText;
    private TextView timeText;
    private AdapterViewFlipper flipper;

    private IndexAdapter adapter;
    /**
     * Bound to the looper of the thread that builds the view; it runs refreshTask.
     */
    private Handler handler = new Handler();
    /**
     * Last status shown; starts at 0, and setTradeStatus redraws only when a different status
     * arrives, so a first status of 0 leaves the texts unset.
     */
    private byte tradeStatus = 0;
    private boolean active = false;

    public MarketHSStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHSStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        indexManager = new QuoteRequester(context);
        volumeManager = new QuoteRequester(context, 60000);

        LayoutInflater.from(context).inflate(ResourceIds.hsStatusView, this);

        Resources res = getResources();

        statusText = findViewById(IdRes.statusText);
        timeText = findViewById(IdRes.statusTime);
        flipper = findViewById(IdRes.statusFlipper);

        CommonUtils.setFlipperAnimations(flipper, res.getDimensionPixelSize(DrawableIds.flipperAnimOffset), 300L);
        adapter = new IndexAdapter(context);
        flipper.setAdapter(adapter);
    }

    @Override
    public void init(BaseRefreshFragment fragment) {

    }

    private void loadIndexes() {
        // The response's market items of type 1 and type 0 are summed into the turnover value.
        QuoteRequest quoteRequest = new QuoteRequest(62, null);
        KLineApi.requestIndexQuotes(getContext(), quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet response) {
                if (!active) {
                    return;
                }
                if (response.isSuccess()) {
                    MarketInfo marketInfo = response.getMarketInfo();
                    // Both start at 0, so missing or empty items give a turnover of 0, and a
                    // repeated type keeps its last value; for type 1 = 3.2e11 and type 0 = 4.1e11
                    // the turnover is 7.3e11.
                    double sz = 0f;
                    double hs = 0f;
                    if (marketInfo != null && marketInfo.items != null && marketInfo.items.length > 0) {
                        for (MarketInfo.Item item : marketInfo.items) {
                            if (item.type == 1) {
                                sz = item.value;
                            } else if (item.type == 0) {
                                hs = item.value;
                            }
                        }
                    }
                    // Flipping stops while the adapter changes and resumes only if hasValue, which
                    // checks the turnover item alone.
                    flipper.stopFlipping();
                    adapter.setTurnover(sz + hs);
                    if (adapter.hasValue()) {
                        flipper.startFlipping();
                    }
                }
                // Reposts after 60 s whether or not the request succeeded; the early return above
                // ends the loop once the view is inactive.
                handler.postDelayed(refreshTask, 60000L);
            }
        });
    }

    /**
     * Calls loadIndexes only while active, so a post that fires after start() does nothing.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (active) {
                loadIndexes();
            }
        }
    };

    private void scheduleRefresh() {
        // Drops any pending refreshTask before posting one that runs at once.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    private void loadVolumeSum() {
        QuoteRequest quoteRequest = new QuoteRequest();
        // Data type 3 with two codes under markets 1 and 0; the callback sums range.value over the
        // returned quotes.
        quoteRequest.setDataType((byte) 3);
        quoteRequest.addCode(1, "000001");
        quoteRequest.addCode(0, "399001");
        volumeManager.requestVolume(0, quoteRequest, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet response) {
                if (!active) {
                    return;
                }
                if (response.isSuccess()) {
                    List<StockQuote> quotes = response.getIndexList();
                    // Quotes without a range are skipped and a null or empty list gives 0; for two
                    // ranges of 5.0e10 and 6.5e10 the value is 1.15e11.
                    double value = 0;
                    if (quotes != null && !quotes.isEmpty()) {
                        for (StockQuote quote : quotes) {
                            if (quote.range != null) {
                                value += quote.range.value;
                            }
                        }
                    }
                    // Same stop, update and restart sequence as loadIndexes, but it writes the
                    // index item.
                    flipper.stopFlipping();
                    adapter.setIndexValue(value);
                    if (adapter.hasValue()) {
                        flipper.startFlipping();
                    }
                }
            }
        });
    }

    private void loadTradeStatus() {
        indexManager.requestTradeStatus(0, 0, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet response) {
                if (!active) {
                    return;
                }
                if (response.isSuccess()) {
                    IndexInfo indexInfo = response.getQuoteInfo();
                    // A response without quote info leaves the status unchanged.
                    if (indexInfo != null) {
                        setTradeStatus(indexInfo.status);
                    }
                }
            }
        });
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    private void cancelVolumeRequest() {
        volumeManager.cancelRequests(0);
    }

    private void cancelIndexRequest() {
        indexManager.cancelRequests(0);
    }

    private void refreshStatusText() {
        String statusText =  MarketFormatter.getPeriodName(getContext(), tradeStatus);
        // A null or empty period name shows "--"; the time shown is the device clock when the
        // status changed, not a time from the response.
        this.statusText.setText(TextUtils.isEmpty(statusText) ? "--" : statusText);
        long now = System.currentTimeMillis();
        this.timeText.setText(CommonUtils.formatDateTimeText(now));
    }

    private void setTradeStatus(byte status) {
        if (tradeStatus != status) {
            tradeStatus = status;
            refreshStatusText();
        }
    }

    @Override
    public void start() {
        // The flag is cleared first so that callbacks in flight return early; then both requests
        // and the pending refresh are cancelled.
        active = false;
        cancelIndexRequest();
        cancelVolumeRequest();
        cancelRefresh();
    }

    @Override
    public void stop() {
        // The flag must be set before loading, or every callback and refreshTask would exit at
        // once.
        active = true;
        loadTradeStatus();
        loadVolumeSum();
        scheduleRefresh();
    }

    @Override
    public void destroy() {
        // Only while active: cancels everything, then reloads status and volume and restarts the
        // polling loop.
        if (active) {
            cancelIndexRequest();
            cancelVolumeRequest();
            cancelRefresh();
            loadTradeStatus();
            loadVolumeSum();
            scheduleRefresh();
        }
    }

    /**
     * Backs the flipper with two fixed items, the index value at position 0 and turnover at
     * position 1; the setters change an item in place and notify.
     */
    private static class IndexAdapter extends BaseAdapter {
        private List<IndexItem> items;
        private IndexItem indexItem;
        private IndexItem turnoverItem;

        IndexAdapter(Context context) {
            items = new ArrayList<>();
            indexItem = new IndexItem(context.getString(InfoStrings.statusIndexLabel));
            turnoverItem = new IndexItem(context.getString(InfoStrings.statusTurnoverLabel));
            items.add(indexItem);
            items.add(turnoverItem);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IndexItem getItem(int position) {
            // Out-of-range positions return null, which IndexHolder.bind shows as "--" with a
            // value of 0.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            View itemView = convertView;
            IndexHolder holder;
            // A new view stores its IndexHolder as a tag, and a recycled view reads it back, so
            // inflation happens only once per view.
            if (itemView == null) {
                itemView = LayoutInflater.from(context).inflate(ResourceIds.hsStatusFlipperItem, parent, false);
                holder = new IndexHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (IndexHolder) itemView.getTag();
            }
            holder.bind(getItem(position));
            return itemView;
        }

        boolean hasValue() {
            // Checks only the turnover item, so an index value alone never restarts flipping.
            return !MathUtil.isInvalid(turnoverItem.value);
        }

        void setTurnover(double value) {
            turnoverItem.value = value;
            notifyDataSetChanged();
        }

        void setIndexValue(double value) {
            indexItem.value = value;
            notifyDataSetChanged();
        }
    }

    private static class IndexHolder {
        View root;
        private TextView labelView;
        private TextView valueView;

        IndexHolder(View itemView) {
            root = itemView;
            labelView = root.findViewById(IdRes.statusFlipperLabel);
            valueView = root.findViewById(IdRes.statusFlipperValue);
        }

        void bind(IndexItem data) {
            Context context = root.getContext();
            String label = (data == null ? null : data.label);
            labelView.setText(TextUtils.isEmpty(label) ? "--" : label);
            // Null data is treated as 0 for both the text and the color.
            double value = data == null ? 0 : data.value;
            valueView.setText(MathUtil.isInvalid(value) ? "--" : NumberFormatter.formatShort(value));
            // QuoteColorUtil picks the text color from the value.
            valueView.setTextColor(QuoteColorUtil.getColorByValue(context, value));
        }
    }

    /**
     * label is fixed at construction; value starts at the double default 0.0 until a load sets it.
     */
    private static class IndexItem {
        public String label;
        public double value;

        IndexItem(String label) {
            this.label = label;
        }
    }
}
