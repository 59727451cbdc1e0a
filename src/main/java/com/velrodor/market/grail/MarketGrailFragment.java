/*
 * Builds a market overview screen from several independently refreshed sections: a paged strip of
 * index quotes, a highlighted summary sentence, four custom trend charts, a distribution view, a
 * ranked tree chart with a type picker, and a child fragment. initView binds the views and sets
 * chart renderers and drawing rectangles. startRefreshData then starts every data source, and
 * stopRefreshData cancels each one by the same integer tag. Quotes arrive through mMarketMonitor
 * and trend series through mTrendMonitor, while three sections use GrailDataLoader requests that a
 * main-thread Handler re-posts after each response. mIndexDataList, built in onCreate, is shared
 * by the pager setup, the quote updates and the index click handler.
 */
package com.velrodor.market.grail;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.fupan.request.FuPanMonitor;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.common.fupan.response.MarketTrendData;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.chart.FbqdTrendView;
import com.velrodor.market.chart.GrailTrendView;
import com.velrodor.market.chart.GrailZqxyView;
import com.velrodor.market.chart.HsgtTrendView;
import com.velrodor.market.grail.data.DpfxData;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.tree.MarketTreeChartView;
import com.velrodor.market.tree.MarketTreeNode;
import com.velrodor.market.tree.MarketTreeSubView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.List;

public class MarketGrailFragment extends MarketBaseFragment implements Handler.Callback, View.OnClickListener, MarketTreeSubView.OnItemClickListener {

    /**
     * Tags 0, 3, 7 and 8 name mMarketMonitor subscriptions, and tags 1 to 3 name mTrendMonitor
     * ones. Tags 4 to 6 serve as Handler message codes for the polled loader requests. Each tag
     * must be unique within its monitor or Handler, because stopRefreshData cancels by tag.
     */
    private static final int TAG_INDEX_DATA = 0;
    private static final int TAG_ZDFB = 1;
    private static final int TAG_FBQD = 2;
    private static final int TAG_ZQXY = 3;
    private static final int TAG_RZRQ = 4;
    private static final int TAG_HSGT = 5;
    private static final int TAG_XSJJ = 6;
    private static final int TAG_ZJFY = 7;
    private static final int TAG_ZJFY_MARKET = 8;

    /**
     * Created in onCreate, before initView reads it to size the pager. setIndexData replaces its
     * entries in place, so mIndexClickListener passes the latest quotes.
     */
    private ArrayList<UPMarketData> mIndexDataList;

    private TextView mDPFXContentView;
    private ViewPager mIndexViewPager;
    private UPCirclePageIndicator mIndexIndicator;

    private MarketZDFBView mZDFBView;
    private UPMarketUIStockTrendView mFBQDTrendView;
    private UPMarketUIStockTrendView mZQXYTrendView;
    private UPMarketUIStockTrendView mRZRQTrendView;
    private UPMarketUIStockTrendView mHSGTTrendView;
    private MarketXSJJView mXSJJView;
    private MarketTreeChartView mZJFYChartView;
    private List<TextView> mZJFYMarketTvs;

    private TextView mZJFYTypeTv;
    private static final int ZJFY_TYPE_CONCEPT = 0;
    private static final int ZJFY_TYPE_INDUSTRY = 1;
    private static final int ZJFY_TYPE_REGION = 2;
    /**
     * Holds one of the ZJFY_TYPE_* values. This value picks the query type, the popup's selected
     * row and the route opened on detail or item clicks.
     */
    private int mZJFYCurrentType = 0;
    /**
     * Read with the ZJFY_TYPE_* values as indexes, so the resource array must list its titles in
     * that same 0, 1, 2 order.
     */
    private String[] mZJFYTypes;

    private Handler mHandler;

    private MarketMonitor mMarketMonitor;
    private FuPanMonitor mTrendMonitor;

    private MarketZLZJFragment mZLZJFragment;

    private FocusPopupWindow mPopupWindow;

    /**
     * Written only by the requestDPFXData callback. onNetworkAvailable reads it to decide whether
     * to reload several sections, not just the one that failed.
     */
    private boolean mRequestFailed;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_grail_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three arrays are parallel: entry i of each describes the same index. All three must
        // have the same length.
        final int[] marketArray = new int[]{1, 0, 0, 16, 17, 17};
        final String[] codeArray = new String[]{"000001", "399001", "399006", "HSI", "DJI", "SPX"};
        final String[] nameArray = new String[]{"上证指数", "深证成指", "创业板指", "恒生指数", "道琼斯指数", "标普500"};
        mIndexDataList = MarketDataUtils.makeDataList(marketArray, codeArray, nameArray, 5);
    }

    @Override
    public void initView(View view) {
        // Bound to the main looper so that handleMessage, and the view updates it triggers, run on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mMarketMonitor = new MarketMonitor(getContext(), 3000);
        mTrendMonitor = new FuPanMonitor(getContext(), 60 * 1000);

        mDPFXContentView = (TextView) view.findViewById(R.id.up_market_grail_dpfx_title);

        mZJFYMarketTvs = new ArrayList<>();
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.up_market_grail_zlzj_hu_tv));
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.up_market_grail_zlzj_shen_tv));
        mZJFYMarketTvs.add((TextView) view.findViewById(R.id.up_market_grail_zlzj_chuang_tv));
        mZJFYTypeTv = (TextView) view.findViewById(R.id.up_market_grail_zlzj_type_tv);
        mZJFYTypes = getResources().getStringArray(R.array.up_market_zjfy_type_titles);
        // The label starts on the concept type to match the initial mZJFYCurrentType of 0.
        mZJFYTypeTv.setText(mZJFYTypes[ZJFY_TYPE_CONCEPT]);

        view.findViewById(R.id.up_market_grail_dpfx_detail).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_dpfx_help).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_hsgt_detail).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_rzrq_detail).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_xsjj_detail).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_zjfy_detail).setOnClickListener(this);
        view.findViewById(R.id.up_market_grail_zjfy_type).setOnClickListener(this);

        mIndexViewPager = (ViewPager) view.findViewById(R.id.up_market_grail_dpfx_index_viewpager);
        mIndexIndicator = (UPCirclePageIndicator) view.findViewById(R.id.up_market_grail_dpfx_index_indicator);

        mZDFBView = (MarketZDFBView) view.findViewById(R.id.up_market_grail_zdfb_view);
        mXSJJView = (MarketXSJJView) view.findViewById(R.id.up_market_grail_xsjj_view);
        mFBQDTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_grail_fbqd_trend_view);
        mFBQDTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mZQXYTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_grail_zqxy_trend_view);
        mZQXYTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mRZRQTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_grail_rzrq_trend_view);
        mRZRQTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mHSGTTrendView = (UPMarketUIStockTrendView) view.findViewById(R.id.up_market_grail_hsgt_trend_view);
        mHSGTTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mZJFYChartView = (MarketTreeChartView) view.findViewById(R.id.up_market_grail_zjfy_chart_view);
        mZJFYChartView.setOnItemClick(this);

        // These calls need the fields above to be bound first, since each one configures a view
        // fetched here.
        initIndexView();
        initZLZJView();
        initFBQDView();
        initZQXYView();
        initRZRQView();
        initHSGTView();
    }

    @Override
    public void startRefreshData(int arg) {
        // mZLZJFragment is created in initView, so this method must not run before initView.
        // stopRefreshData later sets the child back to inactive.
        if (arg == 1) {
            mZLZJFragment.setActiveState(true);
        }

        requestDPFXData();
        startRefreshIndexData();
        startRefreshZDFB();
        startRefreshFBQD();
        startRefreshZQXY();
        startRefreshRZRQ();
        startRefreshHSGT();
        startRefreshXSJJ();
        startRefreshJZFYMarket();
        startRefreshZJFY();
    }

    /**
     * Sets or clears mRequestFailed from the result. On success only, it rewrites the summary
     * text. The pull-to-refresh indicator is hidden in both cases, so a failed request still ends
     * the refresh gesture.
     */
    private void requestDPFXData() {
        GrailDataLoader.requestDPFXData(getContext(), new GrailDataLoader.ResultListener() {
            @Override
            public void onResponse(GrailResult result) {
                if (result.isSuccess()) {
                    updateDPFXTitle(result.getDPFXData());
                    mRequestFailed = false;
                } else {
                    mRequestFailed = true;
                }
                hidePullToRefreshView();
            }
        });
    }

    private void startRefreshIndexData() {
        // The query lists every entry of mIndexDataList by status and name, so one subscription
        // covers all pager cells.
        StockQuery query = new StockQuery();
        query.setSimpleData(true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            query.add(mIndexDataList.get(i).status, mIndexDataList.get(i).name);
        }
        mMarketMonitor.startMonitorStockHq(TAG_INDEX_DATA, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                if (response.isSuccessful()) {
                    setIndexData(response.getDataList());
                }
            }
        });
    }

    /**
     * Each pager page holds up to three cells, so cell i on page p maps to list position p*3+i,
     * the same layout that initIndexView built. For example, page 1, cell 2 is position 5. A
     * returned item is matched by the stored entry's name and replaces that entry. A cell with no
     * match keeps its previous text and colors.
     */
    private void setIndexData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        for (int pageIndex = 0; pageIndex < mIndexViewPager.getChildCount(); pageIndex++) {
            MarketHThreeChildView marketHThreeChildView = (MarketHThreeChildView) mIndexViewPager.getChildAt(pageIndex);
            for (int i = 0; i < marketHThreeChildView.getChildCount(); i++) {
                int index = pageIndex * 3 + i;
                UPMarketData data = MarketDataUtils.getDataByCode(dataList, mIndexDataList.get(index).name);
                if (data != null) {
                    mIndexDataList.set(index, data);
                    marketHThreeChildView.setText(i, 0, data.symbol);
                    marketHThreeChildView.setText(i, 1, FormatUtil.toString(data.openPrice, data.status2));
                    marketHThreeChildView.setText(i, 2, FormatUtil.toString(data.highPrice, data.status2, true));
                    marketHThreeChildView.setText(i, 3, StockFormatUtils.getValidChangeRatio(data.lowPrice, data.highPrice));

                    // The value, change and background colors all derive from the same highPrice
                    // field.
                    marketHThreeChildView.setTextColor(i, 1, data.highPrice);
                    marketHThreeChildView.setTextColor(i, 2, data.highPrice);
                    marketHThreeChildView.setTextColor(i, 3, data.highPrice);
                    marketHThreeChildView.setChildBgColor(i, data.highPrice);
                }
            }
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Retries only while the page is visible and the last summary request failed. The index,
        // distribution, FBQD and ZQXY monitor subscriptions are not restarted here.
        if (isVisibleToUser() && mRequestFailed) {
            requestDPFXData();
            startRefreshRZRQ();
            startRefreshHSGT();
            startRefreshXSJJ();

            startRefreshJZFYMarket();
            startRefreshZJFY();
        }
    }

    private void startRefreshZDFB() {
        StockQuery query = new StockQuery();
        query.setType(2);
        mTrendMonitor.startMonitorMarketTrendData(TAG_ZDFB, query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                MarketTrendData data = response.getMarketTrendData();
                if (data != null) {
                    mZDFBView.setData(data);
                }
            }
        });
    }

    /**
     * Subscribes to three entries given as parallel type and symbol lists. Result i is written to
     * mZJFYMarketTvs at position i, so the results are assumed to come back in request order and
     * to number no more than the three labels. Items without depthData leave their label
     * unchanged.
     */
    private void startRefreshJZFYMarket() {
        List<Integer> typeList = new ArrayList<>();
        typeList.add(1);
        typeList.add(0);
        typeList.add(0);

        List<String> symbolList = new ArrayList<>();
        symbolList.add("000001");
        symbolList.add("399001");
        symbolList.add("399006");

        StockQuery query = new StockQuery();
        query.setPushFlag((byte) 3);
        query.add(typeList, symbolList);

        mMarketMonitor.startMonitorStockHq(TAG_ZJFY_MARKET, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                if (response.isSuccessful()) {
                    List<UPMarketData> dataList = response.getDataList();
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    for (int i = 0; i < dataList.size(); i++) {
                        UPMarketData data = dataList.get(i);
                        if (data.depthData != null) {
                            mZJFYMarketTvs.get(i).setText(FormatUtil.toStringWithUnit(data.depthData.value));
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the top 10 items of the currently chosen group type. Each item becomes a tree node
     * whose change comes from depthData.value. absChange is that value's magnitude, so -2.5 gives
     * 2.5. Nodes from items without depthData keep the MarketTreeNode field defaults.
     */
    private void startRefreshZJFY() {
        StockQuery query = new StockQuery();
        query.setSortColumn(23);
        query.setSortOrder(2);
        query.setWantNum(10);
        // The query type codes used are: industry 1, concept 2, region 3.
        if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
            query.setType(1);
        } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
            query.setType(2);
        } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
            query.setType(3);
        }

        mMarketMonitor.startMonitorStockByType(TAG_ZJFY, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult response) {
                if (response.isSuccessful()) {
                    List<UPMarketData> dataList = response.getDataList();
                    // An empty or null result leaves the chart showing its previous nodes.
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    List<MarketTreeNode> nodeList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        UPMarketData data = dataList.get(i);
                        MarketTreeNode node = new MarketTreeNode();
                        node.symbol = data.symbol;
                        node.status = data.status;
                        node.name = data.name;
                        if (data.depthData != null) {
                            node.change = data.depthData.value;
                            node.absChange = data.depthData.value < 0d ? -data.depthData.value : data.depthData.value;
                        }
                        node.lowPrice = data.lowPrice;
                        node.highPrice = data.highPrice;
                        node.openPrice = data.openPrice;
                        nodeList.add(node);
                    }

                    mZJFYChartView.setData(nodeList);
                }
            }
        });
    }

    private void startRefreshFBQD() {
        StockQuery query = new StockQuery();
        query.setType(6);
        mTrendMonitor.startMonitorMarketTrendData(TAG_FBQD, query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                MarketTrendData data = response.getMarketTrendData();
                if (data != null) {
                    mFBQDTrendView.setCustomData(data);
                }
            }
        });
    }

    private void startRefreshZQXY() {
        StockQuery query = new StockQuery();
        query.setType(4);
        mTrendMonitor.startMonitorMarketTrendData(TAG_ZQXY, query, new ResponseListener2() {
            @Override
            public void onResponse(FuPanResponse response) {
                MarketTrendData data = response.getMarketTrendData();
                if (data != null) {
                    mZQXYTrendView.setCustomData(data);
                }
            }
        });
    }

    /**
     * Dropping any queued message first means a pending delayed reload is replaced by an immediate
     * one, not joined by a second queued message. The same pattern applies to the HSGT and XSJJ
     * methods below.
     */
    private void startRefreshRZRQ() {
        mHandler.removeMessages(TAG_RZRQ);
        mHandler.sendEmptyMessage(TAG_RZRQ);
    }

    private void startRefreshHSGT() {
        mHandler.removeMessages(TAG_HSGT);
        mHandler.sendEmptyMessage(TAG_HSGT);
    }

    private void startRefreshXSJJ() {
        mHandler.removeMessages(TAG_XSJJ);
        mHandler.sendEmptyMessage(TAG_XSJJ);
    }

    /**
     * Formats the three values into one string resource. It then colors each value at its first
     * occurrence in that string: the first and third in the selected-color resource, the second in
     * the rise color. The method does nothing without a Context, so a callback arriving after
     * detach is ignored.
     */
    private void updateDPFXTitle(DpfxData data) {
        Context context = getContext();
        if (context == null || data == null) {
            return;
        }

        final int blueColor = ContextCompat.getColor(context, R.color.up_common_selected_color);
        final String tradeDirection = data.getVane();
        final String marketTrend = data.getUppRob();
        final String tradePlan = data.getAdvise();

        String content = getString(R.string.up_market_grail_dpfx_content, tradeDirection, marketTrend, tradePlan);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);

        int subIndex = content.indexOf(tradeDirection);
        spannableBuilder.setSpan(new ForegroundColorSpan(blueColor), subIndex, subIndex + tradeDirection.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        subIndex = content.indexOf(marketTrend);
        spannableBuilder.setSpan(new ForegroundColorSpan(PriceColors.getRiseColor(context)), subIndex, subIndex + marketTrend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        subIndex = content.indexOf(tradePlan);
        spannableBuilder.setSpan(new ForegroundColorSpan(blueColor), subIndex, subIndex + tradePlan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDPFXContentView.setText(spannableBuilder);
    }

    @Override
    public void stopRefreshData() {
        mMarketMonitor.stopMonitor(TAG_INDEX_DATA);
        mTrendMonitor.stopMonitor(TAG_ZDFB);
        mTrendMonitor.stopMonitor(TAG_FBQD);
        mTrendMonitor.stopMonitor(TAG_ZQXY);
        mMarketMonitor.stopMonitor(TAG_ZJFY);
        mMarketMonitor.stopMonitor(TAG_ZJFY_MARKET);
        mHandler.removeMessages(TAG_RZRQ);
        mHandler.removeMessages(TAG_HSGT);
        mHandler.removeMessages(TAG_XSJJ);

        mZLZJFragment.setActiveState(false);
    }

    private void initIndexView() {
        // Builds ceil(n/3) pages using integer math. With 6 entries, viewNum = (6+2)/3 = 2 and the
        // last page gets 6 - 3 = 3 cells. With 5 entries, it is 2 pages with 2 cells on the last.
        final int itemNum = 3;
        int viewNum = (mIndexDataList.size() + itemNum - 1) / itemNum;
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < viewNum; i++) {
            MarketHThreeChildView view = new MarketHThreeChildView(getContext());
            int childNum = i == viewNum - 1 ? (mIndexDataList.size() - (viewNum - 1) * itemNum) : itemNum;
            view.initViews(childNum, true);
            for (int j = 0; j < childNum; j++) {
                int index = i * itemNum + j;
                view.setText(j, 0, mIndexDataList.get(index).symbol);
                // Each cell's click tag is its position in mIndexDataList. mIndexClickListener
                // reads that tag back to know which entry was tapped.
                view.setChildClickListener(j, index, mIndexClickListener);
            }
            views.add(view);
        }
        MarketViewPagerAdapter adapter = new MarketViewPagerAdapter(views);
        mIndexViewPager.setAdapter(adapter);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    private void initZLZJView() {
        mZLZJFragment = new MarketZLZJFragment();
        // Starts with the parent's current active state. startRefreshData and stopRefreshData
        // switch the child on and off after that.
        mZLZJFragment.setActiveState(mIsActiveState);
        getChildFragmentManager().beginTransaction().replace(R.id.up_market_grail_zlzj_content, mZLZJFragment).commitAllowingStateLoss();
    }

    private void initFBQDView() {
        FbqdTrendView render = new FbqdTrendView(getContext(), mFBQDTrendView);
        mFBQDTrendView.setRender(render);

        int leftW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_left_text_width);
        int rightW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_right_text_width);
        int topTextHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
        int padding = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_margin_left);
        // The plot area is inset by the left text width and top text height. Its right edge is the
        // screen width minus both side paddings and the right text width. For example, a 1080 px
        // screen with 30 px padding and a 100 px right column gives 1080 - 60 - 100 = 920. The
        // bottom edge is the view's height resource minus its bottom padding.
        Rect mainRect = new Rect(leftW, topTextHeight, ScreenUtil.getScreenWidth(getContext()) - padding * 2 - rightW, getResources().getDimensionPixelSize(R.dimen.up_market_stock_money_main_trend_view_height) - mFBQDTrendView.getPaddingBottom());
        mFBQDTrendView.setCustomRect(0, mainRect);
    }

    private void initZQXYView() {
        GrailZqxyView render = new GrailZqxyView(getContext(), mZQXYTrendView);
        mZQXYTrendView.setRender(render);

        int leftW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_left_text_width);
        int topTextHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
        int padding = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_margin_left);
        // Unlike the FBQD and RZRQ charts, this chart reserves no right text column, so its plot
        // area reaches the screen width minus both paddings. The bottom edge is the top text
        // height plus the main height resource.
        Rect mainRect = new Rect(leftW, topTextHeight, ScreenUtil.getScreenWidth(getContext()) - padding * 2, topTextHeight + getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_main_height));
        mZQXYTrendView.setCustomRect(0, mainRect);
    }

    private void initRZRQView() {
        GrailTrendView render = new GrailTrendView(getContext(), mRZRQTrendView);
        mRZRQTrendView.setRender(render);

        int leftW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_left_text_width);
        int rightW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_right_text_width);
        int topTextHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
        int padding = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_margin_left);
        Rect mainRect = new Rect(leftW, topTextHeight, ScreenUtil.getScreenWidth(getContext()) - padding * 2 - rightW, topTextHeight + getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_main_height));
        mRZRQTrendView.setCustomRect(0, mainRect);
    }

    private void initHSGTView() {
        HsgtTrendView render = new HsgtTrendView(getContext(), mHSGTTrendView);
        mHSGTTrendView.setRender(render);

        int leftW = getResources().getDimensionPixelOffset(R.dimen.up_market_fbqd_trend_view_left_text_width);
        int topTextHeight = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_top_text_height);
        int padding = getResources().getDimensionPixelOffset(R.dimen.up_market_trend_view_margin_left);
        Rect mainRect = new Rect(leftW, topTextHeight, ScreenUtil.getScreenWidth(getContext()) - padding * 2, topTextHeight + getResources().getDimensionPixelSize(R.dimen.up_market_grail_trend_view_main_height));
        mHSGTTrendView.setCustomRect(0, mainRect);
    }

    /**
     * Each message starts one loader request. Its callback schedules the next request: 60,000 ms
     * later for RZRQ and HSGT, and 3,600,000 ms (one hour) later for XSJJ. A failed request still
     * reschedules. A response that arrives while the page is hidden ends that chain until a
     * startRefresh method posts again. Returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TAG_RZRQ) {
            GrailDataLoader.requestRZRQData(getContext(), new GrailDataLoader.ResultListener() {
                @Override
                public void onResponse(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        mRZRQTrendView.setCustomData(result.getRZRQDataList());
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_RZRQ, 60 * 1000);
                }
            });
        } else if (msg.what == TAG_HSGT) {
            GrailDataLoader.requestHSGTData(getContext(), new GrailDataLoader.ResultListener() {
                @Override
                public void onResponse(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        mHSGTTrendView.setCustomData(result.getHSGTDataList());
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_HSGT, 60 * 1000);
                }
            });
        } else if (msg.what == TAG_XSJJ) {
            GrailDataLoader.requestXSJJData(getContext(), new GrailDataLoader.ResultListener() {
                @Override
                public void onResponse(GrailResult result) {
                    if (!isVisibleToUser()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        mXSJJView.setData(result.getXSJJDataList());
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_XSJJ, 60 * 60 * 1000);
                }
            });
        }
        return true;
    }

    private void showPopupWindow() {
        // The popup fills the screen. A click on its shade view reaches onClick, which closes it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_grail_zjfy_type_popup_view, null);
        contentView.findViewById(R.id.up_market_shader_view).setOnClickListener(this);

        TextView[] typeTvs = new TextView[3];
        typeTvs[0] = (TextView) contentView.findViewById(R.id.up_market_title_1);
        typeTvs[1] = (TextView) contentView.findViewById(R.id.up_market_title_2);
        typeTvs[2] = (TextView) contentView.findViewById(R.id.up_market_title_3);
        for (int i = 0; i < typeTvs.length; i++) {
            // The tag is the type index that mPopupClickListener stores into mZJFYCurrentType, so
            // the three title views must appear in ZJFY_TYPE_* order.
            typeTvs[i].setTag(i);
            typeTvs[i].setText(mZJFYTypes[i]);
            typeTvs[i].setOnClickListener(mPopupClickListener);
            if (i == mZJFYCurrentType) {
                typeTvs[i].setSelected(true);
            }
        }

        int[] location = new int[2];
        mZJFYTypeTv.getLocationOnScreen(location);
        View contentLayout = contentView.findViewById(R.id.up_market_content_view);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = location[0] + mZJFYTypeTv.getWidth() / 2 - layoutParams.width / 2;
        mPopupWindow = new FocusPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.UPMarketPopupWindowAnimStyle);
        mPopupWindow.showAsDropDown(mZJFYTypeTv);
    }

    private void dismissPopupWindow() {
        // Clears the reference after dismissing, so showPopupWindow always builds a new window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_grail_dpfx_detail) {
            UrlNavigator.navigate(getContext(), "https://vane.example/marketvane?channel=app-v7");
        } else if (v.getId() == R.id.up_market_grail_dpfx_help) {
            UrlNavigator.navigate(getContext(), "https://cdn.example/project/HelpCenter/help_dapan.html");
        } else if (v.getId() == R.id.up_market_grail_hsgt_detail) {
            UrlNavigator.navigate(getContext(), "https://info.example/hsgt");
        } else if (v.getId() == R.id.up_market_grail_rzrq_detail) {
            UrlNavigator.navigate(getContext(), "https://info.example/rzrq");
        } else if (v.getId() == R.id.up_market_grail_xsjj_detail) {
            UrlNavigator.navigate(getContext(), "https://info.example/xsjj");
        } else if (v.getId() == R.id.up_market_grail_zjfy_detail) {
            // The same type-to-route mapping is used by onItemClick.
            if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
                RouteUtils.gotoZJFY(getContext(), "industry");
            } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
                RouteUtils.gotoZJFY(getContext(), "concept");
            } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
                RouteUtils.gotoZJFY(getContext(), "region");
            }
        } else if (v.getId() == R.id.up_market_grail_zjfy_type) {
            showPopupWindow();
        } else if (v.getId() == R.id.up_market_shader_view) {
            dismissPopupWindow();
        }
    }

    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketNavigator.startStockActivity(getContext(), mIndexDataList, index);
        }
    };

    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the popup, copies the chosen title into the label, switches the current type,
            // then resubscribes the tree chart under the same TAG_ZJFY with a query for the new
            // type.
            dismissPopupWindow();
            TextView typeTv = (TextView) v;
            mZJFYTypeTv.setText(typeTv.getText());
            mZJFYCurrentType = (int) typeTv.getTag();
            startRefreshZJFY();
        }
    };

    @Override
    public void onItemClick(MarketTreeNode node) {
        if (mZJFYCurrentType == ZJFY_TYPE_INDUSTRY) {
            RouteUtils.gotoZJFY(getContext(), "industry");
        } else if (mZJFYCurrentType == ZJFY_TYPE_CONCEPT) {
            RouteUtils.gotoZJFY(getContext(), "concept");
        } else if (mZJFYCurrentType == ZJFY_TYPE_REGION) {
            RouteUtils.gotoZJFY(getContext(), "region");
        }
    }
}
