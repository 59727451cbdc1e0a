/*
 * Shows a refreshable, pageable list of investment clues with a rotating banner of ranked clues
 * above it, and decorates each row with live quotes and minute indicators fetched separately. Clue
 * pages fill the shared clues list; each successful page triggers one indicator request for that
 * page and a deferred quote request covering only the rows on screen, and the results land in two
 * key-indexed maps that the row holders read while binding. Quote requests are cancelled while the
 * list scrolls and reissued when it comes to rest. A tip bar and several click handlers check the
 * same ordered chain of login, authorization, service, permission and feature checks, so the
 * prompt the bar shows matches where its button leads.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.helper.DateFormatter;
import com.velrodor.common.util.MathUtil;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvestClueFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Every clue currently listed, in server order; a pull-down reload replaces it, a pull-up
     * appends to it, and row adapters, quote refreshes and the detail screen all read this same
     * list.
     */
    private List<ThemeStock> clues = new ArrayList<>();
    /**
     * Latest quote per stock key, written by refreshQuotes and read by every row holder; entries
     * are overwritten but never removed, so a row scrolled off screen keeps its last known quote.
     */
    private SparseArray<StockQuote> quoteMap = new SparseArray<>();
    /**
     * Minute indicator data per stock key, merged in from each page's subscribeQuotes response; a
     * reload adds to it rather than clearing it.
     */
    private SparseArray<MinuteData> indicatorMap = new SparseArray<>();

    private UPEmptyView emptyView;
    private View loadingView;
    private View tipLayout;
    private TextView tipTitle;
    private TextView tipAction;
    private TextView updateTimeView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ClueListAdapter clueAdapter;
    private AdapterViewFlipper flipper;
    private FlipperAdapter flipperAdapter;
    /**
     * Carries the visible-row quote request under id 0, which refreshQuotes issues and pauseQuotes
     * cancels.
     */
    private QuoteRequester dataRequester;
    /**
     * True while the list is being dragged or is settling; refreshQuotes returns early while it is
     * set.
     */
    private boolean scrolling = false;
    // Quotes are only requested while the list is idle.
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                refreshQuotes();
            } else {
                scrolling = true;
                // A drag or fling cancels any in-flight quote request; the next idle state asks
                // again for whichever rows are then visible.
                pauseQuotes();
            }
        }
    };
    /**
     * Follow status from loadWechatFollow; stays false until a successful check reports otherwise.
     */
    private boolean followed = false;

    @Override
    public int getLayoutId() {
        return ResourceIds.fragment_invest_clue;
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase upPullToRefreshBase) {
        // Pull-down reloads from the first page; with no network only a toast appears and the
        // refresh indicator is stopped so it does not spin forever.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            loadClues(false);
        } else {
            ToastUtil.makeText(getContext(), InfoStrings.network_unavailable, Toast.LENGTH_SHORT).show();
            stopRefresh();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.invest_clue_title);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase upPullToRefreshBase) {
        // Pull-up fetches the next page, starting at the current list size, so with 40 clues
        // loaded the request begins at offset 40.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            loadClues(true);
        } else {
            ToastUtil.makeText(getContext(), InfoStrings.network_unavailable, Toast.LENGTH_SHORT).show();
            stopRefresh();
        }
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        Resources res = getResources();

        // The requester, layout manager, adapters and views created here are used unguarded by
        // later callbacks, so initView must run before loadData or any refresh.
        dataRequester = new QuoteRequester(context);

        UPPullToRefreshNestedScrollLayout refreshLayout = view.findViewById(IdRes.refresh_layout);
        // BOTH turns on pull-down (reload) and pull-up (next page) on the same layout.
        refreshLayout.setMode(UPPullToRefreshBase.Mode.BOTH);
        setRefreshLayout(refreshLayout);

        tipLayout = view.findViewById(IdRes.tip_layout);
        tipTitle = tipLayout.findViewById(IdRes.tip_title);
        tipAction = tipLayout.findViewById(IdRes.tip_action);
        tipAction.setOnClickListener(this);

        updateTimeView = view.findViewById(IdRes.update_time);

        flipper = view.findViewById(IdRes.flipper);
        view.findViewById(IdRes.help).setOnClickListener(this);
        CommonUtils.setupFlipper(flipper, res.getDimensionPixelSize(DrawableIds.flipper_height), 300L);
        flipper.setAdapter(flipperAdapter = new FlipperAdapter());

        recyclerView = view.findViewById(IdRes.clue_list);
        emptyView = view.findViewById(IdRes.empty_view);
        loadingView = view.findViewById(IdRes.loading_view);

        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerView.setAdapter(clueAdapter = new ClueListAdapter());
        // Hooks the scroll listener that pauses quotes during motion and refreshes them when idle.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void loadData(int type) {
        // Only load type 1 does any work; the tip, banner and follow status are refreshed every
        // time, but clues are fetched only when none are held, so coming back keeps the loaded
        // list.
        if (type == 1) {
            updateTipView();
            loadBanners();
            loadWechatFollow();
            if (clues.isEmpty()) {
                loadClues(false);
            }
            TeachAnalytics.trackLabel("tzxs");
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Re-evaluates the tip whenever visibility changes while in the foreground, because login
        // and authorization state are read fresh on each call.
        if (isInForeground()) {
            updateTipView();
        }
    }

    @Override
    public void onStopped() {
        // Cancels the outstanding quote request when the fragment stops.
        pauseQuotes();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == IdRes.help) {
            UrlSchemeUtils.startUrl(context, "https://cdn.example/project/helpcenter/cnt_md/touzixiansuo.html");
        } else if (id == IdRes.tip_action) {
            // Checks run in the same order as updateTipView, so the button leads to whatever the
            // tip is prompting for; for example a logged-in user without authorization is sent to
            // the authorization page, and once every check passes the click does nothing.
            if (UserManager.getUser(context) == null) {
                AppRouter.startLogin(context);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.clueAuthIds, AppRouter.getSourceParam("32")));
            } else if (!ServiceHelper.isNetworkAllowed(context)) {
                // The risk evaluation page opens only when its URL is non-empty.
                String url = ServiceHelper.getQualifyUrl(context);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.clueAuthIds)) {
                String url = ServiceHelper.getSetting(context, null);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else if (!FeatureFlags.isEnabled(context)) {
                AppRouter.startFeatureGuide(context);
            }
        }
    }

    private List<ThemeStock> getVisibleItems() {
        // Both positions are NO_POSITION when the list has no laid-out children, which yields an
        // empty result.
        int visibleMinPos = layoutManager.findFirstVisibleItemPosition();
        int visibleMaxPos = layoutManager.findLastVisibleItemPosition();
        List<ThemeStock> visibleItems = new ArrayList<>();
        if (visibleMinPos != RecyclerView.NO_POSITION && visibleMaxPos != RecyclerView.NO_POSITION) {
            for (int i = visibleMinPos; i <= visibleMaxPos; i++) {
                // Positions are clamped to the clue list so a stale layout after a data change
                // cannot index past its end.
                if (i >= 0 && i < clues.size()) {
                    visibleItems.add(clues.get(i));
                }
            }
        }
        return visibleItems;
    }

    private boolean canViewQuotes(Context context) {
        // Stock names and member stocks are shown only when all four checks pass; row binding and
        // clue-stock binding both use this to decide on masking.
        return AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)
                && ServiceHelper.isNetworkAllowed(context)
                && !ServiceHelper.hasPermissions(context, AuthIdGroups.clueAuthIds)
                && FeatureFlags.isEnabled(context);
    }

    private void scheduleQuoteRefresh() {
        // Posting defers the refresh until the current callback has returned, rather than reading
        // visible positions from inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshQuotes();
            }
        });
    }

    private void loadClues(final boolean isAppend) {
        // Pages hold 20 clues; an append starts at the current list size and a reload at 0, so the
        // third pull-up with 40 clues held asks for items 40 to 59.
        SpecialThemeApi.queryXsData(getContext(), 0, null, 0, isAppend ? clues.size() : 0, 20, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                // Results that arrive when the fragment is not in the foreground are dropped, but
                // the refresh indicator is still stopped.
                if (!isInForeground()) {
                    stopRefresh();
                    return;
                }
                if (result.isSuccess()) {
                    // Cancels any quote request made for the old rows; a fresh one is scheduled
                    // below once the list has been rebuilt.
                    pauseQuotes();
                    if (isAppend) {
                        // An append keeps the existing rows and adds the new page after them; the
                        // toast appears when the server reports further pages.
                        if (result.isHasMore()) {
                            ToastUtil.makeText(getContext(), InfoStrings.load_more_tip, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A reload replaces the whole list, so rows from earlier pages disappear.
                        clues.clear();
                    }
                    List<ThemeStock> dataList = result.getDataList();
                    if (dataList != null) {
                        clues.addAll(dataList);
                    }
                    clueAdapter.notifyDataSetChanged();
                    if (clues.isEmpty()) {
                        showEmptyData();
                    } else {
                        showContent();
                        // Indicators are requested only for the page just received; earlier pages
                        // keep theirs in indicatorMap, and a null page is ignored by the guard in
                        // subscribeQuotes.
                        subscribeQuotes(dataList);
                        scheduleQuoteRefresh();
                    }
                    updateTipView();
                    updateTimeText();
                } else {
                    // On failure the network error view is shown only when nothing is listed; an
                    // existing list stays as it was.
                    if (clues.isEmpty()) {
                        showNetworkError();
                    }
                }
                // Reached on success and failure alike, so the pull indicator never stays active
                // after a response.
                stopRefresh();
            }
        });
    }

    private void loadBanners() {
        SpecialThemeApi.queryXsRank(getContext(), 0, 0, 3, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // Flipping stops before the data is swapped and restarts only when there is
                    // more than one entry, since a single banner has nothing to rotate to.
                    flipper.stopFlipping();
                    flipperAdapter.setData(result.getRankList());
                    int count = flipperAdapter.getCount();
                    // An empty or failed-to-parse rank list hides the banner entirely.
                    if (count <= 0) {
                        flipper.setVisibility(View.GONE);
                    } else {
                        flipper.setVisibility(View.VISIBLE);
                        if (count > 1) {
                            flipper.startFlipping();
                        }
                    }
                }
            }
        });
    }

    private void loadWechatFollow() {
        final Context context = getContext();
        UserInfo2 user = UserManager.getUser(context);
        // With no signed-in user or no uid, nothing is requested and followed keeps its old value.
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }
        UserManager.checkWechatFollow(context, user.uid, "WECHAT_APP_ID", new ResultCallback<Boolean>() {
            @Override
            public void onResult(ApiResult<Boolean> result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // Stores the result and re-runs the tip check so the bar reflects it.
                    followed = result.getData();
                    updateTipView();
                }
            }
        });
    }

    private void subscribeQuotes(List<ThemeStock> list) {
        // Nothing is requested for a null or empty page.
        if (list == null || list.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setType(73);
        // The request covers the current day, converted to the integer date form by CommonUtils,
        // with one entry per clue in the page.
        request.setDate(CommonUtils.toDateInt(System.currentTimeMillis()));
        request.setCount(list.size());
        for (ThemeStock item : list) {
            request.add(item.market, item.code);
        }
        KLineApi.requestData(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    // Entries are merged key by key, replacing older data for the same stock and
                    // leaving other stocks untouched.
                    SparseArray<MinuteData> map = data.getStockMap();
                    if (map != null) {
                        for (int i = 0; i < map.size(); i++) {
                            indicatorMap.put(map.keyAt(i), map.valueAt(i));
                        }
                        clueAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void shareToMiniProgram(final Context context, ThemeStock item) {
        long timestamp = System.currentTimeMillis();
        String path;
        // Clue types 1 and 2 each get their own generated share path with the clue's identifiers;
        // any other type falls back to the fixed clue stock page path.
        if (item.clueType == 1) {
            path = AppRouter.getThemeClueSharePath(context, item.listId, item.clueType, item.name, item.market, item.code, timestamp);
        } else if (item.clueType == 2) {
            path = AppRouter.getStockClueSharePath(context, item.listId, item.clueType, item.name, item.market, item.code, timestamp);
        } else {
            path = "/pages/theme/pages/clueStockInfo/clueStockInfo";
        }
        // The same timestamp is passed to both the share path and the share content so the two
        // agree.
        UPShareParam content = ScreenshotShareUtil.createMiniProgramContent(context, item.headline, path, timestamp, null);
        content.thumbData = CommonUtils.getImageData(context, ImageIds.share_thumbnail);
        ShareCallbacks.share(context, 1, content, new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int i) {
                if (isInForeground()) {
                    ToastUtil.makeText(context, InfoStrings.share_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int i) {
                if (!isInForeground()) {
                    return;
                }
                // A failure is reported as a missing app when the target app is not installed,
                // otherwise as a general share failure; cancels are silent.
                if (!ShareCallbacks.isAppInstalled(context)) {
                    ToastUtil.makeText(context, InfoStrings.share_app_missing, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(context, InfoStrings.share_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(int i) {

            }
        });
    }

    /**
     * Content state: both overlay views hidden so the list shows through.
     */
    private void showContent() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyData() {
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        // The retry button switches to the loading view and reloads from the first page.
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error_retry), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadClues(false);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void refreshQuotes() {
        // Skipped while scrolling or when there is nothing listed; the scroll listener or the next
        // loadClues brings it back.
        if (scrolling || clues.isEmpty()) {
            return;
        }
        List<ThemeStock> visibleList = getVisibleItems();
        if (visibleList.isEmpty()) {
            return;
        }
        // Each visible clue contributes its own stock plus each non-null member stock, so three
        // visible clues with two members apiece make a request of nine entries.
        QuoteRequest request = new QuoteRequest();
        for (ThemeStock clue : visibleList) {
            request.add(clue.market, clue.code);
            List<StockQuote> stockList = clue.stocks;
            if (stockList != null && !stockList.isEmpty()) {
                for (StockQuote item : clue.stocks) {
                    if (item != null) {
                        request.add(item.market, item.code);
                    }
                }
            }
        }
        dataRequester.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                if (!isInForeground()) {
                    return;
                }
                if (data.isSuccess()) {
                    List<StockQuote> quotes = data.getQuoteList();
                    if (quotes != null && !quotes.isEmpty()) {
                        for (StockQuote item : quotes) {
                            // Responses are keyed by setCode and code, the same key the holders
                            // build from market and code when they look a quote up.
                            quoteMap.put(UPMarketDataCache.getStockKey(item.setCode, item.code), item);
                        }
                        // One notify after the whole batch re-binds all rows with the new quotes.
                        clueAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void pauseQuotes() {
        dataRequester.cancel(0);
    }

    private void updateTimeText() {
        // The header time comes from the first clue; with no clues, or a time of zero or less, it
        // shows "--".
        ThemeStock firstItem = !clues.isEmpty() ? clues.get(0) : null;
        long timestamp = firstItem == null ? 0L : firstItem.time;
        updateTimeView.setText(timestamp <= 0 ? "--" : DateFormatter.dateTimeFormat.format(new Date(timestamp)));
    }

    private void updateTipView() {
        // With no clues listed the tip bar is always hidden, whatever the account state.
        if (clues.isEmpty()) {
            tipLayout.setVisibility(View.GONE);
            return;
        }
        Context context = getContext();
        UserInfo2 user = UserManager.getUser(context);
        // The first failing check decides the message: no user, then no authorization, then
        // service not allowed, then missing permissions, then the feature disabled.
        if (user == null) {
            tipTitle.setText(getString(InfoStrings.login_tip_format, "投资线索和个股机会"));
            tipTitle.setSelected(true);
            tipAction.setText(InfoStrings.tip_action_login);
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
            tipTitle.setText(getString(InfoStrings.authorize_tip_format, "投资线索和个股机会"));
            tipAction.setText(InfoStrings.tip_action_authorize);
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!ServiceHelper.isNetworkAllowed(context)) {
            // Both service branches show the same action and differ only in the title chosen by
            // login state.
            if (ServiceHelper.isNotLoggedIn(context)) {
                tipTitle.setText(InfoStrings.service_tip_logged_out);
                tipTitle.setSelected(true);
                tipAction.setText(InfoStrings.tip_action_service);
                tipLayout.setVisibility(View.VISIBLE);
            } else {
                tipTitle.setText(InfoStrings.service_tip);
                tipTitle.setSelected(true);
                tipAction.setText(InfoStrings.tip_action_service);
                tipLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (ServiceHelper.hasPermissions(context, AuthIdGroups.clueAuthIds)) {
            tipTitle.setText(InfoStrings.permission_tip);
            tipTitle.setSelected(true);
            tipAction.setText(InfoStrings.tip_action_permission);
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!FeatureFlags.isEnabled(context)) {
            tipTitle.setText(getString(InfoStrings.feature_tip_format, "投资线索和个股机会"));
            tipTitle.setSelected(true);
            tipAction.setText(InfoStrings.tip_action_feature);
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }
        // When every check passes the tip bar is hidden.
        if (!followed) {
            tipLayout.setVisibility(View.GONE);
            return;
        }
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Binds rows straight from the fragment's clues list, so every change to that list must be
     * followed by a notify.
     */
    private class ClueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return clues.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ClueViewHolder(inflater.inflate(ResourceIds.item_invest_clue, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ClueViewHolder clueHolder = (ClueViewHolder) holder;
            // The position is passed along so the holder can style the first row differently.
            clueHolder.bind(clues.get(position), position);
        }
    }

    /**
     * Keeps its own copy of the rank list, independent of clues, and clears it even when the new
     * data is null or empty.
     */
    private static class FlipperAdapter extends BaseAdapter {
        private List<ThemeStock> items = new ArrayList<>();

        public void setData(List<ThemeStock> data) {
            items.clear();
            if (data != null && !data.isEmpty()) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ThemeStock getItem(int position) {
            // Out-of-range positions return null, which the holder shows as "--" placeholders.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FlipperItemHolder holder;
            // Recycled views carry their holder in the view tag, so inflation and view lookup
            // happen once per view.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(ResourceIds.item_clue_flipper, parent, false);
                holder = new FlipperItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FlipperItemHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * Holds one banner entry and routes taps on its title, stock name and the rest of the item to
     * different screens.
     */
    private static class FlipperItemHolder implements View.OnClickListener {
        View itemView;
        private TextView titleText;
        private TextView nameText;
        private TextView changeText;
        private ThemeStock clue;
        private StockQuote quote;

        FlipperItemHolder(View itemView) {
            this.itemView = itemView;
            this.titleText = itemView.findViewById(IdRes.flipper_title);
            this.nameText = itemView.findViewById(IdRes.flipper_stock_name);
            this.changeText = itemView.findViewById(IdRes.flipper_stock_change);

            titleText.setOnClickListener(this);
            nameText.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.findViewById(IdRes.flipper_more).setOnClickListener(this);
        }

        void bind(ThemeStock item) {
            this.clue = item;
            // The stock target is reset on every bind so a tap never opens the stock from a
            // previously shown entry.
            this.quote = null;

            Context context = itemView.getContext();
            if (item == null) {
                titleText.setText("--");
            } else {
                titleText.setText(context.getString(InfoStrings.flipper_title_format, DateFormatter.formatTime(item.time), item.headline));
            }

            String name = null;
            double change = 0;
            if (item != null) {
                // For clue type 1 the banner shows the member stock with the highest change ratio;
                // the strict comparison keeps the first on ties, so ratios 1.2, 3.4, 3.4 pick the
                // second stock.
                if (item.clueType == 1) {
                    List<StockQuote> stocks = item.stocks;
                    if (stocks != null && !stocks.isEmpty()) {
                        // Show the stock with the highest change ratio.
                        StockQuote targetStock = null;
                        for (StockQuote quote : stocks) {
                            if (targetStock == null || targetStock.changeRatio < quote.changeRatio) {
                                targetStock = quote;
                            }
                        }
                        if (targetStock != null) {
                            name = targetStock.name;
                            change = targetStock.changeRatio;
                        }
                        this.quote = targetStock;
                    }
                } else if (item.clueType == 2) {
                    // For clue type 2 the clue itself is the stock, so its name and percent change
                    // are shown and a quote is built from its market and code for tap navigation.
                    name = item.name;
                    change = item.changePct;
                    this.quote = new StockQuote(item.market, item.code);
                }
            }
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            // Other clue types, or a type 1 clue without members, leave the name null and the
            // change at 0, so the name shows "--".
            changeText.setText(MathUtil.isValidNumber(change) ? MarketFormatter.formatChangeRatio(change, change) : "--");
            changeText.setTextColor(QuoteColorUtil.getColorByValue(context, change));
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // Title and name have their own listeners, so only taps elsewhere in the item or on
            // the more button open the rank screen.
            if (view == titleText) {
                if (UserManager.getUser(context) == null) {
                    AppRouter.startLogin(context);
                } else if (clue != null) {
                    // A title tap asks for login first; with a user and a bound clue it opens that
                    // clue's theme detail.
                    AppRouter.startThemeDetail(context, clue.listId, null, clue.clueType);
                }
            } else if (view == nameText) {
                if (quote != null) {
                    AppRouter.startStockDetail(context, quote.market, quote.code);
                }
            } else if (view == itemView || view.getId() == IdRes.flipper_more) {
                AppRouter.startClueRank(context);
            }
        }
    }

    /**
     * Binds one clue row: time and marker, masked or plain name, quote change, indicator reason,
     * match statistics, tag and a nested list of member stocks.
     */
    private class ClueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView statusText;
        private TextView actionText;
        private UPAutoSizeTextView nameText;
        private TextView priceText;
        private TextView reasonText;
        private TextView tagText;
        private TextView statsText;
        private TextView ratioText;

        private ImageView icon;

        private View divider;

        private UPAdapterListView listView;
        private ClueStockAdapter adapter;

        private ThemeStock clue;
        private int colorHighlight;
        private int colorMuted;

        ClueViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes.clue_icon);
            statusText = itemView.findViewById(IdRes.clue_time);
            actionText = itemView.findViewById(IdRes.clue_action);
            nameText = itemView.findViewById(IdRes.clue_name);
            priceText = itemView.findViewById(IdRes.clue_change);
            reasonText = itemView.findViewById(IdRes.clue_reason);
            tagText = itemView.findViewById(IdRes.clue_tag);
            divider = itemView.findViewById(IdRes.clue_stats_layout);
            statsText = itemView.findViewById(IdRes.clue_stats);
            ratioText = itemView.findViewById(IdRes.clue_ratio);

            listView = itemView.findViewById(IdRes.clue_stock_list);

            actionText.setOnClickListener(this);
            nameText.setOnClickListener(this);
            priceText.setOnClickListener(this);
            itemView.setOnClickListener(this);

            adapter = new ClueStockAdapter();
            listView.setAdapter(adapter);

            Context context = itemView.getContext();
            // Both time colors are resolved once per holder instead of on every bind.
            colorHighlight = ContextCompat.getColor(context, ColorIds.clue_time_first);
            colorMuted = ContextCompat.getColor(context, ColorIds.clue_time_normal);
        }

        public void bind(ThemeStock item, int index) {
            clue = item;
            // A null item only clears the bound clue and leaves the views showing whatever was
            // bound before.
            if (item == null) {
                return;
            }
            Context context = itemView.getContext();
            StockQuote clueQuote = quoteMap.get(UPMarketDataCache.getStockKey(item.market, item.code));

            // The first row gets the highlight color and the first-dot icon; all others get the
            // muted pair.
            if (index == 0) {
                statusText.setTextColor(colorHighlight);
                icon.setImageResource(ImageIds.clue_dot_first);
            } else {
                statusText.setTextColor(colorMuted);
                icon.setImageResource(ImageIds.clue_dot_normal);
            }
            statusText.setText(CommonUtils.formatClueTime(context, item.time));
            // The action reads share for authorized users and unlock otherwise, matching where
            // onClick sends the tap.
            actionText.setText(AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS) ? InfoStrings.clue_action_share : InfoStrings.clue_action_unlock);
            // Stock clues are masked for users without access.
            if (item.clueType == 2 && !canViewQuotes(context)) {
                nameText.setText("******");
            } else {
                nameText.setText(TextUtils.isEmpty(item.name) ? "--" : item.name);
            }
            // Without a quote yet, the change reads "--" in the flat color until refreshQuotes
            // fills quoteMap.
            if (clueQuote != null) {
                priceText.setText(MarketFormatter.formatChange(clueQuote.changeRatio, clueQuote.changeValue, clueQuote.nowPrice));
                priceText.setTextColor(QuoteColorUtil.getColorByValue(context, clueQuote.changeRatio));
            } else {
                priceText.setText("--");
                priceText.setTextColor(QuoteColorUtil.getFlatColor(context));
            }

            // The reason defaults to the generic string and is replaced by the rising or falling
            // text with the status count when an indicator with a status exists; both clue types
            // map status the same way.
            String reasonStr = context.getString(InfoStrings.clue_reason_default);
            MinuteData indicator = indicatorMap.get(UPMarketDataCache.getStockKey(item.market, item.code));
            if (indicator != null && indicator.status != null) {
                MinuteData.MinuteStatus status = indicator.status;
                if (item.clueType == 1) {
                    if (status.rising) {
                        reasonStr = context.getString(InfoStrings.clue_reason_rising, status.count);
                    } else if (status.falling) {
                        reasonStr = context.getString(InfoStrings.clue_reason_falling, status.count);
                    }
                } else {
                    if (status.rising) {
                        reasonStr = context.getString(InfoStrings.clue_reason_rising, status.count);
                    } else if (status.falling) {
                        reasonStr = context.getString(InfoStrings.clue_reason_falling, status.count);
                    }
                }
            }
            // An empty resolved reason hides the reason line instead of leaving a blank gap.
            if (TextUtils.isEmpty(reasonStr)) {
                reasonText.setVisibility(View.GONE);
            } else {
                reasonText.setText(reasonStr);
                reasonText.setVisibility(View.VISIBLE);
            }

            // Match statistics appear only for clue type 1 rows that already have a quote;
            // otherwise the whole stats block is hidden.
            if (item.clueType == 1 && clueQuote != null) {
                // The total is the sum of rising, falling and flat member counts; for example 6
                // rising, 3 falling and 1 flat give 10.
                int totalCount = clueQuote.riseCount + clueQuote.fallCount + clueQuote.flatCount;
                String text = context.getString(InfoStrings.clue_match_count_format, clueQuote.matchCount, totalCount);
                SpannableString span = new SpannableString(text);
                // The highlight colors the text from the third character to the end; the
                // exclusive-inclusive flag also extends it over text added at the end.
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.clue_stats_highlight)), 2, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                statsText.setText(span);
                // With a total of 0 the float division gives NaN instead of throwing, and the line
                // then shows "--" in place of the ratio; with 6 of 10 rising the ratio is 0.6.
                float upRatio = clueQuote.riseCount * 1.0F / totalCount;
                String ratioStr = NumberFormatter.formatRatio(upRatio);
                text = context.getString(InfoStrings.clue_rise_ratio_format, totalCount != 0 ? ratioStr : "--");
                span = new SpannableString(text);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.clue_stats_highlight)), 3, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ratioText.setText(span);
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            // The tag shows only when the clue has a title.
            if (!TextUtils.isEmpty(item.title)) {
                tagText.setText(item.title);
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }

            // The nested list takes the clue's member stocks and is hidden when it has none.
            adapter.setClueGroup(item);
            if (adapter.getItemCount() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            // Not logged in leads to login, unauthorized to the authorization page, otherwise the
            // clue is shared; the counter is recorded even when no clue is bound.
            if (id == IdRes.clue_action) {
                if (clue != null) {
                    if (UserManager.getUser(context) == null) {
                        AppRouter.startLogin(context);
                    } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.clueAuthIds, AppRouter.getSourceParam("32")));
                    } else {
                        shareToMiniProgram(context, clue);
                    }
                }
                TeachAnalytics.trackCount("tzxs05");
            } else if (id == IdRes.clue_name || id == IdRes.clue_change) {
                if (clue != null) {
                    // A type 1 clue's own stock opens directly; other types pass the same checks
                    // as the tip action and open the stock only when every check passes.
                    if (clue.clueType == 1) {
                        AppRouter.startStockDetail(context, clue.market, clue.code);
                    } else if (UserManager.getUser(context) == null) {
                        AppRouter.startLogin(context);
                    } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                        UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.clueAuthIds, AppRouter.getSourceParam("32")));
                    } else if (!ServiceHelper.isNetworkAllowed(context)) {
                        String url = ServiceHelper.getQualifyUrl(context);
                        if (!TextUtils.isEmpty(url)) {
                            UrlSchemeUtils.startUrl(context, url);
                        }
                    } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.clueAuthIds)) {
                        String url = ServiceHelper.getSetting(context, null);
                        if (!TextUtils.isEmpty(url)) {
                            UrlSchemeUtils.startUrl(context, url);
                        }
                    } else if (!FeatureFlags.isEnabled(context)) {
                        AppRouter.startFeatureGuide(context);
                    } else {
                        AppRouter.startStockDetail(context, clue.market, clue.code);
                    }
                }
            } else if (v == itemView) {
                if (clue != null) {
                    if (UserManager.getUser(context) == null) {
                        AppRouter.startLogin(context);
                    } else {
                        // The detail screen receives the tapped clue together with the full clue
                        // list; the counter is recorded on every row tap.
                        MarketNavigator.openClueDetail(context, clue, clues);
                    }
                }
                TeachAnalytics.trackCount("tzxs01");
            }
        }
    }

    /**
     * Feeds a row's member stocks into its nested list; every item in one group shares the view
     * type taken from the clue type.
     */
    private class ClueStockAdapter extends UPAdapterListView.Adapter {
        private ThemeStock clueGroup;
        private int viewType;
        private List<StockQuote> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int index) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int index) {
            if (holder instanceof ClueStockHolder) {
                ClueStockHolder clueHolder = (ClueStockHolder) holder;
                clueHolder.bind(items.get(index), clueGroup);
            } else if (holder instanceof StockHolder) {
                StockHolder stockHolder = (StockHolder) holder;
                stockHolder.bind(items.get(index));
            }
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Clue type 2 groups use the plain stock holder, and every other type, including a
            // null group, uses the masked clue stock holder; both inflate the same layout.
            if (type == 2) {
                return new StockHolder(inflater.inflate(ResourceIds.item_clue_stock, parent, false));
            } else {
                return new ClueStockHolder(inflater.inflate(ResourceIds.item_clue_stock, parent, false));
            }
        }

        public void setClueGroup(ThemeStock clue) {
            this.clueGroup = clue;
            // A null clue gives view type 0 and an empty list.
            this.viewType = clueGroup == null ? 0 : clueGroup.clueType;
            items.clear();
            if (clue != null && clue.stocks != null) {
                items.addAll(clue.stocks);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Plain member stock row: name and live change, always unmasked, and a tap opens the stock.
     */
    private class StockHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView priceText;

        private StockQuote stock;

        StockHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.stock_name);
            priceText = itemView.findViewById(IdRes.stock_change);

            itemView.setOnClickListener(this);
        }

        void bind(StockQuote stock) {
            this.stock = stock;
            Context context = itemView.getContext();
            // The quote is looked up by the member stock's key; until refreshQuotes has fetched it
            // the change shows "--" in the flat color.
            StockInfo2 stockInfo = stock != null && quoteMap != null ? quoteMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code)) : null;
            String name = stock == null ? null : stock.name;
            // The member's own name wins; the quote's name is used only when the member has none.
            if (TextUtils.isEmpty(name) && stockInfo != null) {
                name = stockInfo.name;
            }
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
            if (stockInfo == null) {
                priceText.setText("--");
                priceText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                priceText.setText(MarketFormatter.formatChange(stockInfo.changeRatio, stockInfo.changeValue, stockInfo.nowPrice));
                priceText.setTextColor(QuoteColorUtil.getColorByValue(context, stockInfo.changeRatio));
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (stock != null) {
                AppRouter.startStockDetail(context, stock.market, stock.code);
            }
        }
    }

    /**
     * Member stock row for masked groups: the name is hidden unless quotes may be viewed, and a
     * tap passes the same checks as the tip action.
     */
    private class ClueStockHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private UPAutoSizeTextView nameText;
        private TextView priceText;

        private ThemeStock clueGroup;
        private StockQuote stock;

        ClueStockHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.stock_name);
            priceText = itemView.findViewById(IdRes.stock_change);

            itemView.setOnClickListener(this);
        }

        void bind(StockQuote stock, ThemeStock clueGroup) {
            this.stock = stock;
            this.clueGroup = clueGroup;
            Context context = itemView.getContext();
            StockInfo2 stockInfo = stock != null && quoteMap != null ? quoteMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code)) : null;
            String name = stock == null ? null : stock.name;
            if (TextUtils.isEmpty(name) && stockInfo != null) {
                name = stockInfo.name;
            }
            // The chosen name is formatted first, and an empty result becomes "--".
            name = CommonUtils.formatName(name);
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            // Only the name is masked; the change text below is filled from the quote either way.
            nameText.setText(canViewQuotes(context) ? name : "******");
            if (stockInfo == null) {
                priceText.setText("--");
                priceText.setTextColor(QuoteColorUtil.getFlatColor(context));
            } else {
                priceText.setText(MarketFormatter.formatChange(stockInfo.changeRatio, stockInfo.changeValue, stockInfo.nowPrice));
                priceText.setTextColor(QuoteColorUtil.getColorByValue(context, stockInfo.changeRatio));
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Taps do nothing until a group has been bound.
            if (clueGroup == null) {
                return;
            }
            // The checks mirror the tip action; the stock detail opens only when all pass and a
            // stock is bound.
            if (UserManager.getUser(context) == null) {
                AppRouter.startLogin(context);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.clueAuthIds, AppRouter.getSourceParam("32")));
            } else if (!ServiceHelper.isNetworkAllowed(context)) {
                String url = ServiceHelper.getQualifyUrl(context);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.clueAuthIds)) {
                String url = ServiceHelper.getSetting(context, null);
                if (!TextUtils.isEmpty(url)) {
                    UrlSchemeUtils.startUrl(context, url);
                }
            } else if (!FeatureFlags.isEnabled(context)) {
                AppRouter.startFeatureGuide(context);
            } else if (stock != null) {
                AppRouter.startStockDetail(context, stock.market, stock.code);
            }
        }
    }
}
