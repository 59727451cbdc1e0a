/*
 * Shows a swiping carousel of up to six theme entries, with a page indicator and a "more" link.
 * stop() marks the view active, starts auto-scroll and requests data; start() clears the flag and
 * stops scrolling; destroy() reloads only while active. Each successful result goes through
 * ThemeAdapter.setData, which caps the list. The view then hides itself when the list is empty, or
 * shows itself and resumes scrolling. ThemeHolder fills each page with the masked name, a block
 * path and a time label, and routes taps either to an app URL or to a stock detail screen.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.RecyclePagerAdapter;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.resources.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新主题轮播控件
 */
public class MarketNewThemeView extends FrameLayout implements Presenter<BaseRefreshFragment>, View.OnClickListener {

    /**
     * Keeps its own list, which setData replaces in place, so pages always read the latest result.
     */
    private static class ThemeAdapter extends RecyclePagerAdapter {

        private List<ThemeStock> mItems = new ArrayList<>();

        @Override
        public void bindPage(PageHolder pageHolder, int position) {
            ((ThemeHolder) pageHolder).bind(mItems.get(position));
        }

        @Override
        public PageHolder createHolder(ViewGroup parent, int position) {
            return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upc_app_item_stock_market_new_theme, parent, false));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Clears first, so a null or empty result leaves zero pages; for example, 10 items keep
         * the first 6, 4 keep all 4, and null keeps none.
         */
        public void setData(List<ThemeStock> items) {
            mItems.clear();
            if (items != null) {
                // 客户端只接受最多6条返回结果
                List<ThemeStock> subItems = items.size() > 6 ? items.subList(0, 6) : items;
                // addAll copies the items out of the subList view into mItems.
                mItems.addAll(subItems);
            }
            refresh();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every existing page is reported as gone and is
            // rebuilt after refresh() instead of keeping stale content.
            return -2;
        }
    }

    private static class ThemeHolder extends RecyclePagerAdapter.PageHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView pathView;
        private TextView timeView;
        /**
         * The last bound entry; it stays null until bind is called, and onClick ignores taps while
         * it is null.
         */
        private ThemeStock item;

        ThemeHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.upc_market_new_theme_name);
            pathView = (TextView) itemView.findViewById(R.id.upc_market_new_theme_path);
            timeView = (TextView) itemView.findViewById(R.id.upc_market_new_theme_time);

            itemView.findViewById(R.id.upc_market_new_theme_detail).setOnClickListener(this);
        }

        public void bind(ThemeStock item) {
            this.item = item;

            Context context = itemView.getContext();
            // 名字
            String name = item != null ? item.name : null;
            // Masked words are replaced before the empty check, so "--" shows when the replaced
            // name is empty.
            name = CommonUtils.replaceMaskedWords(context, name);

            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // 版块路径
            String code = item != null ? item.code : null;
            if (TextUtils.isEmpty(code)) {
                pathView.setText("--");
            } else {
                // Looks up the block tree node for the theme code; a null result falls through to
                // buildPath, which returns an empty string for it.
                BlockNode<StockSearchItem> block = BlockManager.getBlock(context, code);
                // 主题的一级版块直接使用主题名字作为路径
                if (block != null && block.depth == 1) {
                    pathView.setText(!TextUtils.isEmpty(name) ? name : "--");
                } else {
                    String path = buildPath(block);
                    path = CommonUtils.replaceMaskedWords(context, path);
                    pathView.setText(path);
                }
            }

            // 版块时间
            String label = item != null ? item.label : null;
            // The label is masked first and then inserted into the formatted time string, with
            // "--" as the fallback.
            label = CommonUtils.replaceMaskedWords(context, label);

            timeView.setText(context.getString(R.string.upc_text_market_new_theme_label_time, !TextUtils.isEmpty(label) ? label : "--"));
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if(v.getId() == R.id.upc_market_new_theme_detail && item != null) {
                // Flagged entries, and unflagged entries whose rank is greater than the current
                // trade date, open the app URL built from the code; all other entries open the
                // stock info screen by market and code.
                if (item.flagged) {
                    UrlSchemeUtils.startUrl(context, AppRouter.buildAppUrl(item.code));
                } else {
                    if (item.rank > TradeSessionManager.currentTradeDate(context)) {
                        UrlSchemeUtils.startUrl(context, AppRouter.buildAppUrl(item.code));
                    } else {
                        AppRouter.openStockInfo(context, item.market, item.code);
                    }
                }
            }
        }

        // 构建版块路径
        private String buildPath(BlockNode<StockSearchItem> node) {
            // Walks from the node up through its parents, so names are collected leaf-first.
            List<String> names = new ArrayList<>();

            while (node != null) {
                // Nodes without data add nothing, for example the root. Nodes whose data has an
                // empty name add "--".
                if (node.data != null) {
                    names.add(TextUtils.isEmpty(node.data.name) ? "--" : node.data.name);
                }
                node = node.parent;
            }

            // Reversing puts the path in root-first order. For example, a leaf C with parent B,
            // under a root that has no data, gives [C, B], then [B, C], then "B-C".
            Collections.reverse(names);

            StringBuilder pathBuilder = new StringBuilder();
            int length = names.size();
            for (int i = 0; i < length; i++) {
                String name = names.get(i);
                if (!TextUtils.isEmpty(name)) {
                    pathBuilder.append(name);
                    // No separator after the last name, so a single-node path has no dash.
                    if (i != length - 1) {
                        pathBuilder.append("-");
                    }
                }
            }

            return pathBuilder.toString();
        }
    }

    private ThemeAdapter adapter;
    private UPAutoScrollViewPager viewPager;
    private UPCirclePageIndicator indicator;
    /**
     * Gates the load callback: results that arrive while this is false are dropped.
     */
    private boolean active = false;

    public MarketNewThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketNewThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.upc_app_widget_home_market_new_theme_layout, this);
        viewPager = (UPAutoScrollViewPager) findViewById(R.id.upc_market_new_theme_vp);
        indicator = (UPCirclePageIndicator) findViewById(R.id.upc_market_new_theme_indicator);

        findViewById(R.id.upc_market_new_theme_more).setOnClickListener(this);

        adapter = new ThemeAdapter();
        viewPager.setAdapter(adapter);

        // The indicator is bound after the adapter is set, so it reads the page count from this
        // adapter.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void init(BaseRefreshFragment baseRefreshFragment) {

    }

    @Override
    public void start() {
        active = false;
        viewPager.stopAutoScroll();
    }

    @Override
    public void stop() {
        active = true;
        viewPager.startAutoScroll();
        // Each call to stop() issues a new request, so the carousel refreshes whenever this
        // lifecycle step runs.
        loadThemes();
    }

    @Override
    public void destroy() {
        if(active) {
            loadThemes();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.upc_market_new_theme_more) {
            UrlSchemeUtils.startUrl(v.getContext(), DefaultValues.NEW_THEME_MORE_URL);
        }
    }

    private void loadThemes() {
        // Failed results change nothing, so the previous pages and visibility stay as they were.
        SpecialThemeApi.queryTsData(getContext(), new int[]{3, 8}, 2, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if(!active) {
                    return;
                }

                if (result.isSuccess()) {
                    // Scrolling stops while the data is swapped, so it never runs on pages that
                    // are being rebuilt.
                    viewPager.stopAutoScroll();

                    adapter.setData(result.getStockList());
                    if (adapter.getItemCount() == 0) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                        viewPager.startAutoScroll();
                        // A single page needs no dots, so the indicator shows only when there are
                        // two or more pages.
                        indicator.setVisibility(adapter.getItemCount() > 1 ? VISIBLE : GONE);
                    }
                }
            }
        });
    }
}
