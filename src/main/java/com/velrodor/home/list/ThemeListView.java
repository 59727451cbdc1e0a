/*
 * Home-list section with three parts: a paged strip of up to three new themes, a grid of up to six
 * stocks with change ratios, and a list of up to five stocks showing leadCount and limitUpCount.
 * stop sets mActive and fires both network loads, and start clears the flag. The load callbacks
 * discard results while mActive is false. A local broadcast receiver, registered while the view is
 * attached to a window, rebuilds the new-theme chain labels when the theme-data-ready action
 * arrives. Header buttons and every row route to app screens through AppRouter or UrlSchemeUtils.
 */
package com.velrodor.home.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPCirclePageIndicator2;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.config.ConfigParser.ModuleInfo;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.common.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeListView extends FrameLayout implements Presenter<BaseRefreshFragment>, Consumer<ModuleInfo>, View.OnClickListener {
    private TextView mTitleView;
    private View mNewThemeContainer;
    private ViewPager2 mPager;
    private RankAdapter mRankAdapter;
    private WheelAdapter mWheelAdapter;
    private NewThemeAdapter mNewThemeAdapter;

    /**
     * Non-null only between registerThemeReceiver and unregisterThemeReceiver. The null check
     * there means repeated register calls never add a second receiver.
     */
    private BroadcastReceiver mThemeReceiver;

    /**
     * Last ModuleInfo from accept. Only the more-button click handler reads it.
     */
    private ModuleInfo mItem;

    /**
     * Gate for async callbacks and broadcasts. stop sets it true and start sets it false. While it
     * is false, results from loadRankings, loadNewThemes and the receiver are dropped.
     */
    private boolean mActive = false;

    public ThemeListView(Context context) {
        this(context, null);
    }

    public ThemeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.home_list_theme_view, this);

        findViewById(R.id.home_list_theme_more).setOnClickListener(this);
        findViewById(R.id.home_list_theme_rank_all).setOnClickListener(this);
        findViewById(R.id.home_list_theme_wheel_all).setOnClickListener(this);

        mTitleView = findViewById(R.id.home_list_theme_module_title);
        mNewThemeContainer = findViewById(R.id.home_list_theme_new_theme_container);
        mPager = findViewById(R.id.home_list_theme_view_pager);

        UPCirclePageIndicator2 indicator = findViewById(R.id.home_list_theme_indicator);
        mNewThemeAdapter = new NewThemeAdapter();
        // One NewThemeAdapter lives for the whole view. Later loads replace its contents, not the
        // adapter.
        mPager.setAdapter(mNewThemeAdapter);
        indicator.setViewPager(mPager);

        UPAdapterGridView gridView = findViewById(R.id.home_list_theme_rank_grid_view);
        mRankAdapter = new RankAdapter();
        // The rank and wheel adapters also live for the view's lifetime. loadRankings updates both
        // through setStocks.
        gridView.setAdapter(mRankAdapter);

        UPAdapterListView listView = findViewById(R.id.home_list_theme_wheel_list_view);
        mWheelAdapter = new WheelAdapter();
        listView.setAdapter(mWheelAdapter);
    }

    @Override
    public void start() {
        mActive = false;
    }

    @Override
    public void init(BaseRefreshFragment owner) {
    }

    @Override
    public void stop() {
        // Marks the view active before starting both loads. Their callbacks check mActive again,
        // so a start that runs before they return discards their results.
        mActive = true;
        loadNewThemes();
        loadRankings();
    }

    @Override
    public void destroy() {
        // Reloads only the new themes, not the rankings, and only when stop has run since the last
        // start.
        if (mActive) {
            loadNewThemes();
        }
    }

    @Override
    public void accept(ModuleInfo data) {
        // Only the title is updated here. No load starts, so the data sections keep their rows
        // until stop runs.
        mItem = data;
        String moduleName = data == null ? null : data.moduleName;
        mTitleView.setText(TextUtils.isEmpty(moduleName) ? "--" : moduleName);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so onDetachedFromWindow can remove the
        // receiver when the view leaves the window.
        registerThemeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // unregisterThemeReceiver is a no-op when nothing is registered, so a detach without a
        // prior attach is harmless.
        unregisterThemeReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.home_list_theme_more) {
            // Without a configured moreUrl, the button falls back to AppRouter.openCatchMain with
            // empty arguments.
            String moreUrl = mItem == null ? null : mItem.moreUrl;
            if (!TextUtils.isEmpty(moreUrl)) {
                UrlSchemeUtils.startUrl(context, moreUrl);
            } else {
                AppRouter.openCatchMain(context, "", "");
            }
        } else if (id == R.id.home_list_theme_rank_all) {
            AppRouter.openBlockTrack(context, 0);
        } else if (id == R.id.home_list_theme_wheel_all) {
            AppRouter.openThemeWheel(context);
        }
    }

    public void registerThemeReceiver() {
        if (mThemeReceiver == null) {
            mThemeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Acts only on the theme-data-ready action and only while active. It rebuilds
                    // the chain map from BlockManager for the themes already in the adapter,
                    // without querying themes again.
                    if ("UPTSBlockManager.ACTION_THEME_DATA_READY".equals(intent.getAction()) && mActive) {
                        mNewThemeAdapter.buildChains(context);
                        mNewThemeAdapter.notifyDataSetChanged();
                    }
                }
            };
            // LocalBroadcastManager delivers only broadcasts sent within this app's process.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mThemeReceiver, new IntentFilter("UPTSBlockManager.ACTION_THEME_DATA_READY"));
        }
    }

    public void unregisterThemeReceiver() {
        if (mThemeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mThemeReceiver);
            // Clearing the field lets a later attach register a fresh receiver.
            mThemeReceiver = null;
        }
    }

    public void loadRankings() {
        QuoteRequest request = new QuoteRequest();
        request.setType(0);
        request.setParam(new QuoteRequest.Param(6, 5, 0));
        KLineApi.request(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                // Checked first, so a response that arrives after start() leaves both adapters
                // untouched.
                if (!mActive) {
                    return;
                }
                if (dataSet.isSuccessful()) {
                    Map<String, List<Stock2>> map = dataSet.getThemeStockMap();
                    if (map != null && map.size() > 0) {
                        // Each key is handled on its own. A missing key leaves that adapter's rows
                        // unchanged, while a key mapped to null clears them through
                        // setStocks(null).
                        if (map.containsKey("tstc")) {
                            List<Stock2> stocks = map.get("tstc");
                            // subList is a view of the response list, and setStocks copies it into
                            // the adapter's own list. For example, ten entries become the first
                            // six, while five stay five.
                            if (stocks != null && stocks.size() > 6) {
                                stocks = stocks.subList(0, 6);
                            }
                            mRankAdapter.setStocks(stocks);
                        }
                        if (map.containsKey("tcld")) {
                            List<Stock2> stocks = map.get("tcld");
                            // The wheel list is capped at five in the same way.
                            if (stocks != null && stocks.size() > 5) {
                                stocks = stocks.subList(0, 5);
                            }
                            mWheelAdapter.setStocks(stocks);
                        }
                    }
                }
            }
        });
    }

    private void loadNewThemes() {
        SpecialThemeApi.queryTsData(getContext(), new int[]{3, 8}, 2, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                // Same mActive gate as in loadRankings.
                if (!mActive) {
                    return;
                }
                // On failure nothing changes, so the previous themes and the container's
                // visibility stay as they were.
                if (result.isSuccess()) {
                    List<ThemeStock> stocks = result.getStockList();
                    // Keeps the first three themes. setThemes also rebuilds the chain map with the
                    // current context.
                    if (stocks != null && stocks.size() > 3) {
                        stocks = stocks.subList(0, 3);
                    }
                    mNewThemeAdapter.setThemes(getContext(), stocks);
                    // The whole new-theme container is hidden when no theme remains, for example
                    // after a successful but empty or null list.
                    if (mNewThemeAdapter.getItemCount() == 0) {
                        mNewThemeContainer.setVisibility(View.GONE);
                    } else {
                        mNewThemeContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Grid adapter over its own copy of the stocks. Positions map directly to indexes in mStocks.
     */
    private static class RankAdapter extends GridAdapter.ItemAdapter {
        private List<Stock2> mStocks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mStocks.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int position) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new RankViewHolder(inflater.inflate(R.layout.home_list_theme_rank_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            RankViewHolder viewHolder = (RankViewHolder) holder;
            viewHolder.bind(mStocks.get(position));
        }

        /**
         * Replaces every row, and null clears the grid. addAll copies the elements, so later
         * structural changes to the caller's list don't change the adapter's rows.
         */
        void setStocks(List<Stock2> stocks) {
            mStocks.clear();
            if (stocks != null) {
                mStocks.addAll(stocks);
            }
            notifyDataSetChanged();
        }
    }

    private static class RankViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private TextView mNameView;
        private TextView mRatioView;
        private Stock2 mStock;

        RankViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.home_list_theme_rank_item_name);
            mRatioView = itemView.findViewById(R.id.home_list_theme_rank_item_ratio);

            itemView.setOnClickListener(this);
        }

        /**
         * stock may be null. In that case the name and ratio show "--" and the ratio gets the flat
         * color.
         */
        void bind(Stock2 stock) {
            mStock = stock;

            Context context = itemView.getContext();

            String name = stock == null ? null : stock.name;
            // The name passes through replaceMaskedWords before the "--" fallback check.
            name = CommonUtils.replaceMaskedWords(context, name);
            mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (stock == null) {
                mRatioView.setText("--");
                mRatioView.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                // changeRatio is divided by 100 before formatting, so a changeRatio of 250 is
                // passed as 2.5. The color is chosen from the raw changeRatio.
                mRatioView.setText(NumberFormatter.formatPercent(1.0 * stock.changeRatio / 100, false));
                mRatioView.setTextColor(QuoteColorUtil.getColorByValue(context, stock.changeRatio));
            }
        }

        @Override
        public void onClick(View v) {
            // mStock is the last bound stock, so a row bound with null ignores taps.
            if (mStock != null) {
                Context context = v.getContext();
                AppRouter.openStockInfo(context, mStock.market, mStock.code);
            }
        }
    }

    /**
     * ViewPager2 adapter for the new-theme pages. mChainMap links each theme to its BlockManager
     * node and is rebuilt both in setThemes and on the ready broadcast. A theme whose block is not
     * found shows "--" as its chain until a later rebuild finds it.
     */
    private static class NewThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ThemeStock> mThemeList = new ArrayList<>();
        /**
         * Keyed by ThemeStock, so lookups depend on ThemeStock's equals and hashCode.
         */
        private Map<ThemeStock, BlockNode<StockSearchItem>> mChainMap = new HashMap<>();

        @Override
        public int getItemCount() {
            return mThemeList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NewThemeViewHolder(inflater.inflate(R.layout.home_list_new_theme_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewThemeViewHolder viewHolder = (NewThemeViewHolder) holder;
            ThemeStock theme = mThemeList.get(position);
            viewHolder.bind(theme, mChainMap);
        }

        void setThemes(Context context, List<ThemeStock> themes) {
            mThemeList.clear();
            if (themes != null) {
                mThemeList.addAll(themes);
            }
            buildChains(context);
            notifyDataSetChanged();
        }

        /**
         * Skips null themes, themes without a code, and codes for which BlockManager returns no
         * node. Such themes simply get no map entry.
         */
        void buildChains(Context context) {
            mChainMap.clear();
            if (!mThemeList.isEmpty()) {
                for (ThemeStock theme : mThemeList) {
                    if (theme != null && !TextUtils.isEmpty(theme.code)) {
                        BlockNode<StockSearchItem> node = BlockManager.getBlock(context, theme.code);
                        if (node != null) {
                            mChainMap.put(theme, node);
                        }
                    }
                }
            }
        }
    }

    private static class NewThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameView;
        private TextView mChainView;
        private TextView mProfitView;
        private ThemeStock mTheme;

        public NewThemeViewHolder(View itemView) {
            super(itemView);

            mNameView = itemView.findViewById(R.id.home_list_new_theme_name);
            mChainView = itemView.findViewById(R.id.home_list_new_theme_chain);
            mProfitView = itemView.findViewById(R.id.home_list_new_theme_tzlj);

            itemView.setOnClickListener(this);
        }

        /**
         * chainMap is the adapter's own map, read at bind time.
         */
        public void bind(ThemeStock theme, Map<ThemeStock, BlockNode<StockSearchItem>> chainMap) {
            mTheme = theme;

            String themeName = theme == null ? null : theme.name;
            mNameView.setText(TextUtils.isEmpty(themeName) ? "--" : themeName);

            BlockNode<StockSearchItem> node = theme != null ? chainMap.get(theme) : null;
            if (node != null) {
                // A node at depth 1 shows the theme's own name instead of a built chain.
                if (node.depth == 1) {
                    mChainView.setText(TextUtils.isEmpty(themeName) ? "--" : themeName);
                } else {
                    // Deeper nodes show their ancestors' names joined by "-".
                    String chain = ThemeListView.buildChain(node);
                    mChainView.setText(TextUtils.isEmpty(chain) ? "--" : chain);
                }
            } else {
                mChainView.setText("--");
            }

            String label = theme == null ? null : theme.label;
            mProfitView.setText(TextUtils.isEmpty(label) ? "--" : label);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            ThemeStock theme = mTheme;
            if (theme != null) {
                // Flagged themes open the app URL built from the code. For the others, rank is
                // compared with the current trade date: if it is greater, the same app URL opens;
                // otherwise the stock-info screen opens for the theme's market and code.
                if (theme.flagged) {
                    UrlSchemeUtils.startUrl(context, AppRouter.buildAppUrl(theme.code));
                } else {
                    if (theme.rank > TradeSessionManager.currentTradeDate(context)) {
                        UrlSchemeUtils.startUrl(context, AppRouter.buildAppUrl(mTheme.code));
                    } else {
                        AppRouter.openStockInfo(context, mTheme.market, mTheme.code);
                    }
                }
            }
        }
    }

    /**
     * Follows the same copy-and-replace pattern as RankAdapter, but for the list view.
     */
    private static class WheelAdapter extends UPAdapterListView.ItemAdapter {
        private List<Stock2> mStocks = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mStocks.size();
        }

        @Override
        public UPAdapterListView.ItemHolder onCreateViewHolder(ViewGroup parent, int position) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new WheelViewHolder(inflater.inflate(R.layout.home_list_theme_wheel_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ItemHolder holder, int position) {
            WheelViewHolder viewHolder = (WheelViewHolder) holder;
            viewHolder.bind(mStocks.get(position));
        }

        void setStocks(List<Stock2> stocks) {
            mStocks.clear();
            if (stocks != null) {
                mStocks.addAll(stocks);
            }
            notifyDataSetChanged();
        }
    }

    private static class WheelViewHolder extends UPAdapterListView.ItemHolder implements View.OnClickListener {
        private TextView mNameView;
        private TextView mStreakView;
        private TextView mLimitUpView;

        private Stock2 mStock;

        public WheelViewHolder(View itemView) {
            super(itemView);

            mNameView = itemView.findViewById(R.id.home_list_theme_wheel_item_name);
            mStreakView = itemView.findViewById(R.id.home_list_theme_wheel_item_lz);
            mLimitUpView = itemView.findViewById(R.id.home_list_theme_wheel_item_zt);

            itemView.setOnClickListener(this);
        }

        public void bind(Stock2 stock) {
            mStock = stock;

            String name = stock == null ? null : stock.name;
            name = CommonUtils.replaceMaskedWords(itemView.getContext(), name);
            mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            if (stock == null) {
                mStreakView.setText("--");
            } else {
                // Each count is concatenated onto a fixed suffix, so a leadCount of 3 shows "3"
                // followed by that suffix.
                mStreakView.setText(stock.leadCount + "次领涨");
            }

            if (stock == null) {
                mLimitUpView.setText("--");
            } else {
                mLimitUpView.setText(stock.limitUpCount + "涨停");
            }
        }

        @Override
        public void onClick(View v) {
            if (mStock != null) {
                Context context = v.getContext();
                AppRouter.openStockInfo(context, mStock.market, mStock.code);
            }
        }
    }

    // 从当前节点向上收集名称，按从根到叶的顺序以 "-" 连接
    private static String buildChain(BlockNode<StockSearchItem> node) {
        List<String> tags = new ArrayList<>();
        // Walks parent links up to the root. Nodes without data or with an empty name are skipped,
        // so they leave no gap in the chain.
        while (node != null) {
            if (node.data != null && !TextUtils.isEmpty(node.data.name)) {
                tags.add(node.data.name);
            }
            node = node.parent;
        }
        // Returns null when no node has a name, and bind then shows "--".
        if (tags.isEmpty()) {
            return null;
        }
        Collections.reverse(tags);
        StringBuilder build = new StringBuilder();
        int tagCount = tags.size();
        // Every tag here is non-empty, so "-" goes between each pair. For example, leaf C under B
        // under root A collects [C, B, A], which is reversed to [A, B, C] and built as "A-B-C".
        for (int i = 0; i < tagCount; i++) {
            String tag = tags.get(i);
            if (!TextUtils.isEmpty(tag)) {
                build.append(tag);
                if (i != tagCount - 1) {
                    build.append("-");
                }
            }
        }
        return build.toString();
    }
}
