/*
 * Fills a subject-market screen from several feeds: a minute trend chart overlaid with
 * lead-subject data, three hot-concept rows, five subject-list rows with live quotes, and three
 * subject-change rows. initView builds fixed-size holder arrays and configures the trend view,
 * startRefreshData starts every feed, and stopRefreshData halts them. The change-list and
 * lead-change feeds are polled through the fragment's own Handler, and each response posts the
 * next request five seconds later; the other three feeds are pushed by MarketMonitor under integer
 * tags. Callbacks share the accumulated minute list, the latest hot list and a quote map keyed by
 * name. Row clicks open a stock screen with the whole visible list and the tapped index.
 */
package com.velrodor.market.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.base.format.ScreenUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollView;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.fupan.model.StockQuote;
import com.velrodor.common.fupan.model.SubjectItem;
import com.velrodor.common.fupan.request.FuPanRequests;
import com.velrodor.common.fupan.request.FuPanResponse;
import com.velrodor.common.fupan.api.request.FuPanResponseListener;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.theme.StockLabelListener;
import com.velrodor.common.theme.StockLabelApi;
import com.velrodor.common.theme.StockLabelResponse;
import com.velrodor.common.util.FontUtils;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.chart.SubjectTrendView;
import com.velrodor.market.helper.MarketDataUtils;
import com.velrodor.market.subject.adapter.MarketSubjectChangeAdapter;
import com.velrodor.market.subject.adapter.MarketSubjectListAdapter;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketResult;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.MinuteData;
import com.velrodor.sdk.market.price.SubjectChange;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.chart2.PriceColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 深度题材界面
 *
 */
public class MarketSubjectFragment extends MarketBaseFragment implements Handler.Callback, View.OnClickListener, UPPullToRefreshBase.OnRefreshListener, MarketSubjectListAdapter.OnItemClickListener {

    /**
     * These tags double as MarketMonitor ids (0, 2, 3) and Handler message codes (1, 4), so values
     * must stay distinct within each use or a stop or remove call would hit the wrong feed.
     */
    private static final int TAG_MINUTE = 0;
    private static final int TAG_LEAD_CHANGE = 1;
    private static final int TAG_HOT_CONCEPT = 2;
    private static final int TAG_OPPORTUNITY = 3;
    private static final int TAG_CHANGE_LIST = 4;

    private View mOpportunityContentView;
    private View mChangeContentView;

    private Handler mHandler;
    private UPMarketUIStockTrendView mTrendView;

    private UPMarketData mData;

    private MarketMonitor mMonitor;

    /**
     * Set when the subject-list response carries a null list and cleared on a non-null one;
     * onNetworkAvailable reads it to decide whether to reload everything.
     */
    private boolean mRequestFailed;
    /**
     * Sized once in initView; every update method loops over these arrays, so their lengths cap
     * how many rows each section can show.
     */
    private MarketSubjectListAdapter.MarketSubjectListViewHolder[] mSubjectListViewHolders;
    private HotViewHolder[] mHotViewHolders;
    private ChangeViewHolder[] mChangeViewHolders;

    /**
     * Assigned in updateHotView before any row is bound, so a hot row that carries a tag implies
     * this list is already set when its click handler indexes it.
     */
    private List<UPMarketData> mHotDataList;
    /**
     * Grows by merging each minute push into it; getStartNo reads its last entry so the monitor
     * asks only for points from that position on.
     */
    private List<MinuteData> mMinuteDataList;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_subject_fragment;
    }

    @Override
    public void initView(View rootView) {
        // mData is the chart's target: its status and name become the minute-data query, and its
        // status alone becomes the lead-change query.
        mData = new UPMarketData();
        mData.status = 1;
        mData.name = "000001";
        mData.status2 = 2;
        mMonitor = new MarketMonitor(getContext());

        rootView.findViewById(R.id.up_news_subject_title_change).setOnClickListener(this);
        rootView.findViewById(R.id.up_news_subject_title_hot).setOnClickListener(this);
        rootView.findViewById(R.id.up_news_subject_title_last_opportunity).setOnClickListener(this);
        rootView.findViewById(R.id.up_market_subject_help).setOnClickListener(this);

        // Each holder gets a position from 1 to 5 and this fragment as listener, so onItemClick
        // receives the exact holder instance that was tapped.
        mSubjectListViewHolders = new MarketSubjectListAdapter.MarketSubjectListViewHolder[5];
        mSubjectListViewHolders[0] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(1, rootView.findViewById(R.id.up_news_subject_lastest_item_1), this);
        mSubjectListViewHolders[1] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(2, rootView.findViewById(R.id.up_news_subject_lastest_item_2), this);
        mSubjectListViewHolders[2] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(3, rootView.findViewById(R.id.up_news_subject_lastest_item_3), this);
        mSubjectListViewHolders[3] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(4, rootView.findViewById(R.id.up_news_subject_lastest_item_4), this);
        mSubjectListViewHolders[4] = new MarketSubjectListAdapter.MarketSubjectListViewHolder(5, rootView.findViewById(R.id.up_news_subject_lastest_item_5), this);

        mHotViewHolders = new HotViewHolder[3];
        mHotViewHolders[0] = new HotViewHolder(rootView.findViewById(R.id.up_news_subject_hot_item_1));
        mHotViewHolders[1] = new HotViewHolder(rootView.findViewById(R.id.up_news_subject_hot_item_2));
        mHotViewHolders[2] = new HotViewHolder(rootView.findViewById(R.id.up_news_subject_hot_item_3));

        mChangeViewHolders = new ChangeViewHolder[3];
        mChangeViewHolders[0] = new ChangeViewHolder(rootView.findViewById(R.id.up_news_subject_change_item_1));
        mChangeViewHolders[1] = new ChangeViewHolder(rootView.findViewById(R.id.up_news_subject_change_item_2));
        mChangeViewHolders[2] = new ChangeViewHolder(rootView.findViewById(R.id.up_news_subject_change_item_3));

        UPPullToRefreshNestedScrollView refreshView = rootView.findViewById(R.id.up_news_subject_refresh_view);
        // Pulling is disabled, yet the listener is still registered, and startRefreshData calls
        // hidePullToRefreshView after starting the feeds.
        refreshView.setEnableRefresh(false);
        setPullToRefreshListener(refreshView);

        mOpportunityContentView = rootView.findViewById(R.id.up_news_subject_lastest_content);
        mChangeContentView = rootView.findViewById(R.id.up_news_subject_change_content);

        // The Handler is built with this fragment as its callback, so the polling messages sent
        // below are delivered to handleMessage on the looper of the thread running initView.
        mHandler = new Handler(this);

        mTrendView = rootView.findViewById(R.id.up_home_subject_trend_view);
        mTrendView.setPaintFont(FontUtils.getAppTypeface(getContext()));
        mTrendView.setRender(new SubjectTrendView(getContext(), mTrendView, 1));
        mTrendView.setData(mData);
        // The drawing area spans the full screen width and the trend view height minus its bottom
        // padding; for example, a 200px height with 20px padding yields a 0..180px tall rect.
        Rect rect = new Rect(0, 0, ScreenUtil.getScreenWidth(getContext()), getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_height) - getResources().getDimensionPixelSize(R.dimen.up_market_subject_trend_view_padding_bottom));
        mTrendView.setCustomRect(0, rect);
    }

    @Override
    public void startRefreshData(int type) {
        // Only type 1 refreshes the optional marks on the subject rows; onNetworkAvailable passes
        // 3, so a network retry skips that step.
        if (type == 1) {
            updateOptional();
        }
        // The two Handler-based starts remove pending messages before sending, so calling
        // startRefreshData repeatedly does not stack parallel polling loops.
        startRefreshChange();
        startRefreshHot();
        startRefreshSubjectList();
        startRefreshLeadChange();
        startRefreshMinute();

        hidePullToRefreshView();
    }

    @Override
    public void stopRefreshData() {
        // Removing the messages ends the polling loops, but a request already in flight still
        // answers; its isVisibleToUser check then returns before posting the next message.
        mMonitor.stopMonitor(TAG_HOT_CONCEPT);
        mMonitor.stopMonitor(TAG_OPPORTUNITY);
        mMonitor.stopMonitor(TAG_MINUTE);

        mHandler.removeMessages(TAG_CHANGE_LIST);
        mHandler.removeMessages(TAG_LEAD_CHANGE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each branch fires one request and reschedules itself only from inside the response, so
        // at most one request per feed is outstanding; every message is reported as handled.
        if (msg.what == TAG_CHANGE_LIST) {
            StockQuery query = new StockQuery();
            query.setType(0);
            query.setWantNum(3);
            FuPanRequests.requestSubjectChangeList(getContext(), query, new FuPanResponseListener() {
                @Override
                public void onResponse(FuPanResponse response) {
                    // Returning here also skips the reschedule, so the loop stays stopped until
                    // startRefreshChange posts a fresh message.
                    if (!isVisibleToUser()) {
                        return;
                    }
                    List<SubjectChange> list = response.getSubjectChangeList();
                    // A failed response leaves the section's visibility as it was but still falls
                    // through to the reschedule below, so polling continues after errors.
                    if (response.isSuccessful()) {
                        if (list == null || list.isEmpty()) {
                            mChangeContentView.setVisibility(View.GONE);
                        } else {
                            mChangeContentView.setVisibility(View.VISIBLE);
                            updateSubjectChangeView(getContext(), list);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_CHANGE_LIST, 5000);
                }
            });
        } else if (msg.what == TAG_LEAD_CHANGE) {
            // Built from mData.status with an empty code string and date 0 on every poll, so each
            // response replaces the chart's custom data rather than adding to it.
            StockQuery query = new StockQuery(mData.status, "");
            query.setDate(0);
            FuPanRequests.requestLeadSubjectData(getContext(), query, new FuPanResponseListener() {
                @Override
                public void onResponse(FuPanResponse response) {
                    if (!isVisibleToUser()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        mTrendView.setCustomData(response.getLeadSubjectList());
                    }
                    mHandler.sendEmptyMessageDelayed(TAG_LEAD_CHANGE, 5000);
                }
            });
        }
        return true;
    }

    /**
     * Quote map from each result's name to its data, rebuilt on every monitor push and handed to
     * all subject-list holders to paint prices.
     */
    private Map<String, UPMarketData> mMarketMap = new HashMap<>();

    private void startRefreshSubjectList() {
        // Asked with 0 and 5, matching the five subject rows; the listener below both binds the
        // rows and starts a quote monitor for every code they mention.
        StockLabelApi.requestSubjectList(getContext(), 0, 5, new StockLabelListener() {
            @Override
            public void onResponse(StockLabelResponse response) {
                List<SubjectItem> list = response.getSubjectInfoList();
                // Called before the null check; updateSubjectListView returns on its own when the
                // list is null, leaving the old rows in place.
                updateSubjectListView(list);
                // Only a null list counts as failure; an empty list clears the flag, shows the
                // section and binds every row as hidden.
                if (list == null) {
                    mRequestFailed = true;
                    return;
                }
                mRequestFailed = false;
                mOpportunityContentView.setVisibility(View.VISIBLE);

                // Paints the new rows with the quotes already in the map so they are not blank
                // until the first push; on the first load the map is empty and this returns at
                // once.
                updateSubjectListHqView(mMarketMap);
                StockQuery stockQuery = new StockQuery();
                stockQuery.setSimpleData(true);
                // The query holds each subject's level and name plus every linked stock's flag and
                // label, so one monitor feeds quotes for subjects and their stocks alike.
                for (SubjectItem item : list) {
                    stockQuery.add(item.level, item.name);
                    if (item.stocks != null) {
                        for (StockQuote quote : item.stocks) {
                            stockQuery.add(quote.flag, quote.label);
                        }
                    }
                }
                mMonitor.startMonitorStockHq(TAG_OPPORTUNITY, stockQuery, new ResponseCallback() {

                    @Override
                    public void onResponse(MarketResult result) {
                        if (result.getDataList() != null) {
                            // Cleared only when a data list arrived, so a push without data keeps
                            // the previous quotes on screen.
                            mMarketMap.clear();
                            for (UPMarketData data : result.getDataList()) {
                                // Entries with the same name overwrite each other, with the last
                                // one in the result kept.
                                mMarketMap.put(data.name, data);
                            }
                            updateSubjectListHqView(mMarketMap);
                        }
                    }
                });
            }
        });
    }

    private void startRefreshLeadChange() {
        mHandler.removeMessages(TAG_LEAD_CHANGE);
        mHandler.sendEmptyMessage(TAG_LEAD_CHANGE);
    }

    private void startRefreshChange() {
        mHandler.removeMessages(TAG_CHANGE_LIST);
        mHandler.sendEmptyMessage(TAG_CHANGE_LIST);
    }

    private void startRefreshMinute() {
        StockQuery query = new StockQuery(mData.status, mData.name);
        // Starts from where the stored list ends; if its last entry holds 241 points, getStartNo
        // returns 240.
        query.setStartNo(getStartNo(mMinuteDataList));
        mMonitor.startMonitorMinuteData(TAG_MINUTE, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    // The merged list replaces the field, and the chart and the monitor's start
                    // number are both updated from it, so the next push continues from the new
                    // tail.
                    mMinuteDataList = MarketDataUtils.mergeMinuteData(mMinuteDataList, result.getMinuteDataList(), 1);

                    mTrendView.setMinuteData(1, mMinuteDataList);
                    mMonitor.setStartNo(TAG_MINUTE, getStartNo(mMinuteDataList));
                }
            }
        });
    }

    private void startRefreshHot() {
        StockQuery query = new StockQuery(0, null);
        query.setType(2);
        query.setSortColumn(1);
        query.setSortOrder(2);
        // Three entries are requested, one for each hot row.
        query.setWantNum(3);
        query.setSimpleData(true);
        mMonitor.startMonitorStockByType(TAG_HOT_CONCEPT, query, new ResponseCallback() {
            @Override
            public void onResponse(MarketResult result) {
                if (result.isSuccessful()) {
                    MarketSubjectFragment.this.updateHotView(result.getDataList());
                }
            }
        });
    }

    /**
     * Returns 0 for a null or empty list, or when the last entry has no points; otherwise the
     * index of that entry's last point.
     */
    private int getStartNo(List<MinuteData> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        MinuteData data = list.get(list.size() - 1);
        return (data.points == null || data.points.length == 0) ? 0 : data.points.length - 1;
    }

    private void updateHotView(List<UPMarketData> list) {
        Context context = getContext();
        // getContext is null once the fragment is detached, so pushes that arrive then are
        // dropped.
        if (list == null || context == null) {
            return;
        }
        mHotDataList = list;
        for (int i = 0; i < mHotViewHolders.length; i++) {
            // A shorter list hides the surplus rows through a null bind; entries beyond the three
            // rows are ignored.
            UPMarketData t = i < list.size() ? list.get(i) : null;
            mHotViewHolders[i].bindView(context, t);
        }
    }

    private void updateSubjectListView(List<SubjectItem> list) {
        Context context = getContext();
        if (list == null || context == null) {
            return;
        }
        for (int i = 0; i < mSubjectListViewHolders.length; i++) {
            // Same fill rule as the hot rows: missing items bind as null and items past the fifth
            // are not shown.
            SubjectItem t = i < list.size() ? list.get(i) : null;
            mSubjectListViewHolders[i].bindView(context, t);
        }
    }

    private void updateSubjectListHqView(Map<String, UPMarketData> map) {
        Context context = getContext();
        // An empty map means no quotes have arrived yet, so the rows keep what they already show.
        if (map.isEmpty() || context == null) {
            return;
        }

        for (MarketSubjectListAdapter.MarketSubjectListViewHolder vh : mSubjectListViewHolders) {
            vh.updateHq(context, map);
        }
    }

    private void updateOptional() {
        for (MarketSubjectListAdapter.MarketSubjectListViewHolder vh : mSubjectListViewHolders) {
            // getContext is passed through unchecked, so this may run with a null context if
            // called while detached.
            vh.updateOptional(getContext());
        }
    }

    private void updateSubjectChangeView(Context context, List<SubjectChange> list) {
        // The list is not null-checked here; the only caller passes it after confirming it is
        // non-null and non-empty.
        for (int i = 0; i < mChangeViewHolders.length; i++) {
            SubjectChange t = i < list.size() ? list.get(i) : null;
            mChangeViewHolders[i].bindView(context, t);
        }
    }

    @Override
    public void onClick(View v) {
        // Each title click logs a stats event before navigating; the help icon only opens its web
        // page.
        if (v.getId() == R.id.up_news_subject_title_hot) {
            StatsManager.uiClick("1024002");
            RouteUtils.gotoBlockActivity(getContext(), "concept");
        } else if (v.getId() == R.id.up_news_subject_title_last_opportunity) {
            StatsManager.uiClick("1024003");
            startActivity(new Intent(getContext(), MarketSubjectOpportunityActivity.class));
        } else if (v.getId() == R.id.up_news_subject_title_change) {
            StatsManager.uiClick("1024001");
            RouteUtils.gotoSubjectActivity(getContext(), "change");
        } else if (v.getId() == R.id.up_market_subject_help) {
            UrlNavigator.navigate(getContext(), "https://cdn.stockapp.example/project/AppHelpCenter/help_bigdata.html");
        }
    }

    @Override
    public void onItemClick(int flag, RecyclerView.ViewHolder vh) {
        // Collects level and name from the SubjectItem tag of every holder that has one, skipping
        // untagged holders, and passes the tapped holder's array position as the start index.
        List<Integer> flagList = new ArrayList<>(3);
        List<String> codeList = new ArrayList<>(3);
        int index = 0;
        for (int i = 0; i < mSubjectListViewHolders.length; i++) {
            SubjectItem item = (SubjectItem) mSubjectListViewHolders[i].itemView.getTag();
            if (item != null) {
                flagList.add(item.level);
                codeList.add(item.name);
            }
            // Compared by identity, since the holder instance passed by the adapter callback is
            // one of this array's elements.
            if (mSubjectListViewHolders[i] == vh) {
                index = i;
            }
        }
        RouteUtils.gotoStockActivity(getContext(), flagList, codeList, index);
    }

    @Override
    public void onNetworkAvailable() {
        // Only a failed subject-list load triggers a full reload when the network returns; other
        // feeds recover through their own polling or pushes.
        if (mRequestFailed) {
            startRefreshData(3);
        }
    }

    /**
     * Binds one hot-concept row from a UPMarketData and, on click, opens the stock screen over the
     * whole current hot list.
     */
    private class HotViewHolder implements View.OnClickListener {

        View rootView;

        TextView codeNameView;
        TextView codeRatioView;
        TextView stockCodeNameView;
        TextView stockCodeRatioView;

        private HotViewHolder(View view) {
            rootView = view;
            rootView.setOnClickListener(this);
            codeNameView = view.findViewById(R.id.up_news_subject_hot_code_name);
            codeRatioView = view.findViewById(R.id.up_news_subject_hot_code_ratio);
            stockCodeNameView = view.findViewById(R.id.up_news_subject_hot_stock_code_name);
            stockCodeRatioView = view.findViewById(R.id.up_news_subject_hot_stock_code_ratio);
        }

        /**
         * A null item hides the row and clears its tag so onClick ignores it.
         */
        private void bindView(Context context, UPMarketData data) {
            if (data == null) {
                rootView.setVisibility(View.GONE);
                rootView.setTag(null);
                return;
            }
            rootView.setVisibility(View.VISIBLE);
            rootView.setTag(data);
            codeNameView.setText(data.symbol);
            // The ratio text and its colour both come from the lowPrice field, run through
            // FormatUtil and PriceColors.
            codeRatioView.setText(FormatUtil.toStringWithPercent(data.lowPrice, true));
            codeRatioView.setTextColor(PriceColors.getTextColor(context, data.lowPrice));

            String name = PriceColors.getValidText(data.displayName);
            stockCodeNameView.setText(name);
            // With no displayName, the ratio view shows the same placeholder text that
            // getValidText gave the name view instead of a percentage.
            stockCodeRatioView.setText(TextUtils.isEmpty(data.displayName) ? name : FormatUtil.toStringWithPercent(data.floatMarketCap, true));
        }

        @Override
        public void onClick(View v) {
            // The index defaults to 0 and moves to the last entry that StockUtils.isSameStock
            // matches, so a tapped item absent from the list opens at the first stock.
            UPMarketData data = (UPMarketData) v.getTag();
            if (data != null) {
                List<Integer> flagList = new ArrayList<>(3);
                List<String> codeList = new ArrayList<>(3);
                int index = 0;
                for (int i = 0; i < mHotDataList.size(); i++) {
                    UPMarketData d = mHotDataList.get(i);
                    flagList.add(d.status);
                    codeList.add(d.name);
                    if (StockUtils.isSameStock(d, data)) {
                        index = i;
                    }
                }
                RouteUtils.gotoStockActivity(getContext(), flagList, codeList, index);
            }
        }
    }

    /**
     * Binds one subject-change row showing the subject, its rate, the change time and type, and up
     * to two of its stocks; a click opens the stock screen for that subject.
     */
    private class ChangeViewHolder implements View.OnClickListener {

        View rootView;

        TextView changeTimeView;
        TextView subjectNameView;
        TextView subjectRatioView;
        TextView changeTypeView;
        TextView stock1NameView;
        TextView stock1RatioView;
        TextView stock2NameView;
        TextView stock2RatioView;

        ChangeViewHolder(View view) {
            rootView = view;
            rootView.setOnClickListener(this);

            changeTimeView = view.findViewById(R.id.up_news_subject_change_time);
            subjectNameView = view.findViewById(R.id.up_news_change_item_subject_name);
            subjectRatioView = view.findViewById(R.id.up_news_change_item_subject_ratio);
            changeTypeView = view.findViewById(R.id.up_news_subject_change_type);
            stock1NameView = view.findViewById(R.id.up_news_change_item_stock_1_name);
            stock1RatioView = view.findViewById(R.id.up_news_change_item_stock_1_ratio);
            stock2NameView = view.findViewById(R.id.up_news_change_item_stock_2_name);
            stock2RatioView = view.findViewById(R.id.up_news_change_item_stock_2_ratio);
        }

        void bindView(Context context, SubjectChange item) {
            // A null item only hides the row; its old tag stays, but a hidden row receives no
            // clicks.
            if (item == null) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                rootView.setTag(item);

                // The time label is built from endTime and the change-type label from startTime,
                // both through the change adapter's static helpers.
                MarketSubjectChangeAdapter.setChangeTime(changeTimeView, item.endTime);
                subjectNameView.setText(item.subjectId);
                subjectRatioView.setText(FormatUtil.toStringWithPercent(item.changeRate, true));
                subjectRatioView.setTextColor(PriceColors.getTextColor(context, item.changeRate));
                MarketSubjectChangeAdapter.setChangeType(context, changeTypeView, item.startTime);
                // Up to two stocks are shown, and each index is read only if the array is long
                // enough. Views for missing stocks are cleared.
                int stockCount = item.items != null ? item.items.length : 0;
                if (stockCount > 0) {
                    stock1NameView.setText(item.items[0].stockName);
                    stock1RatioView.setText(FormatUtil.toStringWithPercent(item.items[0].changeRatio, true));
                } else {
                    stock1NameView.setText("");
                    stock1RatioView.setText("");
                }
                if (stockCount > 1) {
                    stock2NameView.setText(item.items[1].stockName);
                    stock2RatioView.setText(FormatUtil.toStringWithPercent(item.items[1].changeRatio, true));
                } else {
                    stock2NameView.setText("");
                    stock2RatioView.setText("");
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Navigation uses the item's changeType and subjectTitle and is skipped when the row
            // has no tag or the fragment is detached.
            SubjectChange change = (SubjectChange) view.getTag();
            Context context = getContext();
            if (change != null && context != null) {
                RouteUtils.gotoStockActivity(context, change.changeType, change.subjectTitle);
            }
        }
    }
}
