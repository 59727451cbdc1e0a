/*
 * Shows a stock's ranking page: a sectioned list built from chart group data and extra list data,
 * plus a grid of the stock's own info. loadRankData fetches the chart group, then loadRankDetails
 * requests quotes for its axes and labels. loadRankList runs a separate request for list extras.
 * Every callback drops results when the fragment is not in the foreground, and otherwise feeds the
 * shared listAdapter. Request ids 1 and 2 tie each request to its cancel method. A static switch,
 * gated by account auth ids and a feature flag, decides through isSelectable whether adapter rows
 * can be selected.
 */
package com.velrodor.market.stock.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.chart.ChartCallback;
import com.velrodor.common.chart.ChartData;
import com.velrodor.common.chart.ChartLoader;
import com.velrodor.common.chart.model.ChartAxis;
import com.velrodor.common.chart.model.ChartGroup;
import com.velrodor.common.chart.model.ChartLabel;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.event.SectionedQuoteAdapter;
import com.velrodor.event.StockInfoAdapter;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.List;

public class StockRankFragment2 extends BaseTabFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SectionedQuoteAdapter.CheckableProvider {
    /**
     * Issues the chart quote requests under id 1, the id cancelRankRequest cancels.
     */
    private QuoteRequester rankRequest;
    /**
     * Issues the list request under id 2, the id cancelListRequest cancels.
     */
    private RequestManager listRequest;

    private View titleView;
    private View dividerView;
    private SwitchCompat switchView;
    private UPAdapterListView listView;
    private SectionedQuoteAdapter listAdapter;
    /**
     * Chart group from the last root result. It is null until loaded, or when that result carries
     * none, which hides the list and makes loadData fetch it again.
     */
    private ChartGroup rankData;

    private UPAdapterGridView gridView;
    private StockInfoAdapter gridAdapter;

    /**
     * Static, so the switch state is shared by every instance and survives recreation. The adapter
     * reads it through isSelectable.
     */
    private static boolean sSwitchOn = false;

    private void cancelRankRequest() {
        rankRequest.cancelRequest(1);
    }

    private void cancelListRequest() {
        listRequest.cancelRequest(2);
    }

    /**
     * Hides the title, divider and list together; the grid keeps its visibility.
     */
    private void hideViews() {
        titleView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void showViews() {
        titleView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies the adapter only on a real change, so repeated calls with the same value do not
     * redraw the list.
     */
    private void setSwitchState(boolean state) {
        if (sSwitchOn != state) {
            sSwitchOn = state;
            listAdapter.notifyDataSetChanged();
        }
    }

    private void showPermissionDialog(Context ctx) {
        MessageDialog dlg = new MessageDialog(ctx);
        dlg.setTitle(InfoStrings.permissionTitle);
        dlg.setMessage(getStringOrDefault(InfoStrings.permissionMessage, "\u4e2a\u80a1\u7405\u740a\u699c"));
        dlg.setNegativeButton(InfoStrings.dialogCancel, null);
        // Confirming opens the user bind screen; the negative button only dismisses.
        dlg.setPositiveButton(InfoStrings.dialogConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openUserBind(v.getContext());
            }
        });
        dlg.show();
    }

    /**
     * With no user the login screen opens. With a user it opens the auth account URL, or the built
     * default, but only from an Activity context, so any other context does nothing.
     */
    private void promptLogin(Context context) {
        if (UserManager.getCurrentUser(context) == null) {
            AppRouter.openLogin(context);
        } else if (context instanceof Activity) {
            String url = AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.defaultAuthIds, AppRouter.buildTqlqUrl("6"));
            UrlSchemeUtils.startUrl(context, url);
        }
    }

    private void loadRankData() {
        // Without a stock nothing is requested and the list views are hidden.
        if (stockData == null) {
            hideViews();
            return;
        }
        ChartLoader.load(getContext(), stockData.code, stockData.market, new ChartCallback() {
            @Override
            public void onResult(ChartData chartData) {
                // Results that arrive while the fragment is in the background are dropped.
                if (!isInForeground()) {
                    return;
                }

                // Only a root result replaces rankData; other results are ignored. The pending
                // detail request is cancelled first so quotes for the earlier group are not
                // applied after the new board data.
                if (chartData.isRoot()) {
                    cancelRankRequest();
                    rankData = chartData.getGroup();
                    listAdapter.setBoardData(rankData);
                    if (rankData == null) {
                        hideViews();
                    } else {
                        showViews();
                    }
                    loadRankDetails();
                }
            }
        });
    }

    /**
     * Builds one field per axis that has a unit and one per label. For example, a primary axis
     * with a unit, no secondary axis and two labels give three fields. With no fields, no request
     * is sent.
     */
    private void loadRankDetails() {
        if (rankData == null) {
            return;
        }
        QuoteRequest req = new QuoteRequest();
        req.setHeaderRequired(true);
        ChartAxis leftAxis = rankData.primaryAxis;
        if (leftAxis != null && !TextUtils.isEmpty(leftAxis.unit)) {
            req.addField(leftAxis.precision, leftAxis.unit);
        }
        ChartAxis rightAxis = rankData.secondaryAxis;
        if (rightAxis != null && !TextUtils.isEmpty(rightAxis.unit)) {
            req.addField(rightAxis.precision, rightAxis.unit);
        }
        List<ChartLabel> labels = rankData.labels;
        if (labels != null) {
            for (ChartLabel label : labels) {
                req.addField(label.color, label.text);
            }
        }
        if (req.getFieldCount() == 0) {
            return;
        }

        // Id 1 lets cancelRankRequest drop this request; only successful data sets reach the
        // adapter.
        rankRequest.request(1, req, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet ds) {
                if (!isInForeground()) {
                    return;
                }
                if (ds.isSuccess()) {
                    listAdapter.putQuotes(ds.getIndexList());
                }
            }
        });
    }

    private void loadRankList() {
        if (stockData == null) {
            return;
        }
        QuoteRequest req = new QuoteRequest();
        // Asks for extra data on the current stock only; failed responses leave the adapter as it
        // was.
        req.addField(stockData.market, stockData.code);
        listRequest.requestType27(2, req, new ResponseListener() {
            @Override
            public void onResponse(RequestContext context) {
                if (!isInForeground()) {
                    return;
                }
                if (context.isSuccess()) {
                    listAdapter.putExtras(context.getExtraList());
                }
            }
        });
    }

    /**
     * Turns the switch off when it is on but the account holds none of the default auth ids.
     * setChecked fires onCheckedChanged, which clears sSwitchOn and redraws the list.
     */
    private void resetSwitchIfNotLoggedIn() {
        if (sSwitchOn && !AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.defaultAuthIds)) {
            switchView.setChecked(false);
        }
    }

    @Override
    public void loadData(int state) {
        // State 1 refreshes the grid and loads rank data, reusing a loaded group by refreshing
        // only its quotes. State 2 cancels both requests and reloads everything, but only in the
        // foreground. Other states do nothing.
        if (state == 1) {
            resetSwitchIfNotLoggedIn();
            gridAdapter.setStockData(stockData);
            if (rankData == null) {
                loadRankData();
            } else {
                loadRankDetails();
            }
            loadRankList();
        } else if (state == 2) {
            if (isInForeground()) {
                cancelRankRequest();
                cancelListRequest();
                loadRankData();
                loadRankList();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stockRankPage;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.rankTabTitle);
    }

    @Override
    public void onStopped() {
        cancelRankRequest();
        cancelListRequest();
    }

    @Override
    public void initView(View view) {
        Context ctx = getContext();
        rankRequest = new QuoteRequester(ctx);
        listRequest = new RequestManager(ctx, 10000);

        titleView = view.findViewById(IdRes.rankTitle);
        dividerView = view.findViewById(IdRes.rankDivider);
        listView = view.findViewById(IdRes.rankList);
        switchView = view.findViewById(IdRes.rankSwitch);
        // Restores the shared static state before the listener is attached, so this setChecked
        // runs no auth checks or analytics.
        switchView.setChecked(sSwitchOn);
        switchView.setOnCheckedChangeListener(this);
        listAdapter = new SectionedQuoteAdapter(this);
        listView.setAdapter(listAdapter);
        view.findViewById(IdRes.rankHelpButton).setOnClickListener(this);

        gridView = view.findViewById(IdRes.stockGrid);
        gridAdapter = new StockInfoAdapter();
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onShow() {
        // Rechecks on each show, so a switch left on is turned off once the account no longer
        // holds the auth ids.
        if (isInForeground()) {
            resetSwitchIfNotLoggedIn();
        }
    }

    @Override
    public void onHide() {
        // Retries the chart group load if no group has arrived yet.
        if (rankData == null) {
            loadRankData();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning on needs an auth id, then the feature flag. Failing either shows a prompt and
        // unchecks the button, which re-enters this method with false and leaves sSwitchOn false
        // without a redraw.
        if (isChecked) {
            Context ctx = getContext();
            if (!AuthIdGroups.hasAnyAuth(ctx, AuthIdGroups.defaultAuthIds)) {
                promptLogin(ctx);
                buttonView.setChecked(false);
                return;
            }

            if (!FeatureFlags.isEnabled(ctx)) {
                showPermissionDialog(ctx);
                buttonView.setChecked(false);
                return;
            }

        }
        setSwitchState(isChecked);
        // isPressed separates user taps from programmatic setChecked calls, so only taps are
        // counted.
        if (buttonView.isPressed()) {
            TeachAnalytics.trackCount("ggxqy065");
        }
    }

    @Override
    public boolean isSelectable() {
        // Read by the adapter to decide whether rows can be selected.
        return sSwitchOn;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the help page for this tab.
        if (i == IdRes.rankHelpButton) {
            UrlSchemeUtils.startUrl(getContext(), "https://cdn.vendor.example/project/gnnhelpcenter20200924/cnt_md/gpmcjs.html?search=1");
        }
    }

    @Override
    public void onStockChanged(StockQuote stockInfo) {
        // True when the first stock arrives, which triggers a full reload.
        boolean marketChanged = this.stockData == null && stockInfo != null;
        // Runs after marketChanged is computed, so that test reads stockData as it was before this
        // change.
        super.onStockChanged(stockInfo);

        // In the background the grid is not updated here. loadData(1) sets it later.
        if (isInForeground()) {
            gridAdapter.setStockData(stockInfo);
            if (marketChanged) {
                // Both requests are cancelled before reloading, so results for the earlier stock
                // are not applied.
                cancelRankRequest();
                cancelListRequest();
                loadRankData();
                loadRankList();
            }
        }
    }
}
