/*
 * Builds the quote home page: a pager of index quote cards shown three per page, two module views,
 * a horizontal channel list and a grid of ranking tabs for the chosen channel. Card quotes are
 * fetched in one batch under request id 0 and merged into the pager adapter by a market-and-code
 * key. Responses are dropped while the fragment is not in the foreground. Picking a channel goes
 * through ChannelListAdapter.setChannel, which rebuilds the grid tabs via setupTabs. loadData
 * relies on initView having run, since loading reads the cards list and the requester created
 * there.
 */
package com.velrodor.stocklist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.ActiveStateHelper;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPFragmentGridTabHost;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.view.MarketStockCardView;
import com.velrodor.quote.ArrayIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.StockDataUtils;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class QuoteHomeFragment extends BaseRefreshFragment implements View.OnClickListener, ActiveStateHelper.Callback {
    private QuoteRequester marketService;

    private ChannelTabAdapter tabAdapter;
    private UPFragmentGridTabHost gridTabHost;
    private ImageView entranceIcon;
    /**
     * Filled in initView with the two module views cast to Presenter; loadData and onStopped drive
     * their lifecycle calls.
     */
    private List<Presenter<BaseRefreshFragment>> tabViews = new ArrayList<>();

    private ArrayList<StockQuote> cards;
    private StockCardPagerAdapter cardAdapter;

    private UPHScrollView scrollView;
    private ChannelListAdapter channelAdapter;

    @Override
    public void loadData(int todo) {
        if (todo == 1) {
            for (Presenter<BaseRefreshFragment> tabView : tabViews) {
                tabView.stop();
            }
            entranceIcon.setVisibility(SecretConfig.hideStockName ? View.VISIBLE : View.GONE);
            loadQuotes();
            TeachAnalytics.trackLabel("hqhs");
            ActiveStateHelper.register(getContext(), this);
        } else if (todo == 2) {
            for (Presenter<BaseRefreshFragment> tabView : tabViews) {
                tabView.destroy();
            }
            cancelQuotes();
            loadQuotes();
            stopRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.quote_home_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.quote_home_title);
    }

    @Override
    public void onStopped() {
        for (Presenter<BaseRefreshFragment> tabView : tabViews) {
            tabView.start();
        }
        // Stops the card request under id 0; a late response would also be ignored by the
        // isInForeground check in loadQuotes.
        cancelQuotes();
    }

    @Override
    public void initView(View container) {
        Context context = getContext();

        cards = StockDataUtils.buildStockList(getResources().getIntArray(ArrayIds.card_markets),
                getResources().getStringArray(ArrayIds.card_codes),
                getResources().getStringArray(ArrayIds.card_names), 5);
        // Drop the first "北证50" card while the bjEntrance switch is off
        if (!ConfigManager.isSwitchOn(context, "bjEntrance")) {
            // Removal goes through the iterator, which is what allows deleting while looping over
            // cards.
            if (cards != null && !cards.isEmpty()) {
                for (Iterator<StockQuote> iterator = cards.iterator();
                     iterator.hasNext(); ) {
                    StockQuote quote = iterator.next();
                    if ("北证50".equals(quote.name)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        marketService = new QuoteRequester(context);
        ViewPager viewPager = (ViewPager) container.findViewById(IdRes.card_pager);
        UPCirclePageIndicator indicator = (UPCirclePageIndicator) container.findViewById(IdRes.card_indicator);
        viewPager.setAdapter(cardAdapter = new StockCardPagerAdapter());
        // setCards copies the entries into its own list, so later changes to cards do not reach
        // the pager; loadQuotes still reads cards to decide which stocks to request.
        cardAdapter.setCards(cards);
        indicator.setViewPager(viewPager);
        entranceIcon = (ImageView) container.findViewById(IdRes.entrance_icon);
        entranceIcon.setOnClickListener(this);
        // Both views must implement Presenter, or the cast throws at this line.
        tabViews.add((Presenter<BaseRefreshFragment>) container.findViewById(IdRes.module_view_first));
        tabViews.add((Presenter<BaseRefreshFragment>) container.findViewById(IdRes.module_view_second));
        for (Presenter<BaseRefreshFragment> tabView : tabViews) {
            tabView.init(this);
        }
        // The grid host and its adapter must exist before ChannelListAdapter is created below. Its
        // constructor calls setChannel(119), which runs setupTabs against tabAdapter and
        // gridTabHost.
        gridTabHost = (UPFragmentGridTabHost) container.findViewById(IdRes.grid_tab_host);
        gridTabHost.setup(getChildFragmentManager(), IdRes.grid_tab_content);
        gridTabHost.setTabAdapter(tabAdapter = new ChannelTabAdapter());
        gridTabHost.setOnTabChangedListener(new UPFragmentGridTabHost.OnTabChangedListener() {

            @Override
            public void onTabSelected(int index, boolean fromUser) {
                TeachAnalytics.trackCount("hqhs014");
            }
        });

        scrollView = (UPHScrollView) container.findViewById(IdRes.channel_scroll);
        UPAdapterListView listView = (UPAdapterListView) container.findViewById(IdRes.channel_list);
        listView.setAdapter(channelAdapter = new ChannelListAdapter(context));

        setRefreshLayout((UPPullToRefreshBase) container.findViewById(IdRes.refresh_layout));
    }

    private void loadQuotes() {
        QuoteRequest request = new QuoteRequest();
        request.setRefresh(true);
        // All cards go into one request, so one response refreshes every card; an empty cards list
        // still calls requestQuote with no stocks added.
        for (int i = 0; i < cards.size(); i++) {
            StockQuote card = cards.get(i);
            request.addStock(card.market, card.code);
        }
        marketService.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataset) {
                // Responses arriving after the fragment left the foreground are dropped, and
                // failed responses leave the stored quotes as they were.
                if (!isInForeground()) {
                    return;
                }
                if (dataset.isSuccess()) {
                    cardAdapter.updateQuotes(dataset.getIndexList());
                }
            }
        });
    }

    private void cancelQuotes() {
        marketService.stopRequest(0);
    }

    @Override
    public boolean isActive() {
        return isInForeground();
    }

    private void setupTabs(int channelId) {
        // Channel 119, the first entry of the channel list, gets ten tabs: the same six
        // StockListFragment rank types as other channels, then three StockListFragment2 lists,
        // then rank type 43. Every other channel gets the six plus rank type 43, seven tabs in
        // all.
        if (channelId == 119) {
            BaseRefreshFragment[] tabs = new BaseRefreshFragment[10];
            tabs[0] = StockListFragment.newInstance(channelId, 1);
            tabs[1] = StockListFragment.newInstance(channelId, 8);
            tabs[2] = StockListFragment.newInstance(channelId, 23);
            tabs[3] = StockListFragment.newInstance(channelId, 4);
            tabs[4] = StockListFragment.newInstance(channelId, 11);
            tabs[5] = StockListFragment.newInstance(channelId, 3);
            tabs[6] = StockListFragment2.newInstance(102);
            tabs[7] = StockListFragment2.newInstance(43);
            tabs[8] = StockListFragment2.newInstance(41);
            tabs[9] = StockListFragment.newInstance(channelId, 43);
            tabAdapter.setTabs(tabs);
        } else {
            BaseRefreshFragment[] tabs = new BaseRefreshFragment[7];
            tabs[0] = StockListFragment.newInstance(channelId, 1);
            tabs[1] = StockListFragment.newInstance(channelId, 8);
            tabs[2] = StockListFragment.newInstance(channelId, 23);
            tabs[3] = StockListFragment.newInstance(channelId, 4);
            tabs[4] = StockListFragment.newInstance(channelId, 11);
            tabs[5] = StockListFragment.newInstance(channelId, 3);
            tabs[6] = StockListFragment.newInstance(channelId, 43);
            tabAdapter.setTabs(tabs);
        }
        // Each call replaces every tab fragment with a new instance and resets the selection to
        // the first tab.
        gridTabHost.setSelectTabIndex(0);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == IdRes.entrance_icon) {
            AppRouter.openMainPage(context);
        }
    }

    private static class StockCardPagerAdapter extends PagerAdapter {
        private List<StockQuote> cards = new ArrayList<>();
        /**
         * Page holders removed by destroyItem wait here and are reused by instantiateItem before a
         * new page is inflated.
         */
        private LinkedList<StockCardHolder> recycledHolders = new LinkedList<>();

        /**
         * Holds the latest quote per stock, keyed by UPMarketDataCache.getKey(market, code);
         * updateQuotes overwrites the entries present in a response and keeps the rest.
         */
        private SparseArray<StockQuote> quotes = new SparseArray<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            StockCardHolder holder = null;
            if (recycledHolders.size() > 0) {
                holder = recycledHolders.remove();
            } else {
                holder = new StockCardHolder(LayoutInflater.from(context).inflate(ResourceIds.quote_stock_card_page, container, false));
            }
            container.addView(holder.root, new ViewGroup.LayoutParams(-1, -1));
            // Page n shows cards starting at index n*3; for example, page 1 starts at card 3.
            holder.bindCards(context, cards, position * 3, quotes);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            StockCardHolder holder = (StockCardHolder) object;
            recycledHolders.add(holder);
            container.removeView(holder.root);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((StockCardHolder) object).root;
        }

        @Override
        public int getCount() {
            // Three cards per page, rounded up: 5 cards give ceil(5 / 3.0) = 2 pages, 6 give 2, 7
            // give 3, and no cards give 0.
            return (int) Math.ceil((cards.size() * 1.0f) / 3);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged, which is how updateQuotes gets new prices onto cards already
            // shown.
            return POSITION_NONE;
        }

        public void setCards(List<StockQuote> cards) {
            // Recycled holders are discarded so no page built for the old list is reused; a null
            // or empty argument leaves the adapter with zero pages.
            recycledHolders.clear();
            this.cards.clear();
            if (cards != null && !cards.isEmpty()) {
                this.cards.addAll(cards);
            }
            notifyDataSetChanged();
        }

        public void updateQuotes(List<StockQuote> quotes) {
            if (quotes != null) {
                for (StockQuote quote : quotes) {
                    this.quotes.put(UPMarketDataCache.getKey(quote.market,
                            quote.code), quote);
                }
                notifyDataSetChanged();
            }
        }
    }

    private static class StockCardHolder {
        View root;
        private MarketStockCardView[] cardViews = new MarketStockCardView[3];

        StockCardHolder(View root) {
            this.root = root;
            this.cardViews[0] = (MarketStockCardView) root.findViewById(IdRes.stock_card_first);
            this.cardViews[1] = (MarketStockCardView) root.findViewById(IdRes.stock_card_second);
            this.cardViews[2] = (MarketStockCardView) root.findViewById(IdRes.stock_card_third);
        }

        void bindCards(Context context, List<StockQuote> cards, int position,
                       SparseArray<StockQuote> quotes) {
            int size = cards.size();
            // Indexes are clamped to the list size, and slots past the end get a null card. For
            // example, with 5 cards and position 3: start 3, end 5, so slots 0 and 1 show cards 3
            // and 4 and slot 2 binds null.
            int start = Math.min(size, position);
            int end = Math.min(size, position + 3);
            for (int i = 0; i < 3; i++) {
                int index = start + i;
                StockQuote card = index < end ? cards.get(index) : null;
                cardViews[i].bind(context, card, quotes);
            }
        }
    }

    private static class ChannelTabAdapter extends UPFragmentGridTabHost.TabAdapter {
        private BaseRefreshFragment[] items;

        @Override
        public Fragment[] getFragments() {
            return items;
        }

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.quote_grid_tab_item, parent, false);
        }

        @Override
        public void bindView(View view, int index, int selected) {
            TextView textView = (TextView) view.findViewById(IdRes.grid_tab_title);
            // items is the array after setTabs dropped nulls, so index refers to that compacted
            // array.
            String text = items[index].getTitle(view.getContext());
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);

            // Both the cell and its title carry the selected state, so either can style the
            // current tab.
            view.setSelected(index == selected);
            textView.setSelected(index == selected);
        }

        void setTabs(BaseRefreshFragment[] tabs) {
            items = CommonUtils.removeNulls(tabs);
            refresh();
        }
    }

    private class ChannelViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private View selectedMark;

        private ChannelItem item;

        ChannelViewHolder(View root) {
            super(root);
            // Each inflated row gets its own view id generated at runtime.
            root.setId(View.generateViewId());
            nameView = (TextView) root.findViewById(IdRes.channel_name);
            selectedMark = root.findViewById(IdRes.channel_mark);

            root.setOnClickListener(this);
        }

        public void bind(ChannelItem item, int selectedId) {
            this.item = item;

            Context context = itemView.getContext();
            // A null item shows "--" and compares as channel -1, which never matches the selected
            // channel once the constructor has selected 119.
            int labelRes = item == null ? 0 : item.labelRes;
            nameView.setText(labelRes == 0 ? "--" : context.getString(labelRes));

            selectedMark.setVisibility((item == null ? -1 : item.channelId) == selectedId ? View.VISIBLE : View.GONE);
            nameView.setTypeface(
                    (item == null ? -1 : item.channelId) == selectedId ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onClick(View v) {
            if (item != null) {
                // setChannel ignores the channel already selected, so tapping it again only
                // scrolls. Tapping another channel rebuilds the grid tabs and scrolls the row into
                // view.
                channelAdapter.setChannel(item.channelId);
                scrollView.scrollToView(v, true);
            }
        }
    }

    private class ChannelListAdapter extends UPAdapterListView.Adapter {
        private List<ChannelItem> channels = new ArrayList<>();
        /**
         * Starts at -1 so the constructor's setChannel(119) counts as a change and builds the
         * first set of tabs.
         */
        private int selectedChannel = -1;

        ChannelListAdapter(Context context) {
            channels.add(new ChannelItem(119, InfoStrings.channel_all));
            channels.add(new ChannelItem(120, InfoStrings.channel_shanghai));
            channels.add(new ChannelItem(121, InfoStrings.channel_shenzhen));
            // Channel 117 is listed only when the bjEntrance switch is on, the same switch that
            // keeps or drops the 北证50 card in initView.
            if (ConfigManager.isSwitchOn(context, "bjEntrance")) {
                channels.add(new ChannelItem(117, InfoStrings.channel_beijing));
            }
            channels.add(new ChannelItem(51, InfoStrings.channel_growth_board));
            channels.add(new ChannelItem(52, InfoStrings.channel_science_board));

            setChannel(119);
        }

        void setChannel(int channelId) {
            if (selectedChannel != channelId) {
                this.selectedChannel = channelId;
                // Rebinds every row so the old and new selection both restyle, then replaces the
                // grid tabs for the new channel.
                notifyDataSetChanged();

                setupTabs(selectedChannel);
            }
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((ChannelViewHolder) holder).bind(channels.get(position), selectedChannel);
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new ChannelViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(ResourceIds.quote_channel_item, parent, false));
        }
    }

    private static class ChannelItem {
        public int channelId = -1;
        public int labelRes;

        ChannelItem(int channelId, int labelRes) {
            this.channelId = channelId;
            this.labelRes = labelRes;
        }
    }
}
