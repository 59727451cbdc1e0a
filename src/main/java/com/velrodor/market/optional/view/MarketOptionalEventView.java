/*
 * Shows a flipping ticker of either today's stock alarm tips or stock-related user messages, each
 * row with that stock's latest change taken from a quote request. start, stop and setEnabled all
 * go through scheduleRefresh, which either posts the two refresher runnables or cancels the quote
 * request and stops flipping. Each successful load response rebuilds its own list, sorts it newest
 * first and calls refreshItems. refreshItems picks one of the two lists, hands it to the adapter
 * and requests quotes. Quotes land in the shared quotes array, which both row holders read when
 * they bind.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.ViewTypeAdapter;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.alarm.model.AlarmTipInfo;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.message.MessageResult;
import com.velrodor.message.UserMessageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 自选股事件View
 */
public class MarketOptionalEventView extends FrameLayout implements View.OnClickListener {
    private AdapterViewFlipper flipper;
    private EventAdapter adapter;
    private QuoteRequester client;

    /**
     * Two sources filled by loadNotices and loadEvents; only one of them is shown at a time,
     * chosen in refreshItems.
     */
    private List<EventItem> noticeItems = new ArrayList<>();
    private List<EventItem> eventItems = new ArrayList<>();
    /**
     * Latest quotes keyed by UPMarketDataCache.getStockKey(setCode, code), written by
     * EventAdapter.updateQuotes and read by both holders; entries are added or replaced but never
     * removed here.
     */
    private SparseArray<StockQuote> quotes = new SparseArray<>();

    /**
     * True between start and stop; the refreshers and every load callback check it together with
     * isEnabled, so responses arriving after stop are dropped.
     */
    private boolean active = false;

    /**
     * Posted by scheduleRefresh and re-posted 15 seconds after each notice response while the view
     * is enabled and active, forming a polling loop that ends once either condition turns false.
     */
    private Runnable noticeRefresher = new Runnable() {
        @Override
        public void run() {
            if (isEnabled() && active) {
                Context context = getContext();
                if (context != null) {
                    loadNotices(context);
                }
            }
        }
    };
    private Runnable eventRefresher = new Runnable() {
        @Override
        public void run() {
            if (isEnabled() && active) {
                Context context = getContext();
                if (context != null) {
                    loadEvents(context);
                }
            }
        }
    };

    public MarketOptionalEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIds.market_optional_event_view, this);

        client = new QuoteRequester(context);

        Resources res = getResources();
        flipper = findViewById(IdRes.event_flipper);
        CommonUtils.setFlipperAnimations(flipper, res.getDimensionPixelSize(DrawableIds.event_flip_offset), 300);

        adapter = new EventAdapter();
        flipper.setAdapter(adapter);

        // Tapping anywhere in the container goes to onClick, which acts on the adapter's last
        // bound item.
        View moreButton = findViewById(IdRes.event_container);
        moreButton.setOnClickListener(this);
    }

    /**
     * Chooses which list to show: if one list is empty the other is used, otherwise the list whose
     * first, newest item is later wins, and on equal times the alarm list wins. For example, a
     * newest notice at 10:05 against a newest alarm at 10:02 shows only notices.
     */
    private void refreshItems() {
        List<EventItem> list = new ArrayList<>();
        if (noticeItems.isEmpty()) {
            list.addAll(eventItems);
        } else if (eventItems.isEmpty()) {
            list.addAll(noticeItems);
        } else {
            if (noticeItems.get(0).time > eventItems.get(0).time) {
                list.addAll(noticeItems);
            } else {
                list.addAll(eventItems);
            }
        }
        // The quote request under id 0 is cancelled and flipping stopped before the item list may
        // change; loadQuotes below issues a fresh request for whatever list ends up in the
        // adapter.
        cancelRequests();
        flipper.stopFlipping();

        // EventItem.hashCode is its stock key, so this compares the lists by the stocks they name;
        // when they match, the adapter keeps its items and is not notified.
        if (!CommonUtils.isSameHashes(list, adapter.getItems(), false)) {
            adapter.setItems(list);
        }

        // An empty result hides the whole view, a single item stays static, and flipping starts
        // only with two or more items.
        int count = adapter.getCount();
        if (count == 0) {
            setVisibility(GONE);
        } else {
            loadQuotes();
            if (count > 1) {
                flipper.startFlipping();
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * Removes any pending refreshers first so repeated start or setEnabled calls do not run a
     * second polling loop, then either posts both loads at once or cancels the quote request and
     * stops flipping. Disabling also hides the view, while stop alone leaves it visible with its
     * last items.
     */
    private void scheduleRefresh() {
        removeCallbacks(noticeRefresher);
        removeCallbacks(eventRefresher);
        if (isEnabled() && active) {
            post(noticeRefresher);
            post(eventRefresher);
        } else {
            cancelRequests();
            flipper.stopFlipping();
        }
        if (!isEnabled()) {
            setVisibility(GONE);
        }
    }

    /**
     * Returns without a logged-in user, and no next load is scheduled in that case, so alarm
     * polling stays stopped until scheduleRefresh posts it again.
     */
    public void loadEvents(Context context) {
        UserInfo2 user = UserManager.getCurrentUser(context);
        if (user == null) {
            return;
        }

        AlarmRequester.requestTips(context, user.userId, null, 3, 0L, new AlarmRequester.Callback() {
            @Override
            public void onResult(AlarmResult result) {
                if (isEnabled() && active) {
                    if (result.isSuccess()) {
                        eventItems.clear();
                        List<AlarmTipInfo> tips = result.getTipList();
                        if (tips != null) {
                            // Keeps only tips timed after the start of today, so a tip at exactly
                            // midnight or earlier is dropped; tips without a stock are skipped
                            // since EventItem takes its code from it.
                            long today = DateUtil.startOfDay(new Date());
                            for (AlarmTipInfo tip : tips) {
                                if (tip != null && tip.stock != null && tip.time > today) {
                                    eventItems.add(new EventItem(tip));
                                }
                            }
                        }
                        Collections.sort(eventItems);
                        refreshItems();
                    }
                    // The next load is scheduled even after a failed request, which keeps the
                    // previous list and retries 15 seconds later.
                    removeCallbacks(eventRefresher);
                    postDelayed(eventRefresher, 15000);
                }
            }
        });
    }

    public void loadNotices(Context context) {
        UserMessageLoader.loadUserMessages(context, 20, new UserMessageLoader.UserMessageCallback() {
            @Override
            public void onMessages(MessageResult result) {
                if (isEnabled() && active) {
                    if (result.isSuccess()) {
                        noticeItems.clear();
                        List<MessageResult.MessageItem> messages = result.getMessages();
                        if (messages != null) {
                            for (MessageResult.MessageItem message : messages) {
                                // Messages without a stock code are skipped, since every item must
                                // name a stock for its hash and for the quote request.
                                if (message != null && !TextUtils.isEmpty(message.stockCode)) {
                                    noticeItems.add(new EventItem(message));
                                }
                            }
                        }
                        Collections.sort(noticeItems);
                        refreshItems();
                    }
                    // As with alarms, a failed response keeps the old notice list and still
                    // schedules the next load.
                    removeCallbacks(noticeRefresher);
                    postDelayed(noticeRefresher, 15000);
                }
            }
        });
    }

    public void start() {
        active = true;

        scheduleRefresh();
    }

    /**
     * Builds one quote request from every non-null adapter item by market and code, and sends it
     * under id 0, the same id cancelRequests cancels. The response is ignored if the view was
     * stopped or disabled in the meantime, and an empty quote list changes nothing.
     */
    public void loadQuotes() {
        List<EventItem> items = adapter.getItems();
        if (items.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        for (EventItem item : items) {
            if (item != null) {
                request.add(item.setCode, item.code);
            }
        }
        if (request.size() == 0) {
            return;
        }
        client.requestQuotes(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (isEnabled() && active && dataSet.isSuccess()) {
                    List<StockQuote> quoteList = dataSet.getIndexList();
                    if (quoteList != null && !quoteList.isEmpty()) {
                        adapter.updateQuotes(quoteList);
                    }
                }
            }
        });
    }

    public void stop() {
        active = false;

        scheduleRefresh();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        EventItem item = adapter.getLastItem();
        if (item != null) {
            if (item.type == EventItem.EVENT_TYPE_NOTICE) {
                AppRouter.openUserCenter(context, false);
                TeachAnalytics.trackCount("zx012");
            } else if (item.type == EventItem.EVENT_TYPE_ALARM) {
                AppRouter.openAlarmHistory(context, "znxh");
                TeachAnalytics.trackCount("zx019");
            }
        }
    }

    public void cancelRequests() {
        client.cancel(0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only a real change reaches scheduleRefresh, so setting the same value twice does not
        // restart the loads.
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
            scheduleRefresh();
        }
    }

    /**
     * One ticker row, built either from a user message as a notice or from an alarm tip as an
     * alarm; type also serves as the adapter's view type.
     */
    private static class EventItem implements Comparable<EventItem> {
        public static final int EVENT_TYPE_NOTICE = 1;
        public static final int EVENT_TYPE_ALARM = 2;

        public long time;
        public int type;
        public int setCode;
        public String code;
        public String name;
        public String subtitle;
        public int trend;

        EventItem(MessageResult.MessageItem message) {
            this.type = EVENT_TYPE_NOTICE;
            if (message != null) {
                this.setCode = message.market;
                this.code = message.stockCode;
                this.name = message.stockName;
                this.subtitle = message.digest;
                this.time = message.time;
            }
        }

        EventItem(AlarmTipInfo tipInfo) {
            this.type = EVENT_TYPE_ALARM;
            if (tipInfo != null && tipInfo.stock != null) {
                this.setCode = tipInfo.stock.setCode;
                this.code = tipInfo.stock.code;
                this.name = tipInfo.stock.name;
                this.subtitle = tipInfo.desc;
                this.trend = tipInfo.trend;
                this.time = tipInfo.time;
            }
        }

        /**
         * Reverses the order of CommonUtils.compareLongs on time so that, with an ascending
         * comparison, Collections.sort puts the newest item at index 0, which refreshItems reads.
         */
        @Override
        public int compareTo(EventItem o) {
            return -CommonUtils.compareLongs(time, o.time);
        }

        /**
         * Items for the same market and code hash alike regardless of type or text, which is what
         * the list comparison in refreshItems relies on.
         */
        @Override
        public int hashCode() {
            return UPMarketDataCache.getStockKey(setCode, code);
        }
    }

    private class EventAdapter extends ViewTypeAdapter {
        private List<EventItem> items = new ArrayList<>();
        /**
         * Item from the most recent bindViewHolder call; onClick and updateQuotes treat it as the
         * current item.
         */
        private EventItem lastItem;

        @Override
        public void bindViewHolder(ViewTypeAdapter.ViewHolder holder, int position) {
            EventItem item = getItem(position);
            lastItem = item;
            if (holder instanceof MoreHolder) {
                ((MoreHolder) holder).bind(item);
            } else if (holder instanceof QuoteHolder) {
                ((QuoteHolder) holder).bind(item);
            }
        }

        @Override
        public ViewTypeAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == EventItem.EVENT_TYPE_NOTICE) {
                View view = LayoutInflater.from(context).inflate(ResourceIds.market_optional_event_notice_item, parent, false);
                return new MoreHolder(view);
            } else if (viewType == EventItem.EVENT_TYPE_ALARM) {
                View view = LayoutInflater.from(context).inflate(ResourceIds.market_optional_event_alarm_item, parent, false);
                return new QuoteHolder(view);
            }
            return null;
        }

        public EventItem getLastItem() {
            return lastItem;
        }

        public List<EventItem> getItems() {
            return items;
        }

        /**
         * Out-of-range positions return null instead of throwing, and getItemViewType maps that
         * null to -1.
         */
        @Override
        public EventItem getItem(int position) {
            return (position >= 0 && position < items.size()) ? items.get(position) : null;
        }

        public void setItems(List<EventItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Stores every non-null quote in the shared array but redraws only when one of them is for
         * lastItem's stock; quotes for other items stay cached and appear the next time those rows
         * bind.
         */
        public void updateQuotes(List<StockQuote> quoteList) {
            boolean hasChanged = false;
            for (StockQuote quote : quoteList) {
                if (quote == null) {
                    continue;
                }
                quotes.put(UPMarketDataCache.getStockKey(quote.setCode, quote.code), quote);
                if (lastItem != null && lastItem.setCode == quote.setCode && TextUtils.equals(lastItem.code, quote.code)) {
                    hasChanged = true;
                }
            }

            if (hasChanged) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            EventItem item = getItem(position);
            return item == null ? -1 : item.type;
        }
    }

    /**
     * Binds a notice row: stock name, change text with the subtitle drawn as a tag beside it,
     * time, and the count of loaded notices.
     */
    private class MoreHolder extends ViewTypeAdapter.ViewHolder {
        private TextView priceView;
        private TextView titleView;
        private TextView timeView;
        private TextView countView;

        MoreHolder(View itemView) {
            super(itemView, EventItem.EVENT_TYPE_NOTICE);

            titleView = itemView.findViewById(IdRes.event_name);
            priceView = itemView.findViewById(IdRes.event_change);
            timeView = itemView.findViewById(IdRes.event_time);
            countView = itemView.findViewById(IdRes.event_count);
        }

        public void bind(EventItem item) {
            Context context = flipper.getContext();
            Resources res = MarketOptionalEventView.this.getResources();
            // Looks up the cached quote with the same stock key used by updateQuotes; with no
            // quote yet the change shows "--" in the flat color.
            StockQuote quote = item == null ? null : quotes.get(UPMarketDataCache.getStockKey(item.setCode, item.code));

            String name = item == null ? null : item.name;
            // Falls back to the quote's name when the message carried none, and to "--" when
            // neither has one.
            if (TextUtils.isEmpty(name) && quote != null && !TextUtils.isEmpty(quote.name)) {
                name = quote.name;
            }

            titleView.setText(TextUtils.isEmpty(name) ? "--" : name);
            if (quote == null) {
                priceView.setText("--");
                priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                // Status 3 shows the suspended string and 100 the not-listed string, both in the
                // flat color; any other status shows the formatted change colored by changeValue.
                if (quote.transactionStatus == 3) {
                    priceView.setText(InfoStrings.trade_status_suspended);
                    priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
                } else if (quote.transactionStatus == 100) {
                    priceView.setText(InfoStrings.trade_status_not_listed);
                    priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
                } else {
                    priceView.setText(MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeValue));
                    priceView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
                }
            }

            String subtitle = item == null ? null : item.subtitle;
            // The subtitle becomes a rounded tag drawable to the right of the change text; an
            // empty subtitle sets the drawable to null, so a reused view does not keep an old tag.
            Drawable subtitleIcon = !TextUtils.isEmpty(subtitle) ?
                    CommonUtils.createTextDrawable(subtitle,
                            res.getDimensionPixelSize(DrawableIds.event_tag_text_size),
                            res.getDimensionPixelSize(DrawableIds.event_tag_padding_horizontal),
                            res.getDimensionPixelSize(DrawableIds.event_tag_padding_vertical),
                            ContextCompat.getColor(context, ColorIds.event_tag_color),
                            res.getDimensionPixelSize(DrawableIds.event_tag_corner_radius)) :
                    null;
            priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, subtitleIcon, null);

            long time = item == null ? 0 : item.time;
            // A zero time shows "--"; a time on the current day shows hour and minute, and an
            // older one a date, so a notice from today at 09:30 shows the hour-minute form.
            if (time == 0) {
                timeView.setText("--");
            } else {
                if (DateUtil.isSameDay(time, System.currentTimeMillis())) {
                    timeView.setText(DateUtil.formatHourMinute(time));
                } else {
                    timeView.setText(DateUtil.formatDate(time));
                }
            }

            // The badge counts all loaded notices, not only the row shown, and hides when the
            // notice list is empty.
            if (noticeItems.isEmpty()) {
                countView.setVisibility(GONE);
            } else {
                countView.setText(String.valueOf(noticeItems.size()));
                countView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Binds an alarm-tip row: a trend icon, the stock name, the change text and the tip
     * description.
     */
    private class QuoteHolder extends ViewTypeAdapter.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView priceView;
        private TextView infoView;

        QuoteHolder(View itemView) {
            super(itemView, EventItem.EVENT_TYPE_ALARM);

            icon = itemView.findViewById(IdRes.event_icon);
            nameView = itemView.findViewById(IdRes.event_name);
            priceView = itemView.findViewById(IdRes.event_change);
            infoView = itemView.findViewById(IdRes.event_info);
        }

        public void bind(EventItem item) {
            Context context = flipper.getContext();
            StockQuote quote = item == null ? null : quotes.get(UPMarketDataCache.getStockKey(item.setCode, item.code));
            int trend = item == null ? 0 : item.trend;
            // Trend 1 shows the up icon; any other value, including 0 for a missing item, shows
            // the down icon.
            if (trend == 1) {
                icon.setImageResource(ImageIds.event_trend_up);
            } else {
                icon.setImageResource(ImageIds.event_trend_down);
            }

            String name = item == null ? null : item.name;
            if (TextUtils.isEmpty(name) && quote != null && !TextUtils.isEmpty(quote.name)) {
                name = quote.name;
            }

            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            if (quote == null) {
                priceView.setText("--");
                priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                if (quote.transactionStatus == 3) {
                    priceView.setText(InfoStrings.trade_status_suspended);
                    priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
                } else if (quote.transactionStatus == 100) {
                    priceView.setText(InfoStrings.trade_status_not_listed);
                    priceView.setTextColor(QuoteColorUtil.getFlatColor(context));
                } else {
                    priceView.setText(MarketFormatter.formatChangePercent(quote.changeRatio, quote.changeValue));
                    priceView.setTextColor(QuoteColorUtil.getColorByValue(context, quote.changeValue));
                }
            }

            String subtitle = item == null ? null : item.subtitle;
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = "--";
            }
            infoView.setText(subtitle);
        }
    }
}
