/*
 * Shows a dialog with extra quote fields for one stock, and in some cases a second tab listing the
 * blocks and themes the stock belongs to. setData stores the quote and forwards it to both child
 * pages. onCreateView then uses that stored quote to choose between a single-page layout and a
 * tabbed pager. The quote page builds a two-column grid of title/value cells the first time it
 * gets data, and fills the values whenever it is visible or refreshed. The block page requests the
 * stock's block list once and caches it. It then watches live quotes for those blocks and rebinds
 * its rows. Tapping a row opens that stock or block and closes the dialog.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.fupan.model.StockQuote;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.fupan.model.TrendDataSet;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.theme.StockLabel2;
import com.velrodor.common.theme.StockLabelApi;
import com.velrodor.common.theme.StockLabelResponse;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.BoardUtils;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情详情页更多数据弹层Fragment
 *
 */
public class MarketStockHandicapMoreFragment extends DialogFragment {
    /**
     * Maps each grid cell's view id to its title string resource, and initView looks up every id
     * it is given here. SparseIntArray.get returns 0 for a missing key, and getString(0) throws
     * Resources.NotFoundException. So every id placed in a cell list in initWithData must also be
     * registered in this map.
     */
    private static final SparseIntArray sTitleMap = new SparseIntArray();
    static {
        sTitleMap.put(R.id.up_market_handicap_open_price, R.string.up_market_handicap_open_price);
        sTitleMap.put(R.id.up_market_handicap_yclose_price, R.string.up_market_handicap_yclose_price);
        sTitleMap.put(R.id.up_market_handicap_ysettlement_price, R.string.up_market_handicap_ysettlement_price);
        sTitleMap.put(R.id.up_market_handicap_high_price, R.string.up_market_handicap_high_price);
        sTitleMap.put(R.id.up_market_handicap_low_price, R.string.up_market_handicap_low_price);
        sTitleMap.put(R.id.up_market_handicap_avg_price, R.string.up_market_handicap_avg_price);
        sTitleMap.put(R.id.up_market_handicap_limit_up_price, R.string.up_market_handicap_limit_up_price);
        sTitleMap.put(R.id.up_market_handicap_limit_down_price, R.string.up_market_handicap_limit_down_price);
        sTitleMap.put(R.id.up_market_handicap_deal_amount, R.string.up_market_handicap_deal_amount);
        sTitleMap.put(R.id.up_market_handicap_deal_vol, R.string.up_market_handicap_deal_vol);
        sTitleMap.put(R.id.up_market_handicap_deal_vol_future, R.string.up_market_handicap_deal_vol_future);
        sTitleMap.put(R.id.up_market_handicap_after_deal_amount, R.string.up_market_handicap_after_deal_amount);
        sTitleMap.put(R.id.up_market_handicap_after_deal_vol, R.string.up_market_handicap_after_deal_vol);
        sTitleMap.put(R.id.up_market_handicap_turnover_rate, R.string.up_market_handicap_turnover_rate);
        sTitleMap.put(R.id.up_market_handicap_rise_count, R.string.up_market_handicap_rise_count);
        sTitleMap.put(R.id.up_market_handicap_equal_count, R.string.up_market_handicap_equal_count);
        sTitleMap.put(R.id.up_market_handicap_fall_count, R.string.up_market_handicap_fall_count);
        sTitleMap.put(R.id.up_market_handicap_wei_bi, R.string.up_market_handicap_wei_bi);
        sTitleMap.put(R.id.up_market_handicap_wei_cha, R.string.up_market_handicap_wei_cha);
        sTitleMap.put(R.id.up_market_handicap_inside_vol, R.string.up_market_handicap_inside_vol);
        sTitleMap.put(R.id.up_market_handicap_outside_vol, R.string.up_market_handicap_outside_vol);
        sTitleMap.put(R.id.up_market_handicap_swing_ratio, R.string.up_market_handicap_swing_ratio);
        sTitleMap.put(R.id.up_market_handicap_vol_ratio, R.string.up_market_handicap_vol_ratio);
        sTitleMap.put(R.id.up_market_handicap_total_stocks, R.string.up_market_handicap_total_stocks);
        sTitleMap.put(R.id.up_market_handicap_total_stocks_hk, R.string.up_market_handicap_total_stocks_hk);
        sTitleMap.put(R.id.up_market_handicap_circulation_stocks, R.string.up_market_handicap_circulation_stocks);
        sTitleMap.put(R.id.up_market_handicap_total_value, R.string.up_market_handicap_total_value);
        sTitleMap.put(R.id.up_market_handicap_circulation_value, R.string.up_market_handicap_circulation_value);
        sTitleMap.put(R.id.up_market_handicap_coin_type, R.string.up_market_handicap_coin_type);
        sTitleMap.put(R.id.up_market_handicap_net_value, R.string.up_market_handicap_net_value);
        sTitleMap.put(R.id.up_market_handicap_pe_ratio, R.string.up_market_handicap_pe_ratio);
        sTitleMap.put(R.id.up_market_handicap_pb_ratio, R.string.up_market_handicap_pb_ratio);
        sTitleMap.put(R.id.up_market_handicap_now_vol, R.string.up_market_handicap_now_vol);
        sTitleMap.put(R.id.up_market_handicap_hold_vol, R.string.up_market_handicap_hold_vol);
        sTitleMap.put(R.id.up_market_handicap_diff_right, R.string.up_market_handicap_diff_right);
    }

    /**
     * Both pages are created together with the dialog, and the same instances are used by either
     * layout. Index 0, the quote page, is the only one attached in the single-page layout. setData
     * still reaches both pages, even when only one of them is attached.
     */
    private MarketBaseFragment[] mFragments = new MarketBaseFragment[] {
            new HandicapHqFragment(),
            new HandicapBlockFragment()
    };

    /**
     * Only onCreateView reads the stored quote, to pick the layout, while the child pages keep
     * their own copy through setData. mShowing becomes true after a successful show and returns to
     * false in onDestroy.
     */
    private UPMarketData mData;
    private boolean mShowing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate because DialogFragment reads it when the dialog is
        // created, which happens after onCreate and before the view is built.
        setStyle(STYLE_NORMAL, R.style.UPCommonDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The layout is chosen once, when the view is created, using the data held at that moment.
        // With no data, with a non-HSA category, or when isKCB is true, only the quote page is
        // shown. Call setData before the dialog builds its view, or the single-page layout is
        // used.
        if (mData == null || !StockUtils.isHSA(mData.category) || BoardUtils.isKCB(mData.suspendFlag)) {
            view = inflater.inflate(R.layout.up_market_stock_handicap_more_hq_fragment, container, false);
            // commitAllowingStateLoss lets this replace go through even if the host's state has
            // already been saved, where a plain commit would throw.
            getChildFragmentManager().beginTransaction().replace(R.id.up_market_stock_handicap_content, mFragments[0]).commitAllowingStateLoss();
            mFragments[0].setActiveState(true);
        } else {
            view = inflater.inflate(R.layout.up_market_stock_handicap_more_fragment, container, false);
            ViewPager viewPager = view.findViewById(R.id.up_market_view_pager);
            UPTabLayout tabLayout = view.findViewById(R.id.up_market_tab_layout);

            // The adapter uses the child fragment manager, so both pages are owned by this dialog
            // and are removed together with it. The tab titles come from each page's
            // getFragmentTitle.
            UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
            for (MarketBaseFragment fragment : mFragments) {
                adapter.addFragment(fragment.getFragmentTitle(getContext()), fragment);
            }
            viewPager.setAdapter(adapter);
            // With only two pages, an offscreen limit of 1 keeps both pages created while either
            // one is shown.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 1 is the block page. The statistics event fires each time the user
                    // selects it, but not for the initial item 0, because setCurrentItem runs
                    // before this listener is added.
                    if (position == 1) {
                        StatsManager.uiEnter("1114");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // This runs after setAdapter, so the tabs take their titles from the adapter's pages.
            tabLayout.setupWithViewPager(viewPager);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing the show transaction after the host has saved its state would throw
        // IllegalStateException. Here the call is skipped instead, and mShowing stays false, so
        // isShowing reports that no dialog appeared.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
            mShowing = true;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mShowing = false;
    }

    /**
     * setData may be called repeatedly, for example on every quote update. Each call reaches both
     * pages, but the quote page redraws only while it is visible to the user.
     */
    public void setData(UPMarketData data) {
        mData = data;
        for (MarketBaseFragment fragment : mFragments) {
            fragment.setData(data);
        }
    }

    /**
     * Wraps one clickable row with a name and a percentage. The object bound to the row is stored
     * as the row's tag, so the shared click listener can tell a stock row from a subject row by
     * the tag's type.
     */
    private static class HandicapItemHolder {
        View itemView;
        TextView nameView;
        TextView changeRatioView;

        HandicapItemHolder(View view, View.OnClickListener listener) {
            itemView = view;
            itemView.setOnClickListener(listener);
            nameView = view.findViewById(R.id.up_market_stock_handicap_name);
            changeRatioView = view.findViewById(R.id.up_market_stock_handicap_change_ratio);
        }

        void bindStockInfo(Context context, StockQuote stock) {
            // The tag goes on itemView, which is the view that carries the click listener, so
            // onClick receives this exact object.
            itemView.setTag(stock);
            nameView.setText(PriceColors.getValidText(stock.code));

            // NaN marks a value with no quote yet, and the row then shows "--" in the neutral
            // colour. The number written into open by startRefreshHq is the text that appears
            // here, and close picks the rise or fall colour.
            boolean hasValidVal = !Double.isNaN(stock.open);
            changeRatioView.setText(hasValidVal ? FormatUtil.toStringWithPercent(stock.open, true) : "--");
            changeRatioView.setTextColor(hasValidVal ? PriceColors.getTextColor(context, stock.close) : PriceColors.getEqualColor(context));
        }

        void bindSubjectInfo(Context context, SubjectItem subject) {
            itemView.setTag(subject);
            nameView.setText(PriceColors.getValidText(subject.code));

            // Mirrors bindStockInfo for subject rows: rise supplies the displayed percentage, and
            // fall decides the colour. NaN in rise shows "--".
            boolean hasValidVal = !Double.isNaN(subject.rise);
            changeRatioView.setText(hasValidVal ? FormatUtil.toStringWithPercent(subject.rise, true) : "--");
            changeRatioView.setTextColor(hasValidVal ? PriceColors.getTextColor(context, subject.fall) : PriceColors.getEqualColor(context));
        }
    }

    /**
     * Quote page. The layout-driven initView does nothing, because the grid depends on the quote's
     * market and is only built in initWithData once data exists.
     */
    public static class HandicapHqFragment extends MarketBaseFragment {
        /**
         * These two arrays are parallel, so index i holds the title and the value view of the same
         * cell.
         */
        private TextView[] mPopupValueTitles;
        private TextView[] mPopupValueViews;

        @Override
        public int getFragmentLayoutId() {
            return R.layout.up_market_stock_handicap_hq_fragment;
        }

        @Override
        public String getFragmentTitle(Context context) {
            return context.getString(R.string.up_market_stock_handicap_more_hq);
        }

        @Override
        public void initView(View view) {
        }

        /**
         * Lays the cells out two per row, opening a new horizontal LinearLayout at every even
         * index. For example, 14 ids make 7 full rows, while 11 ids make 6 rows whose last row
         * holds a single cell. The top margin is applied from the second row on, so the first row
         * sits flush with the container.
         */
        private void initView(ViewGroup rootView, int[] ids, int itemMarginTop, int padding) {
            mPopupValueTitles = new TextView[ids.length];
            mPopupValueViews = new TextView[ids.length];

            int popupItemWidth = getResources().getDimensionPixelSize(R.dimen.up_market_stock_handicap_popup_width);

            LinearLayout lineLayout = null;
            for (int i = 0; i < ids.length; i++) {
                if (i % 2 == 0) {
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        lineParams.topMargin = itemMarginTop;
                    }
                    lineLayout = new LinearLayout(getContext());
                    rootView.addView(lineLayout, lineParams);
                }

                // Each cell is half the configured popup width, using integer division, so a 301px
                // width gives two 150px cells.
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(popupItemWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                View popupItemView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_handicap_popup_item, lineLayout, false);
                lineLayout.addView(popupItemView, valueParams);

                mPopupValueTitles[i] = popupItemView.findViewById(R.id.up_market_title);
                mPopupValueViews[i] = popupItemView.findViewById(R.id.up_market_value);

                mPopupValueTitles[i].setText(getString(sTitleMap.get(ids[i])));
                // The cell's id is stored as the value view's tag. updatePopupValues later reads
                // it back to decide which field goes into that view.
                mPopupValueViews[i].setTag(ids[i]);

                // Only the branch that sets padding above zero gets this inset. The title is
                // padded on its left and the value on its right, which pulls both cells in from
                // the row's outer edges.
                if (padding > 0) {
                    mPopupValueTitles[i].setPadding(padding, 0, 0, 0);
                    mPopupValueViews[i].setPadding(0, 0, padding, 0);
                }
            }
        }

        @Override
        public void initWithData(View view, @NonNull UPMarketData data) {
            // The grid is built only once per page instance. A later quote from a different market
            // keeps the first layout, because mPopupValueViews is already set.
            if (mPopupValueViews != null) {
                return;
            }

            int itemMarginTop = getResources().getDimensionPixelSize(R.dimen.up_market_stock_handicap_popup_item_margin_top);
            int[] ids;
            int padding = 0;
            // The first matching branch wins, so the order of these checks decides which list a
            // quote gets. The category checks for 13, 14 and 9 run before the setCode checks for
            // Hong Kong and US stocks.
            if (data.category == 13 || data.category == 14) {
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price,
                        R.id.up_market_handicap_open_price, R.id.up_market_handicap_ysettlement_price, R.id.up_market_handicap_avg_price,
                        R.id.up_market_handicap_swing_ratio, R.id.up_market_handicap_wei_bi, R.id.up_market_handicap_wei_cha,
                        R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol, R.id.up_market_handicap_now_vol,
                        R.id.up_market_handicap_deal_vol_future, R.id.up_market_handicap_hold_vol, R.id.up_market_handicap_deal_amount };
            } else if (data.category == 9) {
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_limit_up_price, R.id.up_market_handicap_limit_down_price,
                        R.id.up_market_handicap_net_value, R.id.up_market_handicap_swing_ratio, R.id.up_market_handicap_deal_amount,
                        R.id.up_market_handicap_deal_vol, R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol,
                        R.id.up_market_handicap_vol_ratio, R.id.up_market_handicap_turnover_rate };
            } else if (data.setCode == 2 || StockUtils.isUSMarket(data.setCode)) { // 港美股
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_deal_amount, R.id.up_market_handicap_turnover_rate,
                        R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol, R.id.up_market_handicap_pe_ratio,
                        R.id.up_market_handicap_pb_ratio, R.id.up_market_handicap_circulation_value, R.id.up_market_handicap_total_value,
                        R.id.up_market_handicap_total_stocks_hk, R.id.up_market_handicap_coin_type};
            } else if (data.category == 8) {
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_deal_amount, R.id.up_market_handicap_deal_vol,
                        R.id.up_market_handicap_rise_count, R.id.up_market_handicap_fall_count, R.id.up_market_handicap_equal_count,
                        R.id.up_market_handicap_turnover_rate, R.id.up_market_handicap_total_value, R.id.up_market_handicap_circulation_value};
            } else if (StockUtils.isHSIndexBlock(data.setCode, data.category)) {
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_turnover_rate, R.id.up_market_handicap_swing_ratio,
                        R.id.up_market_handicap_deal_amount, R.id.up_market_handicap_deal_vol, R.id.up_market_handicap_rise_count,
                        R.id.up_market_handicap_fall_count, R.id.up_market_handicap_equal_count };
            } else if (BoardUtils.isKCB(data.suspendFlag)) { // 科创板
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_limit_up_price, R.id.up_market_handicap_limit_down_price,
                        R.id.up_market_handicap_avg_price, R.id.up_market_handicap_swing_ratio, R.id.up_market_handicap_deal_amount,
                        R.id.up_market_handicap_deal_vol, R.id.up_market_handicap_after_deal_amount, R.id.up_market_handicap_after_deal_vol,
                        R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol, R.id.up_market_handicap_vol_ratio,
                        R.id.up_market_handicap_turnover_rate, R.id.up_market_handicap_pe_ratio, R.id.up_market_handicap_pb_ratio,
                        R.id.up_market_handicap_circulation_stocks, R.id.up_market_handicap_circulation_value, R.id.up_market_handicap_total_stocks,
                        R.id.up_market_handicap_total_value, R.id.up_market_handicap_diff_right};
                padding = getResources().getDimensionPixelSize(R.dimen.up_market_stock_handicap_popup_item_small_padding);
            } else if (StockUtils.isHSABGroup(data.category)) {
                ids = new int[] { R.id.up_market_handicap_high_price, R.id.up_market_handicap_low_price, R.id.up_market_handicap_open_price,
                        R.id.up_market_handicap_yclose_price, R.id.up_market_handicap_limit_up_price, R.id.up_market_handicap_limit_down_price,
                        R.id.up_market_handicap_avg_price, R.id.up_market_handicap_swing_ratio, R.id.up_market_handicap_deal_amount,
                        R.id.up_market_handicap_deal_vol, R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol,
                        R.id.up_market_handicap_vol_ratio, R.id.up_market_handicap_turnover_rate, R.id.up_market_handicap_pe_ratio,
                        R.id.up_market_handicap_pb_ratio, R.id.up_market_handicap_circulation_stocks, R.id.up_market_handicap_circulation_value,
                        R.id.up_market_handicap_total_stocks, R.id.up_market_handicap_total_value };
            } else {
                ids = new int[] { R.id.up_market_handicap_limit_up_price, R.id.up_market_handicap_limit_down_price,
                        R.id.up_market_handicap_outside_vol, R.id.up_market_handicap_inside_vol, R.id.up_market_handicap_total_value,
                        R.id.up_market_handicap_circulation_value, R.id.up_market_handicap_pe_ratio, R.id.up_market_handicap_pb_ratio };
            }
            // The page's root view is cast to ViewGroup, so the page layout's root must be a
            // container that the rows can be added to.
            initView((ViewGroup) view, ids, itemMarginTop, padding);
        }

        @Override
        public void setData(UPMarketData data) {
            // When the page is hidden, nothing is drawn here. startRefreshData draws the held data
            // later, once the page becomes active.
            super.setData(data);
            if (isVisibleToUser()) {
                updatePopupValues(data);
            }
        }

        /**
         * Relies on initWithData having built the grid, because it walks mPopupValueViews. Each
         * view's tag selects one branch of the chain below. An id with no branch keeps its current
         * text.
         */
        private void updatePopupValues(UPMarketData item) {
            // 涨跌颜色的参考价
            double closePrice = item.closePrice;
            // The reference price for the up and down colours becomes preClose2 when setCode is 8
            // or category is 13. category 14 uses the same cell list as 13 but keeps
            // closePrice.
            if (item.setCode == 8 || item.category == 13) {
                closePrice = item.preClose2;
            }

            // 更新各项数值
            for (TextView textView : mPopupValueViews) {
                // The tag was stored as a boxed Integer in initView, and the cast unboxes it back
                // to the resource id.
                int id = (int) textView.getTag();
                if (id == R.id.up_market_handicap_open_price) { // 开盘价
                    textView.setText(PriceColors.getValidText(item.high, item.status2));
                    // The price cells are coloured against closePrice, the reference chosen above,
                    // so a value above or below that reference gets the rise or fall colour.
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.high, closePrice));
                } else if (id == R.id.up_market_handicap_yclose_price) { // 昨收
                    textView.setText(PriceColors.getValidText(item.closePrice, item.status2));
                } else if (id == R.id.up_market_handicap_ysettlement_price) { // 昨结
                    textView.setText(PriceColors.getValidText(item.preClose2, item.status2));
                } else if (id == R.id.up_market_handicap_high_price) { // 最高价
                    textView.setText(PriceColors.getValidText(item.low, item.status2));
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.low, closePrice));
                } else if (id == R.id.up_market_handicap_low_price) { // 最低价
                    textView.setText(PriceColors.getValidText(item.close, item.status2));
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.close, closePrice));
                } else if (id == R.id.up_market_handicap_avg_price) { // 均价
                    textView.setText(PriceColors.getValidText(item.amount2, item.status2));
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.amount2, closePrice));
                } else if (id == R.id.up_market_handicap_limit_up_price) { // 涨停
                    textView.setText(PriceColors.getValidText(item.avgPrice2, item.status2));
                    // Both limit cells pass a fixed colour as the second argument instead of the
                    // reference price, so each is tied to the rise or fall colour whenever its
                    // value is valid.
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.avgPrice2, PriceColors.getRiseColor(getContext())));
                } else if (id == R.id.up_market_handicap_limit_down_price) { // 跌停
                    textView.setText(PriceColors.getValidText(item.turnoverRate, item.status2));
                    textView.setTextColor(PriceColors.getValidTextColor(getContext(), item.turnoverRate, PriceColors.getFallColor(getContext())));
                } else if (id == R.id.up_market_handicap_deal_amount) { // 成交额
                    textView.setText(FormatUtil.toStringWithUnit(item.totalAmount));
                } else if (id == R.id.up_market_handicap_deal_vol || id == R.id.up_market_handicap_deal_vol_future) { // 成交量
                    textView.setText(FormatUtil.toStringWithUnit(item.totalVolume));
                } else if (id == R.id.up_market_handicap_after_deal_amount) { // 盘后成交额
                    // When factorData is missing, the after-hours cells show "--" rather than a
                    // formatted zero.
                    textView.setText(item.factorData == null ? "--" : FormatUtil.toStringWithUnit(item.factorData.dealAmount));
                } else if (id == R.id.up_market_handicap_after_deal_vol) { // 盘后成交量
                    textView.setText(item.factorData == null ? "--" : FormatUtil.toStringWithUnit(item.factorData.dealVolume));
                } else if (id == R.id.up_market_handicap_turnover_rate) { // 换手率
                    textView.setText(FormatUtil.toStringWithPercent(item.peRatio));
                } else if (id == R.id.up_market_handicap_rise_count) { // 涨家数
                    textView.setText(String.valueOf(item.group));
                    textView.setTextColor(PriceColors.getRiseColor(getContext()));
                } else if (id == R.id.up_market_handicap_equal_count) { // 平家数
                    textView.setText(String.valueOf(item.subType));
                    textView.setTextColor(PriceColors.getEqualColor(getContext()));
                } else if (id == R.id.up_market_handicap_fall_count) { // 跌家数
                    textView.setText(String.valueOf(item.rank));
                    textView.setTextColor(PriceColors.getFallColor(getContext()));
                } else if (id == R.id.up_market_handicap_wei_bi) { // 委比
                    // A zero weiVolume is treated as no data, and the text becomes "--". The
                    // colour is still computed, using 0 when factorData is null, which gives the
                    // neutral colour.
                    textView.setText(item.factorData != null && item.factorData.weiVolume != 0 ? FormatUtil.toStringWithPercent(item.factorData.weiBi) : "--");
                    textView.setTextColor(PriceColors.getTextColor(getContext(), item.factorData == null ? 0 : item.factorData.weiBi));
                } else if (id == R.id.up_market_handicap_wei_cha) { // 委差
                    // The displayed value is weiVolume multiplied by weiBi. For example, 2000 ×
                    // 0.25 formats as 500, and the value's sign follows weiBi, the same field that
                    // sets the colour.
                    textView.setText(item.factorData != null && item.factorData.weiVolume != 0 ? FormatUtil.toStringWithUnit(item.factorData.weiVolume * item.factorData.weiBi) : "--");
                    textView.setTextColor(PriceColors.getTextColor(getContext(), item.factorData == null ? 0 : item.factorData.weiBi));
                } else if (id == R.id.up_market_handicap_inside_vol) { // 内盘
                    textView.setText(FormatUtil.toStringWithUnit(item.listedShares));
                    textView.setTextColor(PriceColors.getFallColor(getContext()));
                } else if (id == R.id.up_market_handicap_outside_vol) { // 外盘
                    textView.setText(FormatUtil.toStringWithUnit(item.floatShares));
                    textView.setTextColor(PriceColors.getRiseColor(getContext()));
                } else if (id == R.id.up_market_handicap_swing_ratio) { // 振幅
                    textView.setText(FormatUtil.toStringWithPercent(item.open));
                } else if (id == R.id.up_market_handicap_vol_ratio) { // 量比
                    textView.setText(FormatUtil.toString(item.change, item.status2));
                    textView.setTextColor(StockFormatUtils.getVolRatioTextColor(getContext(), item.change));
                } else if (id == R.id.up_market_handicap_total_stocks || id == R.id.up_market_handicap_total_stocks_hk) { // 总股本
                    textView.setText(FormatUtil.toStringWithUnit(item.bidVolume));
                } else if (id == R.id.up_market_handicap_circulation_stocks) { // 流通股本
                    textView.setText(FormatUtil.toStringWithUnit(item.circulationShares));
                } else if (id == R.id.up_market_handicap_total_value) { // 总市值
                    textView.setText(FormatUtil.toStringWithUnit(item.askVolume));
                } else if (id == R.id.up_market_handicap_circulation_value) { // 流通市值
                    textView.setText(FormatUtil.toStringWithUnit(item.avgPrice));
                } else if (id == R.id.up_market_handicap_coin_type) { // 币种
                    textView.setText(StockFormatUtils.getStockCoinStr(getContext(), item.turnoverRank));
                } else if (id == R.id.up_market_handicap_net_value) { // 净值
                    textView.setText(PriceColors.getValidText(item.changeRate, item.status2));
                } else if (id == R.id.up_market_handicap_pe_ratio) { // 市盈率
                    textView.setText(StockFormatUtils.getPeRatioStr(getContext(), item.bidPrice));
                } else if (id == R.id.up_market_handicap_pb_ratio) { // 市净率
                    textView.setText(StockFormatUtils.getPbRatioStr(item.askPrice));
                } else if (id == R.id.up_market_handicap_now_vol) { // 现量
                    textView.setText(FormatUtil.toStringWithUnit(item.updateTime));
                } else if (id == R.id.up_market_handicap_hold_vol) { // 持仓量
                    textView.setText(FormatUtil.toStringWithUnit(item.timestamp));
                } else if (id == R.id.up_market_handicap_diff_right) {
                    // The isIndex flag is shown as a localized yes or no.
                    textView.setText(getString(item.isIndex ? R.string.up_market_yes : R.string.up_market_no));
                }
            }
        }

        @Override
        public void startRefreshData(int delay) {
            // No polling happens here, and delay is not used. A refresh simply redraws the fields
            // from the last quote held by the page, which is why stopRefreshData has nothing to
            // stop.
            if (mData != null) {
                updatePopupValues(mData);
            }
        }

        @Override
        public void stopRefreshData() {
        }
    }

    /**
     * Block page. It fetches the stock's region, industry and theme list once, then streams quotes
     * for those entries and rebinds its rows in place.
     */
    public static class HandicapBlockFragment extends MarketBaseFragment implements View.OnClickListener {
        /**
         * The monitor is created in initView and is always started and stopped with the same id,
         * 0.
         */
        private MarketMonitor mMonitor;

        private View mSubjectTitleView;
        private HandicapItemHolder areaViewHolder;
        private HandicapItemHolder industryHolder;
        private HandicapItemHolder[] subjectHolders;

        /**
         * This is the cached block list for the current stock. It is requested only while null, so
         * a failed request is retried on the next refresh. Live quote values are written into its
         * objects in place.
         */
        private TrendDataSet mBlockData;

        @Override
        public int getFragmentLayoutId() {
            return R.layout.up_market_stock_handicap_block_fragment;
        }

        @Override
        public String getFragmentTitle(Context context) {
            return context.getString(R.string.up_market_stock_handicap_more_block);
        }

        @Override
        public void initView(View view) {
            mMonitor = new MarketMonitor(getContext());

            mSubjectTitleView = view.findViewById(R.id.up_market_stock_handicap_block_subject_title);
            areaViewHolder = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_region), this);
            industryHolder = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_industry), this);
            // There are exactly six theme rows. Themes beyond the sixth are never displayed,
            // although startRefreshHq still adds them to the quote query.
            subjectHolders = new HandicapItemHolder[6];
            subjectHolders[0] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_1), this);
            subjectHolders[1] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_2), this);
            subjectHolders[2] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_3), this);
            subjectHolders[3] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_4), this);
            subjectHolders[4] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_5), this);
            subjectHolders[5] = new HandicapItemHolder(view.findViewById(R.id.up_market_stock_handicap_block_subject_item_6), this);
        }

        /**
         * A null set leaves all rows untouched. Region and industry are rebound only when present.
         * Theme rows follow the item count, so 3 items show rows 0 to 2, hide rows 3 to 5, and
         * keep the theme header visible. 0 items hide the header too.
         */
        private void updateViewHolders(TrendDataSet data) {
            if (data == null) {
                return;
            }

            if (data.upper != null) {
                areaViewHolder.bindStockInfo(getContext(), data.upper);
            }
            if (data.lower != null) {
                industryHolder.bindStockInfo(getContext(), data.lower);
            }

            int count = data.items != null ? data.items.size() : 0;
            mSubjectTitleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < subjectHolders.length; i++) {
                SubjectItem item = (i < count) ? data.items.get(i) : null;
                if (item != null) {
                    subjectHolders[i].bindSubjectInfo(getContext(), item);
                    subjectHolders[i].itemView.setVisibility(View.VISIBLE);
                } else {
                    subjectHolders[i].itemView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void startRefreshData(int delay) {
            // Without quote data there is no setCode or code to request blocks for, so the refresh
            // does nothing.
            if (mData == null) {
                return;
            }

            if (mBlockData == null) {
                StockLabelApi.requestThemeListByStock(getContext(), mData.setCode, mData.code, new StockLabel2() {
                    @Override
                    public void onResponse(StockLabelResponse response) {
                        // The response can arrive after the page has been detached, for example
                        // when the dialog was dismissed. Touching views or getContext then would
                        // fail, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }

                        if (response.isSuccess()) {
                            TrendDataSet data = response.getSubjectBlockInfo();
                            mBlockData = data;
                            updateViewHolders(data);
                            // The first quote subscription starts straight from the response,
                            // because the earlier startRefreshData call found no cached list to
                            // watch.
                            startRefreshHq(data);
                        }
                    }
                });
            } else {
                startRefreshHq(mBlockData);
            }
        }

        private void startRefreshHq(final TrendDataSet data) {
            // Quotes are watched only while the page is visible, so a hidden block tab opens no
            // subscription. A null list also means there is nothing to query.
            if (!isVisibleToUser() || data == null) {
                return;
            }

            StockQuery query = new StockQuery();
            // Each entry is added with the same flag/label or level/name pair that onClick later
            // uses to open it. Replies are matched back by name.
            query.setSimpleData(true);
            if (data.upper != null) {
                query.add(data.upper.flag, data.upper.label);
            }
            if (data.lower != null) {
                query.add(data.lower.flag, data.lower.label);
            }
            if (data.items != null) {
                for (SubjectItem subject : data.items) {
                    query.add(subject.level, subject.name);
                }
            }

            mMonitor.startMonitorStockHq(0, query, new ResponseCallback() {
                @Override
                public void onResponse(MarketResult result) {
                    if (!isAdded()) {
                        return;
                    }

                    // An empty or null reply leaves the rows as they were.
                    List<UPMarketData> listData = result.getDataList();
                    if (listData != null && !listData.isEmpty()) {
                        // Replies are keyed by item.name, so two replies with the same name keep
                        // only the last one. A requested entry with no reply keeps its previous
                        // values.
                        Map<String, UPMarketData> mapData = new HashMap<>(listData.size());
                        for (UPMarketData item : listData) {
                            mapData.put(item.name, item);
                        }

                        if (data.upper != null) {
                            UPMarketData item = mapData.get(data.upper.label);
                            if (item != null) {
                                // lowPrice becomes the percentage shown on the row, and highPrice
                                // becomes the value that picks its colour, as read by
                                // bindStockInfo. Writing into the cached objects keeps these
                                // values when mBlockData is reused.
                                data.upper.open = item.lowPrice;
                                data.upper.close = item.highPrice;
                            }
                        }
                        if (data.lower != null) {
                            UPMarketData item = mapData.get(data.lower.label);
                            if (item != null) {
                                data.lower.open = item.lowPrice;
                                data.lower.close = item.highPrice;
                            }
                        }
                        if (data.items != null) {
                            for (SubjectItem subject : data.items) {
                                UPMarketData item = mapData.get(subject.name);
                                if (item != null) {
                                    // For themes, rise takes the shown percentage and fall takes
                                    // the colour value, matching bindSubjectInfo.
                                    subject.rise = item.lowPrice;
                                    subject.fall = item.highPrice;
                                }
                            }
                        }

                        updateViewHolders(data);
                    }
                }
            });
        }

        @Override
        public void stopRefreshData() {
            // Stops the single subscription started with id 0. The monitor must already exist, so
            // this needs initView to have run.
            mMonitor.stopMonitor(0);
        }

        @Override
        public void onClick(View v) {
            // A row clicked before it is bound has no tag and is ignored. Only StockQuote and
            // SubjectItem tags are set, so any non-StockQuote tag is treated as a subject.
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof StockQuote) {
                    StockQuote stock = (StockQuote) tag;
                    RouteUtils.gotoStockActivity(v.getContext(), stock.flag, stock.label);
                } else {
                    SubjectItem subject = (SubjectItem) tag;
                    RouteUtils.gotoStockActivity(v.getContext(), subject.level, subject.name);
                }

                // After navigating, the hosting dialog is closed. It is reached as the parent
                // because the pages live in its child fragment manager. Allowing state loss avoids
                // an exception if the activity is already saving its state during the transition.
                DialogFragment parentFragment = (DialogFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.dismissAllowingStateLoss();
                }
            }
        }
    }
}
