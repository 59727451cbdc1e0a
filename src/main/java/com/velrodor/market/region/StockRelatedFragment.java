/*
 * Shows a bottom dialog for one stock quote. It has two tabbed grids of shortcut cells plus close,
 * alarm, remark and action buttons. newInstance stores the quote and an outside listener, and
 * initView wires every click, applies the starting tab through updateTabState and fills each grid
 * with fixed RelatedItem entries. A tapped cell goes through RelatedItemViewHolder.onClick to
 * openDetailPage, which picks a target by the item's type number: either a web address built from
 * the quote's code, setCode and name and handed to UrlSchemeUtils, or a native screen. selectedTab
 * is the state shared between the tab clicks and updateTabState.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.chart.MarketCodeUtil;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.alarm.model.AlarmSet;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.stock.MarketRemarkActivity;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关股票栏目页
 */
public class StockRelatedFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Only one of the two grids is visible at a time; updateTabState decides which from
     * selectedTab.
     */
    private UPAdapterGridView gridOne, gridTwo;
    private TextView tabOneView, tabTwoView;
    private ImageView tabOneIndicator, tabTwoIndicator;

    /**
     * The quote the dialog describes. When it is null, the alarm and remark buttons still open
     * login or record a count, but no screen opens, and grid cells do nothing.
     */
    private StockQuote stock;
    /**
     * 0 selects the first grid; updateTabState treats any other value as the second grid.
     */
    private int selectedTab = 0;
    private OnItemViewClickListener itemClickListener;

    /**
     * The quote and listener go straight onto fields; both may be null, and each is checked where
     * it is used.
     */
    public static StockRelatedFragment newInstance(StockQuote stock, OnItemViewClickListener itemClickListener) {
        StockRelatedFragment fragment = new StockRelatedFragment();
        fragment.stock = stock;
        fragment.itemClickListener = itemClickListener;
        return fragment;
    }

    /**
     * Overridden with no behavior on resume.
     */
    @Override
    public void onResumed() {

    }

    /**
     * Overridden with no behavior on stop.
     */
    @Override
    public void onStopped() {

    }

    @Override
    public int getLayoutId() {
        return ResourceIds.market_related_fragment;
    }

    @Override
    public void initView(View view) {
        // All five buttons route to this fragment's onClick, which branches on the clicked view's
        // id. The outside area counts as a close.
        view.findViewById(IdRes.related_close).setOnClickListener(this);
        view.findViewById(IdRes.related_alarm).setOnClickListener(this);
        view.findViewById(IdRes.related_remark).setOnClickListener(this);
        view.findViewById(IdRes.related_action).setOnClickListener(this);
        view.findViewById(IdRes.related_outside).setOnClickListener(this);

        // The two tab labels and their indicators are kept so updateTabState can recolor and show
        // or hide them.
        tabOneView = (TextView) view.findViewById(IdRes.related_tab_one);
        tabTwoView = (TextView) view.findViewById(IdRes.related_tab_two);
        tabOneIndicator = (ImageView) view.findViewById(IdRes.related_tab_one_indicator);
        tabTwoIndicator = (ImageView) view.findViewById(IdRes.related_tab_two_indicator);
        tabOneView.setOnClickListener(this);
        tabTwoView.setOnClickListener(this);

        gridOne = (UPAdapterGridView) view.findViewById(IdRes.related_grid_one);
        gridTwo = (UPAdapterGridView) view.findViewById(IdRes.related_grid_two);

        // Must run after all six tab and grid views are looked up, because updateTabState touches
        // every one of them.
        updateTabState(getContext());

        // The first number of each RelatedItem is the type that openDetailPage branches on; list
        // order is display order. The northbound cell is added only for a non-null quote with
        // isNorthbound set, so this grid holds 13 or 14 cells.
        List<RelatedItem> itemsOne = new ArrayList<>();
        itemsOne.add(new RelatedItem(1, ImageIds.related_performance, "业绩表现"));
        if (stock != null && stock.isNorthbound) {
            itemsOne.add(new RelatedItem(2, ImageIds.related_northbound, "北向持仓"));
        }
        itemsOne.add(new RelatedItem(3, ImageIds.related_institution, "机构持仓"));
        itemsOne.add(new RelatedItem(4, ImageIds.related_dragon_tiger, "龙虎榜"));
        itemsOne.add(new RelatedItem(5, ImageIds.related_executive_trade, "高管增减持"));
        itemsOne.add(new RelatedItem(6, ImageIds.related_limit_up, "封涨停"));
        itemsOne.add(new RelatedItem(7, ImageIds.related_company_map, "公司图谱"));
        itemsOne.add(new RelatedItem(8, ImageIds.related_goodwill, "商誉情况"));
        itemsOne.add(new RelatedItem(9, ImageIds.related_block_trade, "大宗交易"));
        itemsOne.add(new RelatedItem(10, ImageIds.related_margin, "融资融券"));
        itemsOne.add(new RelatedItem(11, ImageIds.related_dividend, "分红送转"));
        itemsOne.add(new RelatedItem(12, ImageIds.related_private_placement, "定向增发"));
        itemsOne.add(new RelatedItem(13, ImageIds.related_unlock, "限售解禁"));
        itemsOne.add(new RelatedItem(14, ImageIds.related_risk, "公司排雷"));


        // Each grid gets its own adapter instance with its own item list.
        RelatedItemAdapter adapterOne = new RelatedItemAdapter();
        adapterOne.setItems(itemsOne);
        gridOne.setAdapter(adapterOne);

        // Second tab: types 15 to 20.
        List<RelatedItem> itemsTwo = new ArrayList<>();
        itemsTwo.add(new RelatedItem(15, ImageIds.related_ai_diagnosis, "AI诊股"));
        itemsTwo.add(new RelatedItem(16, ImageIds.related_valuation, "估值分析"));
        itemsTwo.add(new RelatedItem(17, ImageIds.related_history, "历史回看"));
        itemsTwo.add(new RelatedItem(18, ImageIds.related_chip, "筹码分布"));
        itemsTwo.add(new RelatedItem(19, ImageIds.related_similar_kline, "相似K线"));
        itemsTwo.add(new RelatedItem(20, ImageIds.related_kline_pick, "K线选股"));

        RelatedItemAdapter adapterTwo = new RelatedItemAdapter();
        adapterTwo.setItems(itemsTwo);
        gridTwo.setAdapter(adapterTwo);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        // Both the close button and the outside area dismiss the dialog.
        if (id == IdRes.related_close || id == IdRes.related_outside) { // 关闭按钮
            dismiss();
        } else if (id == IdRes.related_tab_one) {  // 第一个tab
            // Switching tabs only changes visibility and colors; neither adapter is touched or
            // rebuilt.
            selectedTab = 0;
            updateTabState(context);
        } else if (id == IdRes.related_tab_two) {  // 第二个tab
            selectedTab = 1;
            updateTabState(context);
        } else if (id == IdRes.related_alarm) {  // 预警设置
            // A missing user info sends the user to login instead. The analytics count after this
            // branch is recorded whether login opened, the settings screen opened, or nothing
            // happened.
            if (UserManager.getUserInfo(context) == null) {
                AppRouter.openLogin(context);
            } else if (stock != null) {
                Intent intent = new Intent(context, MarketAlarmSettingsActivity.class);
                // The alarm screen receives an AlarmSet built from the quote under the key "data".
                intent.putExtra("data", new AlarmSet(stock));
                context.startActivity(intent);
            }
            TeachAnalytics.trackCount("ggxqy060");
        } else if (id == IdRes.related_remark) {  // 备注
            if (UserManager.getUserInfo(context) == null) {
                AppRouter.openLogin(context);
            } else if (stock != null) {
                // The remark screen receives setCode, code and name as separate extras.
                Intent intent = new Intent(context, MarketRemarkActivity.class);
                intent.putExtra("setcode", stock.setCode);
                intent.putExtra("code", stock.code);
                intent.putExtra("name", stock.name);
                context.startActivity(intent);
            }
            TeachAnalytics.trackCount("ggxqy074");
        } else if (id == IdRes.related_action) {
            // The action button is only forwarded to the outside listener with the clicked view;
            // the click is dropped if no listener was given.
            if (itemClickListener != null)
                itemClickListener.onItemClick(v);
        }
    }

    /**
     * Makes exactly one grid and its indicator visible and gives its label the selected color. For
     * example, selectedTab 1 hides grid one and its indicator, grays label one, and shows grid two
     * with its indicator.
     */
    private void updateTabState(Context context) {
        if (selectedTab == 0) {
            gridOne.setVisibility(View.VISIBLE);
            tabOneIndicator.setVisibility(View.VISIBLE);
            tabOneView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_selected_text));
            gridTwo.setVisibility(View.GONE);
            tabTwoIndicator.setVisibility(View.GONE);
            tabTwoView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_normal_text));
        } else {
            gridOne.setVisibility(View.GONE);
            tabOneIndicator.setVisibility(View.GONE);
            tabOneView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_normal_text));
            gridTwo.setVisibility(View.VISIBLE);
            tabTwoIndicator.setVisibility(View.VISIBLE);
            tabTwoView.setTextColor(ContextCompat.getColor(context, ColorIds.tab_selected_text));
        }
    }

    /**
     * Keeps its own list, so later changes to the list passed to setItems do not reach the grid.
     */
    private class RelatedItemAdapter extends GridAdapter.ItemAdapter {

        private List<RelatedItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates RelatedItemViewHolder.
            RelatedItemViewHolder viewHolder = (RelatedItemViewHolder) holder;
            viewHolder.bind(items.get(position));
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, since the grid adds the returned holder's view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.market_related_item, parent, false);
            return new RelatedItemViewHolder(view);
        }


        /**
         * Clears before copying, so a null or empty argument leaves the grid empty; the change
         * notice is sent in every case.
         */
        public void setItems(List<RelatedItem> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Inner rather than static, so it can read the fragment's stock and call the fragment's
     * getContext.
     */
    private class RelatedItemViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;
        private RelatedItem item;

        RelatedItemViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(IdRes.related_item_icon);
            titleView = itemView.findViewById(IdRes.related_item_title);

            itemView.setOnClickListener(this);
        }

        /**
         * Fills gaps with fallbacks: an icon id of 0 shows the default icon and a null or empty
         * title shows "--". For example, RelatedItem(3, 0, "") shows the default icon and "--".
         */
        public void bind(RelatedItem item) {
            this.item = item;
            int iconRes = item == null ? 0 : item.iconRes;
            iconView.setImageResource(iconRes == 0 ? ImageIds.default_icon : iconRes);
            String title = item == null ? null : item.title;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
        }

        @Override
        public void onClick(View v) {
            // Acts only for taps on the cell's root view, and only once an item is bound and the
            // fragment has a quote.
            if (v == itemView && item != null && stock != null) {
                openDetailPage(getContext(), item, stock);
            }
        }

        /**
         * Each type branch either sets url or, for type 2, opens a native screen and returns
         * early. A type matched by no branch leaves url null, so nothing opens.
         */
        private void openDetailPage(Context context, RelatedItem item, StockQuote stock) {
            String url = null;
            if (item.type == 1) {  // 业绩表现
                // Sends the code, the market number from MarketCodeUtil.toMarketCode(setCode) and
                // the name as query parameters.
                url = Uri.parse("https://info.quotes.example/yjbx/stockDetail").buildUpon()
                        .appendQueryParameter("code", stock.code)
                        .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .appendQueryParameter("name", stock.name).toString();
            } else if (item.type == 2) {  // 北向持仓
                // Opens the native stock data screen on its first tab instead of a web page.
                int defaultTab = 0;
                MarketNavigator.openStockData(context, stock, defaultTab);
                return;
            } else if (item.type == 3) {  // 机构持仓
                url = Uri.parse("https://info.quotes.example/zlcc/stockdetail").buildUpon()
                        .appendQueryParameter("stkCode", stock.code)
                        .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .appendQueryParameter("codeName", stock.name).toString();
            } else if (item.type == 4) {  // 龙虎榜
                url = Uri.parse("https://board.quotes.example/lhb/ggxq").buildUpon()
                        .appendQueryParameter("sGPCode", stock.code)
                        .appendQueryParameter("iMarket", String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .toString();
            } else if (item.type == 5) {  // 高管增减持
                // Code and market number are path segments; the name segment is appended only when
                // the name is non-empty.
                Uri.Builder builder = Uri.parse("https://info.quotes.example/ggcg/detail").buildUpon()
                        .appendPath(stock.code)
                        .appendPath(String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)));
                if (!TextUtils.isEmpty(stock.name)) {
                    builder.appendPath(stock.name);
                }
                url = builder.toString();
            } else if (item.type == 6) {  // 封涨停
                // With no logged-in user, uid and token stay empty strings and are still sent as
                // parameters. This branch passes setCode unconverted as the market.
                String uid = "";
                String token = "";
                UserInfo2 userInfo = UserManager.getUserInfo(context);
                if (userInfo != null) {
                    uid = userInfo.getUid();
                    token = userInfo.getUidTokenAndSign()[0];
                }
                url = Uri.parse("https://limit.quotes.example/single/stock/h5").buildUpon()
                        .appendQueryParameter("sGPCode", stock.code)
                        .appendQueryParameter("iMarket", String.valueOf(stock.setCode))
                        .appendQueryParameter("stockName", stock.name)
                        .appendQueryParameter("sUid", uid)
                        .appendQueryParameter("token", token).toString();
            } else if (item.type == 7) {
                // One path segment joins "0", the market number and the code. If toMarketCode
                // returned 1 for a code "600000", the segment would be "01600000".
                url = Uri.parse("https://info.quotes.example/investmap/gdmap").buildUpon() // 公司图谱
                        .appendPath("0" + MarketCodeUtil.toMarketCode(stock.setCode) + stock.code)
                        .appendQueryParameter("name", stock.name).toString();
            } else if (item.type == 8) {  // 商誉情况
                url = Uri.parse("https://info.quotes.example/goodwill/detail").buildUpon()
                        .appendQueryParameter("code", stock.code)
                        .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .appendQueryParameter("name", stock.name).toString();
            } else if (item.type == 9) {  // 大宗交易
                // Uses the same joined "0", market number and code segment as the company map.
                url = Uri.parse("https://info.quotes.example/dzjy/tradedetail").buildUpon()
                        .appendPath("0" + MarketCodeUtil.toMarketCode(stock.setCode) + stock.code)
                        .toString();
            } else if (item.type == 10) {  // 融资融券
                // Adds a fixed type parameter of "2" alongside code, market number and name.
                url = Uri.parse("https://info.quotes.example/rzrq/stockDetail").buildUpon()
                        .appendQueryParameter("code", stock.code)
                        .appendQueryParameter("market", String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .appendQueryParameter("name", stock.name)
                        .appendQueryParameter("type", "2").toString();
            } else if (item.type == 11) {  // 分红送转
                // Code, market number and name become three path segments; here the name is
                // appended even when empty.
                url = Uri.parse("https://info.quotes.example/fhsz/detail").buildUpon()
                        .appendPath(String.valueOf(stock.code))
                        .appendPath(String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                        .appendPath(stock.name)
                        .toString();
            } else if (item.type == 12) { // 定向增发
                url = Uri.parse("https://info.quotes.example/dzjj/dzDetailInfo").buildUpon()
                        .appendPath(stock.code)
                        .appendPath(String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode))).toString();
            } else if (item.type == 15) { // AI诊股
                // isStatusOneOrThree on the quote's category picks a stock-specific address; any
                // other category falls back to a fixed landing address. Types 18, 19 and 13 follow
                // the same pattern.
                if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
                    // The base address comes from DefaultValues.aiDiagnosisUrl, with raw setCode
                    // and code added as query parameters.
                    url = Uri.parse(DefaultValues.aiDiagnosisUrl).buildUpon()
                            .appendQueryParameter("market", String.valueOf(stock.setCode))
                            .appendQueryParameter("stockCode", stock.code)
                            .toString();
                } else {
                    url = "https://ai.quotes.example";
                }
            } else if (item.type == 16) {  // 估值分析
                // Uses only the code and a literal "stock" path segment; no market is sent.
                url = Uri.parse("https://info.quotes.example/evaluation/detail").buildUpon()
                        .appendPath(stock.code)
                        .appendPath("stock").toString();
            } else if (item.type == 17) {  // 历史回看
                // Passes setCode unconverted as the market, with a fixed type of "stock".
                url = Uri.parse("https://info.quotes.example/lshk/detail/stock").buildUpon()
                        .appendQueryParameter("stkCode", stock.code)
                        .appendQueryParameter("market", String.valueOf(stock.setCode))
                        .appendQueryParameter("name", stock.name)
                        .appendQueryParameter("type", "stock").toString();
            } else if (item.type == 18) {  // 筹码分布
                if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
                    url = Uri.parse("https://cost.quotes.example/index.html").buildUpon()
                            .appendQueryParameter("market", String.valueOf(stock.setCode))
                            .appendQueryParameter("code", stock.code).toString();
                } else {
                    url = "https://cost.quotes.example/home.html";
                }
            } else if (item.type == 19) {  // 相似K线
                if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
                    url = Uri.parse("https://pattern.quotes.example/mobile/predict").buildUpon()
                            .appendQueryParameter("market", String.valueOf(stock.setCode))
                            .appendQueryParameter("code", stock.code)
                            .toString();
                } else {
                    url = "https://pattern.quotes.example/mobile";
                }
            } else if (item.type == 13) {  // 限售解禁
                if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
                    // For the matching categories, code, market number and name become path
                    // segments.
                    url = Uri.parse("https://info.quotes.example/xsjj/details").buildUpon()
                            .appendPath(stock.code)
                            .appendPath(String.valueOf(MarketCodeUtil.toMarketCode(stock.setCode)))
                            .appendPath(stock.name)
                            .toString();
                } else {
                    url = "https://info.quotes.example/xsjj";
                }
            } else if (item.type == 14) {  // 公司排雷
                // The prefix depends only on whether setCode is 0: 0 gives "0000", anything else
                // gives "0100". For example, setCode 1 and code "600000" give "0100600000".
                String stockCode = stock.setCode == 0 ? "0000" : "0100";
                stockCode = stockCode.concat(stock.code);
                url = Uri.parse("https://info.quotes.example/risk/zhiya/detail").buildUpon()
                        .appendPath(stockCode).toString();
            } else if (item.type == 20) {  // K线选股
                // Passes code and unconverted setCode as query parameters.
                url = Uri.parse("https://select.quotes.example/pick").buildUpon()
                        .appendQueryParameter("code", stock.code)
                        .appendQueryParameter("market", String.valueOf(stock.setCode))
                        .toString();
            }
            // Skips launching when no branch produced an address.
            if (!TextUtils.isEmpty(url)) {
                UrlSchemeUtils.startUrl(context, url);
            }
        }
    }

    /**
     * type picks the branch in openDetailPage, iconRes 0 means the default icon, and title is the
     * cell label.
     */
    public static class RelatedItem {
        public int type;
        public int iconRes;
        public String title;

        public RelatedItem(int type, int iconRes, String title) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    /**
     * Receives clicks on the dialog's action button only; grid cell clicks do not reach it.
     */
    public interface OnItemViewClickListener {
        void onItemClick(View v);
    }
}
