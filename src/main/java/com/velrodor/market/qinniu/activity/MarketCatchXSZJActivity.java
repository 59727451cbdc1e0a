/*
 * Shows a paged ranking of clue results in two modes chosen by a radio group, with pull-down to
 * reload and pull-up to append. loadData asks SpecialThemeApi for 20 entries, starting at 0 or at
 * the current item count. Its callback fills both the local items list and the RankAdapter, then
 * switches between the content, empty and network-error states. The destroyed4 flag and the mode
 * captured per request make late callbacks return without touching a closed screen or a list from
 * the other mode. Sharing builds a mini-program card whose title summarizes the first ranked item.
 */
package com.velrodor.market.qinniu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.DividerDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.plate.adapter.RankAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.market.dataset.model.StockInfo2;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索战绩排行界面
 */
public class MarketCatchXSZJActivity extends BaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private View progressView;
    private RadioGroup tabGroup;
    private UPPullToRefreshRecyclerView pullRefreshView;
    private UPEmptyView emptyView;
    private RecyclerView recyclerView;
    private RankAdapter adapter;

    /**
     * Takes the value 0 or 1 from the radio group. It is sent with every query and compared again
     * in the callback.
     */
    private int mode = 0;

    /**
     * Mirrors the rows handed to the adapter. Its size is the offset for the next page, and its
     * first entry is what gets shared.
     */
    private List<ThemeStock> items = new ArrayList<>();

    /**
     * Starts true, is cleared in onCreate and is set again in onDestroy. Callbacks that arrive
     * while it is true return at once.
     */
    private boolean destroyed4 = true;

    /**
     * For clue type 1, takes whichever of the first two stocks has the larger change ratio: ratios
     * 3.2 and 5.1 give 5.1 with the second stock's name. Type 2 uses the item's own change percent
     * and name. Other types keep 0.0 and an empty name, which is shown as "--". A null item
     * returns "--" without formatting.
     */
    private String buildSummary(ThemeStock item) {
        String text = "--";
        if (item != null) {
            double maxRate = 0.0;
            String name = "";
            if (item.clueType == 1 && item.stocks != null && !item.stocks.isEmpty()) {
                StockInfo2 info = (StockInfo2) item.stocks.get(0);
                if (item.stocks.size() > 1) {
                    StockInfo2 info1 = (StockInfo2) item.stocks.get(1);
                    if (info != null && info1 != null && info.changeRatio < info1.changeRatio) {
                        info = info1;
                    }
                }
                maxRate = info.changeRatio;
                name = info.name;
            } else if (item.clueType == 2) {
                maxRate = item.changePct;
                name = item.name;
            }
            return getString(InfoStrings.xszj_share_summary, TextUtils.isEmpty(name) ? text : name, MarketFormatter.formatChangePercent(maxRate, maxRate));
        }
        return text;
    }

    private void loadData(final boolean loadMore) {
        // Captured at request time so a reply for a mode the user has since left is dropped.
        final int requestMode = mode;
        // A refresh starts at offset 0. A load-more starts at items.size(), for example 40 after
        // two full pages of 20.
        SpecialThemeApi.queryXsRank(this, mode, loadMore ? items.size() : 0, 20, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if (destroyed4 || requestMode != mode) {
                    return;
                }
                if (result.isSuccess()) {
                    if (loadMore) {
                        if (result.isHasMore()) {
                            ToastUtil.makeText(MarketCatchXSZJActivity.this, InfoStrings.load_more_tip, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Only a refresh clears the list, and only after a successful reply, so a
                        // failed refresh keeps the old rows.
                        items.clear();
                    }

                    List<ThemeStock> rankItems = result.getRankList();
                    if (rankItems != null) {
                        items.addAll(rankItems);
                        if (loadMore) {
                            adapter.addItems(rankItems);
                        } else {
                            adapter.setItems(rankItems);
                        }
                    }
                    // The empty state is judged on the accumulated list, not on this page, so an
                    // empty extra page keeps the existing rows visible.
                    if (items.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                } else {
                    // A failure shows the network-error view only when the adapter has nothing
                    // displayed. Otherwise the existing rows stay and only the pull indicator
                    // stops.
                    if (adapter.getItems().isEmpty()) {
                        showNetworkError();
                    }
                }
                // Reached after both the success and the failure path. Replies dropped above
                // return before this line.
                pullRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Fills a share parameter of kind 3 with the ranking page path, the summary as title and a PNG
     * thumbnail, then shares through channel 1. The mini-program type is 2 in a test environment
     * and 0 otherwise.
     */
    private void shareRanking(Context context, ThemeStock item) {
        UPShareParam sc = new UPShareParam(3);
        sc.userName = "YOUR_MINI_PROGRAM_ID";
        sc.path = "/pages/stockSub/clueRanking/index";
        sc.webpageUrl = "/pages/stockSub/clueRanking/index";
        sc.title = buildSummary(item);
        sc.description = "";
        sc.miniProgramType = DeviceInfo.isTestEnvironment(context) ? 2 : 0;
        sc.thumbData = CommonUtils.drawableToPngBytes(context, ImageIds.xszj_share_image);
        ShareCallbacks.share(context, 1, sc, new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int type) {
                if (destroyed4) {
                    return;
                }
                ToastUtil.makeText(context, InfoStrings.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int type) {
                if (destroyed4) {
                    return;
                }
                // Separates a missing share client from other failures so the toast names the
                // cause.
                if (!ShareCallbacks.isClientInstalled(context)) {
                    ToastUtil.makeText(context, InfoStrings.share_client_missing, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(context, InfoStrings.share_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(int type) {

            }
        });
    }

    private void showContent() {
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        progressView.setVisibility(View.GONE);
    }

    /**
     * The retry button shows the progress view and reloads from offset 0.
     */
    private void showNetworkError() {
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.network_error_tip), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData(false);
            }
        });
        progressView.setVisibility(View.GONE);
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Without a network, the pull is ended here with a toast, because no request callback will
     * call onRefreshComplete.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadData(false);
        } else {
            ToastUtil.makeText(this, InfoStrings.network_unavailable_tip, Toast.LENGTH_SHORT).show();
            pullRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadData(true);
        } else {
            ToastUtil.makeText(this, InfoStrings.network_unavailable_tip, Toast.LENGTH_SHORT).show();
            pullRefreshView.onRefreshComplete();
        }
    }

    /**
     * A mode change reloads from offset 0. A reply still pending for the old mode is dropped by
     * the captured-mode check. An unrecognized id leaves the mode unchanged but still reloads.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == IdRes.xszj_type_first) {
            mode = 0;
        } else if (checkedId == IdRes.xszj_type_second) {
            mode = 1;
        }
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.xszj_back_btn) {
            finish();
        } else if (id == IdRes.xszj_share_btn) {
            // Sharing needs at least one loaded item and summarizes the first ranked entry.
            if (items != null && !items.isEmpty()) {
                shareRanking(this, items.get(0));
            }
        } else if (id == IdRes.xszj_help_btn) {
            UrlSchemeUtils.startUrl(this, "https://cdn.example/project/gnnhelpcenter20200924/cnt_md/xiansuozhanji.html");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_catch_xszj);
        destroyed4 = false;
        findViewById(IdRes.xszj_back_btn).setOnClickListener(this);
        findViewById(IdRes.xszj_share_btn).setOnClickListener(this);
        findViewById(IdRes.xszj_help_btn).setOnClickListener(this);
        emptyView = findViewById(IdRes.xszj_empty_view);
        progressView = findViewById(IdRes.xszj_progress);
        tabGroup = findViewById(IdRes.xszj_type_group);
        tabGroup.setOnCheckedChangeListener(this);
        pullRefreshView = findViewById(IdRes.xszj_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        pullRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        pullRefreshView.setOnRefreshListener(this);
        DividerDecoration decoration = new DividerDecoration(this);
        decoration.setColor(ContextCompat.getColor(this, ColorIds.divider_color));
        decoration.setHeight(getResources().getDimensionPixelSize(DrawableIds.divider_height));
        decoration.setDrawLast(false);
        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter = new RankAdapter());
    }

    @Override
    protected void onDestroy() {
        destroyed4 = true;
        super.onDestroy();
    }

    /**
     * Loads the first page only while nothing is loaded, so returning to the screen keeps the
     * current rows and paging offset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (items.isEmpty()) {
            loadData(false);
        }
    }
}
