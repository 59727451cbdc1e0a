/*
 * Shows a flipping strip of short items about the current stock: group tags, a price-move reason,
 * an alarm tip, the first news, announcement and research items, and an event prompt. Tapping an
 * item opens a dynamics dialog. A refresh sends seven independent requests. Each callback drops
 * its result unless the host is resumed, and otherwise hands it to one FlipperAdapter setter. That
 * setter fills one FlipperItem slot and rebuilds the ordered list, which hides this view when
 * empty and restarts flipping otherwise. Closing any item clears every slot and stamps a static
 * time that blocks refreshes while DateUtil.isSameDay matches it with now.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.TextConverter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.ViewTypeAdapter;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.DataSink;
import com.velrodor.common.callback.Toggleable;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.fixedview.UPFixedHScrollView;
import com.velrodor.base.format.DateUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.R;
import com.velrodor.market.alarm.AlarmRequester;
import com.velrodor.market.alarm.AlarmResult;
import com.velrodor.alarm.model.AlarmConfig;
import com.velrodor.market.region.StockDynamicsDialog;
import com.velrodor.message.EventPromptLoader;
import com.velrodor.sdk.news.NewsRepository;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResult;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.taf.protocol.Gnn.EventPromptAgent;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsRsp;

import java.util.ArrayList;
import java.util.List;

public class MarketStockFlipperView extends FrameLayout implements Consumer<BaseRefreshFragment>, Toggleable, LifecycleObserver,
        DataSink<StockQuote> {
    /**
     * The flipper cycles through the views produced by adapter; rebuild stops it while the list
     * changes and starts it again only when there is something to show.
     */
    private AdapterViewFlipper flipper;
    private FlipperAdapter adapter;

    /**
     * The stock whose data is requested; every load method reads its code, setCode and category at
     * the moment the request is sent, so a later setData does not change requests already in
     * flight.
     */
    private StockQuote stockInfo;
    private androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Set only by the lifecycle callbacks below; every response callback checks it and discards
     * its data when false, so results that arrive after ON_PAUSE never touch the adapter.
     */
    private boolean resumed = false;

    /**
     * Static, so the close time is shared by every instance of this view in the process: closing
     * the strip on one stock also stops loading on another while isClickedRecently holds. The
     * boxed Long is compared through DateUtil.isSameDay, not by identity.
     */
    private static Long lastRefreshTime = 0L;

    /**
     * Optional; onLoaded is called each time a tags view is bound and showMessage when a tag or
     * prompt item is chosen in the dialog, and both calls are skipped while this is null.
     */
    private ActionListener actionListener;

    public interface ActionListener {
        void onLoaded();

        void showMessage(String msg);
    }

    public MarketStockFlipperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockFlipperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must contain R.id.market_stock_flipper, since the next lookup and the adapter
        // wiring depend on it.
        LayoutInflater.from(context).inflate(R.layout.market_stock_flipper_view, this);

        flipper = findViewById(R.id.market_stock_flipper);
        CommonUtils.setFlipperAnimation(flipper, getResources().getDimensionPixelSize(R.dimen.market_stock_flipper_height), 300L);
        adapter = new FlipperAdapter();
        flipper.setAdapter(adapter);
    }

    @Override
    public void setData(StockQuote stockInfo) {
        // A null stock counts as category 0 on either side, so switching from null to a stock of
        // category 0 does not trigger a refresh; only a category change does.
        int oldStatus = this.stockInfo == null ? 0 : this.stockInfo.category;
        int newStatus = stockInfo == null ? 0 : stockInfo.category;
        this.stockInfo = stockInfo;
        // Same-category updates only replace stockInfo, and the next resume or enable picks up the
        // new stock; when not resumed nothing is loaded now and onResume will do it.
        if (oldStatus != newStatus) {
            if (resumed) {
                refresh();
            }
        }
    }

    @Override
    public void accept(BaseRefreshFragment fragment) {
        // The child fragment manager is stored for StockDynamicsDialog; every click handler passes
        // it, so accept should run before items are tapped.
        fragmentManager = fragment.getChildFragmentManager();
    }

    @Override
    public void setEnabled(boolean active) {
        super.setEnabled(active);
        // Disabling never clears items; enabling reloads only while the host is resumed, otherwise
        // onResume will load.
        if (active && resumed) {
            refresh();
        }
    }

    /**
     * Clearing the flag makes every pending callback discard its response; the items already shown
     * stay as they are.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The flag is set before refresh so that responses arriving for these requests are
        // accepted.
        resumed = true;

        refresh();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void refresh() {
        Context context = getContext();
        // The seven loads are independent and their callbacks may finish in any order; display
        // order is fixed later by rebuild, not by this call order.
        if (!isClickedRecently()) {
            loadTags(context);
            loadPrompts(context);
            loadStockInfo(context);
            loadNews(context);
            loadNotice(context);
            loadResearch(context);
            loadTip(context);
        }

    }

    // Compares the time the user last closed the flipper with now; nothing is loaded while this holds.
    private boolean isClickedRecently() {
        return DateUtil.isSameDay(lastRefreshTime, System.currentTimeMillis());
    }

    private void loadTip(Context context) {
        // Only categories accepted by isStatusOneTwoThreeFour get an alarm tip; the same guard is
        // on every load method except the prompt flag check in loadPrompts.
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            AlarmRequester.requestAlarms(context, stockInfo.setCode, stockInfo.code, new AlarmRequester.AlarmCallback() {
                @Override
                public void onResult(AlarmResult result) {
                    // Results for a paused host are dropped; a failed result or an empty list
                    // leaves the current tip in place rather than clearing it.
                    if (!resumed) {
                        return;
                    }
                    if (result.isSuccess()) {
                        List<AlarmConfig> configs = result.getData();
                        if (configs != null && !configs.isEmpty()) {
                            // Only the first config is shown, and its setCode and code are stored
                            // with the text so a later identical response can be recognised by
                            // setTip and skipped.
                            AlarmConfig config = configs.get(0);
                            if (config != null) {
                                Context context = getContext();
                                CharSequence text;
                                // A closed config shows a fixed string; otherwise the format
                                // string takes the formatted change ratio, the count and the
                                // formatted price.
                                if (config.closed) {
                                    text = context.getString(R.string.market_stock_flipper_alarm_closed);
                                } else {
                                    String value = NumberFormatter.format(config.changeRatio);
                                    text = context.getString(R.string.market_stock_flipper_alarm_format, value, config.count, NumberFormatter.format(config.price));

                                    // The span runs from index 6 for the length of the formatted
                                    // ratio and is coloured by QuoteColorUtil from the ratio's
                                    // value; an empty formatted value leaves the plain string.
                                    if (!TextUtils.isEmpty(value)) {
                                        // The formatted value starts at index 6 of the text.
                                        SpannableString sta = new SpannableString(text);
                                        sta.setSpan(new ForegroundColorSpan(QuoteColorUtil.getColorByValue(context, config.changeRatio)), 6, 6 + value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        text = sta;
                                    }
                                }
                                adapter.setTip(text, config.setCode, config.code);
                            }
                        }
                    }
                }
            });
        }
    }

    private void loadPrompts(Context context) {
        // While this config flag is set no prompt request is sent, so the summary slot keeps
        // whatever it already held.
        if (SecretConfig.hideStockName) {
            return;
        }
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            EventPromptLoader.requestEventPrompts(context, stockInfo.code, stockInfo.setCode, new EventPromptLoader.EventPromptCallback() {
                @Override
                public void onResult(EventPromptAgent.PromptResponse reqResult) {
                    if (!resumed) {
                        return;
                    }
                    if (reqResult != null) {
                        GetStockDetailEventPromptsRsp result = reqResult.rsp;
                        if (result != null) {
                            // The response type picks which sub-object supplies the text: types 0
                            // and 1 use a summary, types 2 to 5 a title. A type outside 0 to 5, or
                            // a missing sub-object, leaves text null.
                            int type = result.type;
                            String text = null;
                            if (type == 0 && result.stockZTReasonData != null) {
                                text = result.stockZTReasonData.summary;
                            } else if (type == 1 && result.stockZlDxData != null) {
                                text = result.stockZlDxData.summary;
                            } else if (type == 2 && result.stockNoticeData != null) {
                                text = result.stockNoticeData.title;
                            } else if (type == 3 && result.stockResearchData != null) {
                                text = result.stockResearchData.title;
                            } else if (type == 4 && result.stockNewsData != null) {
                                text = result.stockNewsData.title;
                            } else if (type == 5 && result.stockInteractiveData != null) {
                                text = result.stockInteractiveData.title;
                            }

                            // The type is also stored as iconType; a null or empty text removes
                            // the summary item, so an unknown type clears it.
                            adapter.setSummary(type, text);
                        }
                    }
                }
            });
        }
    }

    private void loadResearch(Context context) {
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            // List type 24: the stock's research reports (as the stock page's news tabs ask for them).
            NewsRepository.fetchNews(context, "", 24, stockInfo.code, null,
                    new NewsListCallback() {
                        @Override
                        public void onGetNewsListResponse(NewsListResult result) {
                            if (!resumed) {
                                return;
                            }
                            // As in the other news loads, a failure or an empty list leaves the
                            // current item, while a non-null first item replaces it.
                            if (result.isSuccessful()) {
                                List<NewsItem> list = result.getNewsList();
                                if (list != null && !list.isEmpty()) {
                                    NewsItem firstItem = list.get(0);
                                    if (firstItem != null) {
                                        // toUrl is kept in the item's code field; choosing this
                                        // item in the dialog passes it to UrlSchemeUtils.startUrl.
                                        adapter.setResearch(firstItem.title, firstItem.toUrl);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void loadNotice(Context context) {
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            // List type 23: the stock's announcements (as the stock page's news tabs ask for them).
            NewsRepository.fetchNews(context, "", 23, stockInfo.code, null,
                    new NewsListCallback() {
                        @Override
                        public void onGetNewsListResponse(NewsListResult result) {
                            if (!resumed) {
                                return;
                            }
                            if (result.isSuccessful()) {
                                List<NewsItem> list = result.getNewsList();
                                if (list != null && !list.isEmpty()) {
                                    NewsItem firstItem = list.get(0);
                                    if (firstItem != null) {
                                        adapter.setNotice(firstItem.title, firstItem.toUrl);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void loadNews(Context context) {
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            // List type 22: the stock's news (as the stock page's news tabs ask for them).
            NewsRepository.fetchNews(context, "", 22, stockInfo.code, null,
                    new NewsListCallback() {
                        @Override
                        public void onGetNewsListResponse(NewsListResult result) {
                            if (!resumed) {
                                return;
                            }
                            if (result.isSuccessful()) {
                                List<NewsItem> list = result.getNewsList();
                                if (list != null && !list.isEmpty()) {
                                    NewsItem firstItem = list.get(0);
                                    if (firstItem != null) {
                                        adapter.setNews(firstItem.title, firstItem.toUrl);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void loadTags(Context context) {
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            // The same setCode and code pair identifies the stock as in loadStockInfo, but this
            // asks for the stock's groups rather than quote rows.
            QuoteRequest request = new QuoteRequest(stockInfo.setCode, stockInfo.code);
            KLineApi.requestStockGroup(context, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet data) {
                    if (!resumed) {
                        return;
                    }
                    if (data.isSuccess()) {
                        // A successful response with no group still reaches setTags with an empty
                        // list, which removes the tags item; a failed response changes nothing.
                        LbStockGroup group = data.getHkInfo();
                        List<String> tags = new ArrayList<>();
                        if (group != null) {
                            List<LbStockGroup.Plate> plateList = group.plates;
                            List<LbStockGroup.Module> moduleList = group.modules;
                            List<LbStockGroup.Concept> conceptList = group.concepts;
                            // Plate names are added only when the user holds one of the AUTH_IDS
                            // permissions; module and concept names are added regardless.
                            if (AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.AUTH_IDS)) {
                                if (plateList != null && !plateList.isEmpty()) {
                                    for (LbStockGroup.Plate item : plateList) {
                                        if (item != null) {
                                            if (!TextUtils.isEmpty(item.name)) {
                                                tags.add(item.name);
                                            }
                                        }
                                    }
                                }
                            }
                            // Tag order is plates, then modules, then concepts, each in response
                            // order; null items and empty names are skipped and duplicates are
                            // kept.
                            if (moduleList != null && !moduleList.isEmpty()) {
                                for (LbStockGroup.Module item : moduleList) {
                                    if (item != null) {
                                        if (!TextUtils.isEmpty(item.name)) {
                                            tags.add(item.name);
                                        }
                                    }
                                }
                            }
                            if (conceptList != null && !conceptList.isEmpty()) {
                                for (LbStockGroup.Concept item : conceptList) {
                                    if (item != null) {
                                        if (!TextUtils.isEmpty(item.name)) {
                                            tags.add(item.name);
                                        }
                                    }
                                }
                            }
                        }
                        adapter.setTags(tags);
                    }
                }
            });
        }
    }

    private void loadStockInfo(Context context) {
        if (stockInfo != null && QuoteColorUtil.isStatusOneTwoThreeFour(stockInfo.category)) {
            QuoteRequest request = new QuoteRequest(stockInfo.setCode, stockInfo.code);
            // The name is captured before the request so the reason item carries the name of the
            // stock that was asked for, even if stockInfo changes before the reply.
            final String name = stockInfo.name;
            request.setRequestType(0x07);
            request.setCount(65);
            request.setFilterFields(new int[] {0x02, 0x12, 0x5d});
            KLineApi.requestStockData(context, request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet data) {
                    if (!resumed) {
                        return;
                    }
                    if (data.isSuccess()) {
                        List<Stock2> list = data.getStockRankExtList();
                        if (list != null && !list.isEmpty()) {
                            Stock2 stock = list.get(0);
                            if (stock != null) {
                                // The first row of the extended rank list gives the reason title
                                // and id; the row is passed whole because setStockReason also
                                // copies its code, setCode and level.
                                adapter.setStockReason(name, stock.reasonTitle, stock);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Feeds the horizontal tag list inside the tags page; it keeps its own copy of the strings so
     * the caller's list can change without affecting it.
     */
    private static class TagListAdapter extends UPAdapterListView.Adapter {
        private List<String> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_stock_flipper_tag_text, parent, false);
            return new TextItemHolder(view);
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            TextItemHolder textHolder = (TextItemHolder) holder;
            String item = items.get(position);
            textHolder.bindText(item);
        }

        /**
         * Null empties the list; every call notifies the list view, even when the contents are
         * unchanged.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Expects the inflated item view itself to be a TextView, since it is cast directly.
     */
    private static class TextItemHolder extends UPAdapterListView.ViewHolder {

        private TextView textView;

        TextItemHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView;
        }

        public void bindText(String msg) {
            // Empty or null tag text shows "--" instead of a blank cell.
            textView.setText(TextUtils.isEmpty(msg) ? "--" : msg);
        }
    }

    /**
     * View type 1: the tags page, with a launch area that opens the dynamics dialog and a close
     * button that dismisses the whole strip.
     */
    private class TagsViewHolder extends ViewTypeAdapter.ViewHolder implements View.OnClickListener {
        private TagListAdapter tagAdapter;

        TagsViewHolder(View itemView) {
            super(itemView, 1);

            View itemLaunchView = itemView.findViewById(R.id.market_stock_flipper_tags_launch);
            itemLaunchView.setOnClickListener(this);
            UPFixedHScrollView scrollView = itemView.findViewById(R.id.market_stock_flipper_tags_scroll);
            scrollView.setItemView(itemLaunchView);

            UPAdapterListView listView = itemView.findViewById(R.id.market_stock_flipper_tags_list);
            tagAdapter = new TagListAdapter();
            listView.setAdapter(tagAdapter);

            View closeView = itemView.findViewById(R.id.market_stock_flipper_tags_close);
            closeView.setOnClickListener(this);
        }

        public void bind(FlipperItem item) {
            // A null item clears the tag list. onLoaded fires on every bind, and the flipper can
            // rebind this page more than once.
            tagAdapter.setItems(item == null ? null : item.tags);
            if (actionListener != null) {
                actionListener.onLoaded();
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.market_stock_flipper_tags_launch) {
                // The dialog gets the adapter's live item list and resultListener, which acts on
                // whichever item the user picks there.
                StockDynamicsDialog.showStockDynamics(fragmentManager, stockInfo, adapter.getItems(), resultListener);
            } else if (v.getId() == R.id.market_stock_flipper_tags_close) {
                // Closing stamps the shared static time and empties every slot; rebuild then hides
                // the view, and refreshes stay blocked while isClickedRecently holds.
                lastRefreshTime = System.currentTimeMillis();
                adapter.clearAll();
            }
        }
    }

    /**
     * View type 2: the event prompt page, whose icon follows the prompt type stored in iconType.
     */
    private class SummaryViewHolder extends ViewTypeAdapter.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView textView;

        SummaryViewHolder(View itemView) {
            super(itemView, 2);

            iconView = itemView.findViewById(R.id.market_stock_flipper_icon);
            textView = itemView.findViewById(R.id.market_stock_flipper_text);
            textView.setOnClickListener(this);
            itemView.findViewById(R.id.market_stock_flipper_close).setOnClickListener(this);
        }

        public void bind(FlipperItem item) {
            // A null item maps to -1 and, like any type outside 0 to 5, removes the icon.
            int type = item == null ? -1 : item.iconType;
            if (type == 0) {
                iconView.setImageResource(R.drawable.market_stock_prompt_zt_reason);
            } else if (type == 1) {
                iconView.setImageResource(R.drawable.market_stock_prompt_zldx);
            } else if (type == 2) {
                iconView.setImageResource(R.drawable.market_stock_prompt_notice);
            } else if (type == 3) {
                iconView.setImageResource(R.drawable.market_stock_prompt_research);
            } else if (type == 4) {
                iconView.setImageResource(R.drawable.market_stock_prompt_news);
            } else if (type == 5) {
                iconView.setImageResource(R.drawable.market_stock_prompt_interactive);
            } else {
                iconView.setImageDrawable(null);
            }
            CharSequence text = item == null ? null : item.text;
            if (TextUtils.isEmpty(text)) {
                this.textView.setText("--");
            } else {
                // Non-empty text is passed through TextConverter before display; if conversion
                // yields an empty string the view shows "" rather than "--".
                String textStr = TextConverter.getInstance(MarketStockFlipperView.this.getContext()).convert(text.toString());
                textView.setText(TextUtils.isEmpty(textStr) ? "" : textStr);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.market_stock_flipper_text) {
                StockDynamicsDialog.showStockDynamics(fragmentManager, stockInfo, adapter.getItems(), resultListener);
            } else if (v.getId() == R.id.market_stock_flipper_close) {
                lastRefreshTime = System.currentTimeMillis();
                adapter.clearAll();
            }
        }
    }

    /**
     * View type 3: the price-move reason page, which shares the icon-text layout with the summary
     * page but has a fixed icon.
     */
    private class ReasonViewHolder extends ViewTypeAdapter.ViewHolder implements View.OnClickListener {
        private TextView textView;

        ReasonViewHolder(View itemView) {
            super(itemView, 3);

            ImageView iconView = itemView.findViewById(R.id.market_stock_flipper_icon);
            iconView.setImageResource(R.drawable.market_stock_flipper_reason_icon);
            textView = itemView.findViewById(R.id.market_stock_flipper_text);
            textView.setOnClickListener(this);
            itemView.findViewById(R.id.market_stock_flipper_close).setOnClickListener(this);
        }

        public void bind(FlipperItem item) {
            // The reason page shows the title; the stock name stored in text is not displayed
            // here.
            String text = item == null ? null : item.title;
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.market_stock_flipper_text) {
                StockDynamicsDialog.showStockDynamics(fragmentManager, stockInfo, adapter.getItems(), resultListener);
            } else if (v.getId() == R.id.market_stock_flipper_close) {
                lastRefreshTime = System.currentTimeMillis();
                adapter.clearAll();
            }
        }
    }

    /**
     * Serves view types 4 to 7 (news, announcement, research, alarm tip); the icon is chosen once
     * at creation, since a holder is only reused for its own view type.
     */
    private class PromptViewHolder extends ViewTypeAdapter.ViewHolder implements View.OnClickListener {
        private TextView textView;

        PromptViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            ImageView iconView = itemView.findViewById(R.id.market_stock_flipper_prompt_icon);
            if (viewType == 4) {
                iconView.setImageResource(R.drawable.market_stock_flipper_news_icon);
                iconView.setVisibility(View.VISIBLE);
            } else if (viewType == 5) {
                iconView.setImageResource(R.drawable.market_stock_flipper_notice_icon);
                iconView.setVisibility(View.VISIBLE);
            } else if (viewType == 6) {
                iconView.setImageResource(R.drawable.market_stock_flipper_research_icon);
                iconView.setVisibility(View.VISIBLE);
            } else if (viewType == 7) {
                iconView.setImageResource(R.drawable.market_stock_flipper_alarm_icon);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            textView = itemView.findViewById(R.id.market_stock_flipper_prompt_text);
            textView.setOnClickListener(this);
            itemView.findViewById(R.id.market_stock_flipper_prompt_close).setOnClickListener(this);
        }

        public void bind(FlipperItem item) {
            CharSequence text = item == null ? null : item.text;
            // The text may be a SpannableString from loadTip, so it is set as a CharSequence to
            // keep its colour span.
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.market_stock_flipper_prompt_text) {
                StockDynamicsDialog.showStockDynamics(fragmentManager, stockInfo, adapter.getItems(), resultListener);
            } else if (v.getId() == R.id.market_stock_flipper_prompt_close) {
                lastRefreshTime = System.currentTimeMillis();
                adapter.clearAll();
            }
        }
    }

    /**
     * Handles the item chosen in StockDynamicsDialog by its viewType: tags and prompts only show a
     * message, the reason opens a page and reloads, news-like items open their URL, and the tip
     * opens a regulatory page.
     */
    private StockDynamicsDialog.StockDynamicsListener resultListener = new StockDynamicsDialog.StockDynamicsListener() {
        @Override
        public void onStockDynamicsClick(FlipperItem item) {
            if (item.viewType == 1) {
                if (actionListener != null) {
                    actionListener.showMessage(getContext().getString(R.string.market_stock_flipper_tags_message));
                }
            } else if (item.viewType == 2) {
                // Prompt items with iconType -1 do nothing; getTypeLabel returns "" for types
                // outside 0 to 5, which is still passed to showMessage.
                if (item.iconType != -1) {
                    if (actionListener != null) {
                        actionListener.showMessage(getTypeLabel(getContext(), item.iconType));
                    }
                    TeachAnalytics.trackCount("");
                }
            } else if (item.viewType == 3) {
                // After opening the page the reason is reloaded so the strip can pick up a changed
                // reason, unless the user closed the strip today.
                AppRouter.openSurgeDecode(getContext(), null);
                if (!isClickedRecently()) {
                    loadStockInfo(getContext());
                }
            } else if (item.viewType == 4 || item.viewType == 5 || item.viewType == 6) {
                // For types 4 to 6 code holds the news item's toUrl; a null or empty URL is handed
                // on unchanged.
                UrlSchemeUtils.startUrl(getContext(), item.code);
            } else if (item.viewType == 7) {
                AppRouter.openRegulatoryInfo(getContext());
            }
        }
    };

    /**
     * Types 0 and 1 share one message; any type without a branch gets an empty string.
     */
    private String getTypeLabel(Context context, int type) {
        if (type == 0 || type == 1) {
            return context.getString(R.string.market_stock_flipper_zt_message);
        } else if (type == 2) {
            return context.getString(R.string.market_stock_flipper_notice_message);
        } else if (type == 3) {
            return context.getString(R.string.market_stock_flipper_research_message);
        } else if (type == 4) {
            return context.getString(R.string.market_stock_flipper_news_message);
        } else if (type == 5) {
            return context.getString(R.string.market_stock_flipper_interactive_message);
        }
        return "";
    }

    /**
     * Holds one optional item per source and derives the flipper's list from them; every setter
     * ends in rebuild unless its input equals the current item.
     */
    private class FlipperAdapter extends ViewTypeAdapter {
        private FlipperItem tagsItem;
        private FlipperItem reasonItem;
        private FlipperItem tipItem;
        private FlipperItem newsItem;
        private FlipperItem noticeItem;
        private FlipperItem researchItem;
        private FlipperItem summaryItem;

        /**
         * The shown list, rebuilt from the slots on each change; getItems hands this same list to
         * the dialog.
         */
        private List<FlipperItem> items = new ArrayList<>();

        /**
         * Display order is always tags, reason, tip, news, announcement, research, summary,
         * whatever order the responses arrive in. With only news and a tip set, items becomes
         * [tip, news].
         */
        private void rebuild() {
            // Flipping is stopped before the list changes and restarted afterwards, so every
            // content change restarts the cycle.
            flipper.stopFlipping();

            items.clear();
            if (tagsItem != null) {
                items.add(tagsItem);
            }
            if (reasonItem != null) {
                items.add(reasonItem);
            }
            if (tipItem != null) {
                items.add(tipItem);
            }
            if (newsItem != null) {
                items.add(newsItem);
            }
            if (noticeItem != null) {
                items.add(noticeItem);
            }
            if (researchItem != null) {
                items.add(researchItem);
            }
            if (summaryItem != null) {
                items.add(summaryItem);
            }
            notifyDataSetChanged();
            // An empty list hides the whole view, which is how clearAll makes the close button
            // dismiss the strip.
            if (items.isEmpty()) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);

                flipper.startFlipping();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Each view type maps to one holder; types 2 and 3 share a layout, and types 4 to 7 share
         * the prompt layout. Any other type returns null.
         */
        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.market_stock_flipper_tags, parent, false);
                return new TagsViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.market_stock_flipper_icon_text, parent, false);
                return new SummaryViewHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(context).inflate(R.layout.market_stock_flipper_icon_text, parent, false);
                return new ReasonViewHolder(view);
            } else if (viewType == 4
                    || viewType == 5
                    || viewType == 6
                    || viewType == 7) {
                View view = LayoutInflater.from(context).inflate(R.layout.market_stock_flipper_prompt, parent, false);
                return new PromptViewHolder(view, viewType);
            }
            return null;
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            // Dispatch is by holder class, not position type; each holder's bind accepts a null
            // item and shows placeholders.
            FlipperItem item = getItem(position);
            if (holder instanceof TagsViewHolder) {
                ((TagsViewHolder) holder).bind(item);
            } else if (holder instanceof SummaryViewHolder) {
                ((SummaryViewHolder) holder).bind(item);
            } else if (holder instanceof ReasonViewHolder) {
                ((ReasonViewHolder) holder).bind(item);
            } else if (holder instanceof PromptViewHolder) {
                ((PromptViewHolder) holder).bind(item);
            }
        }

        @Override
        public int getItemViewType(int position) {
            FlipperItem item = getItem(position);
            // -1 is returned for a position outside the list; getItem never throws for bad
            // positions.
            return item == null ? -1 : item.viewType;
        }

        @Override
        public FlipperItem getItem(int position) {
            // Bounds are checked so a stale position after a rebuild yields null rather than an
            // exception.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        void setTags(List<String> tags) {
            // An equal tag list returns early without rebuild, so repeated identical responses do
            // not restart flipping.
            if (tagsItem != null && CommonUtils.equalsList(tagsItem.tags, tags, false)) {
                return;
            }
            // Storing the caller's list as tags means the item shares it; loadTags builds a new
            // list on each response.
            if (tags == null || tags.isEmpty()) {
                tagsItem = null;
            } else {
                tagsItem = new FlipperItem(1);
                tagsItem.tags = tags;
            }
            rebuild();
        }

        /**
         * Identity for news, announcement and research items is the pair text and URL; a change in
         * either replaces the item, and empty text removes it.
         */
        void setNews(String text, String code) {
            if (newsItem != null &&
                    TextUtils.equals(newsItem.text, text) &&
                    TextUtils.equals(newsItem.code, code)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                newsItem = null;
            } else {
                newsItem = new FlipperItem(4);
                newsItem.text = text;
                newsItem.code = code;
            }
            rebuild();
        }


        void setNotice(String text, String code) {
            if (noticeItem != null &&
                    TextUtils.equals(noticeItem.text, text) &&
                    TextUtils.equals(noticeItem.code, code)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                noticeItem = null;
            } else {
                noticeItem = new FlipperItem(5);
                noticeItem.text = text;
                noticeItem.code = code;
            }
            rebuild();
        }

        void setResearch(String text, String code) {
            if (researchItem != null &&
                    TextUtils.equals(researchItem.text, text) &&
                    TextUtils.equals(researchItem.code, code)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                researchItem = null;
            } else {
                researchItem = new FlipperItem(6);
                researchItem.text = text;
                researchItem.code = code;
            }
            rebuild();
        }

        /**
         * Identity is the prompt type plus text; a change in either replaces the item and resets
         * the flip cycle.
         */
        void setSummary(int type, String text) {
            if (summaryItem != null &&
                    summaryItem.iconType == type &&
                    TextUtils.equals(summaryItem.text, text)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                summaryItem = null;
            } else {
                summaryItem = new FlipperItem(2);
                summaryItem.iconType = type;
                summaryItem.text = text;
            }
            rebuild();
        }

        /**
         * stock must be non-null, since its reasonId is read in the equality check before the
         * title is tested.
         */
        void setStockReason(String text, String title, Stock2 stock) {
            if (reasonItem != null &&
                    TextUtils.equals(reasonItem.title, title) &&
                    TextUtils.equals(reasonItem.code, stock.reasonId)) {
                return;
            }
            if (TextUtils.isEmpty(title)) {
                reasonItem = null;
            } else {
                reasonItem = new FlipperItem(3);
                // text holds the stock name from the request, while title holds the reason shown
                // on the page; equality only looks at title and reasonId.
                reasonItem.text = text;
                reasonItem.title = title;
                reasonItem.code = stock.reasonId;
                reasonItem.extra = stock.code;
                reasonItem.marketType = stock.setCode;
                reasonItem.level = stock.level;
            }
            rebuild();
        }

        /**
         * The tip is matched by text, market and code; since text may be a SpannableString,
         * TextUtils.equals compares its characters.
         */
        void setTip(CharSequence tip, int marketType, String code) {
            if (tipItem != null &&
                    TextUtils.equals(tipItem.text, tip) &&
                    tipItem.marketType == marketType &&
                    TextUtils.equals(tipItem.extra, code)) {
                return;
            }
            if (TextUtils.isEmpty(tip)) {
                tipItem = null;
            } else {
                tipItem = new FlipperItem(7);
                tipItem.text = tip;
                tipItem.marketType = marketType;
                tipItem.extra = code;
            }
            rebuild();
        }

        /**
         * Empties all seven slots in one rebuild, so the view is hidden once instead of after each
         * slot.
         */
        void clearAll() {
            tagsItem = null;
            reasonItem = null;
            tipItem = null;
            newsItem = null;
            noticeItem = null;
            researchItem = null;
            summaryItem = null;

            rebuild();
        }

        /**
         * Returns the live list, so the dialog sees later rebuilds of it.
         */
        public List<FlipperItem> getItems() {
            return items;
        }

    }

    /**
     * One strip entry. viewType (1 to 7) picks the holder, and only some fields are filled per
     * type: tags for 1, iconType for 2, title, level and extra for 3, code for 3 to 6, and
     * marketType and extra for 3 and 7.
     */
    public static class FlipperItem {
        public int viewType;
        /**
         * Display text for types 2, 4, 5, 6 and 7; for type 3 it holds the stock name.
         */
        public CharSequence text;
        /**
         * The URL for types 4 to 6, and the reason id for type 3.
         */
        public String code;
        /**
         * Holds a stock code for types 3 and 7; setTip compares it when deciding whether a new tip
         * differs.
         */
        public String extra;
        public int marketType;
        public int level;
        public List<String> tags;
        public int iconType;
        public String title;

        FlipperItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
