/*
 * Shows a bottom-sheet dialog that draws the theme tree for one StockQuote and lays quote figures
 * over the tree's nodes. The static entry points set the theme, date and column count on a new
 * instance before showing it. initView wires the spinners and tree listeners. onResumed builds the
 * tree from BlockManager, then requests quotes for the tree's current node list. Date, mode and
 * column changes, node changes and the block-manager completion broadcast cancel the request under
 * id 0 and send a new one, and each async callback checks isInForeground before touching views.
 */
package com.velrodor.market.region;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPScrollView;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.market.R;
import com.velrodor.event.DateRangeSelectListener;
import com.velrodor.event.DateRangeSpinnerAdapter;
import com.velrodor.event.PeriodSelectListener;
import com.velrodor.event.PeriodSpinnerAdapter;
import com.velrodor.event.SinglePeriodSpinnerAdapter;
import com.velrodor.event.TodayOnlySpinnerAdapter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.view.MarketThemeTreeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThemeAtlasDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private View loadingView;
    private MarketThemeTreeView themeTreeView;

    private QuoteRequester dataRequester;

    /**
     * The theme whose tree is shown; the entry points never store a null here, and the share and
     * image actions read its name, setCode and code.
     */
    private StockQuote theme;
    private TextView dateText;
    private UPSpinnerView dateSpinner;
    private UPSpinnerView typeSpinner;
    private UPScrollView scrollView;
    private UPEmptyView emptyView;

    /**
     * Date as an int in the form CommonUtils parses; 0 means unset, and initView replaces it with
     * the trade date that KLineApi gives for today.
     */
    private int selectedDate = 0;
    /**
     * 0 sends selectedDate and columnCount with each quote request; any other value is sent as the
     * request type, with no date.
     */
    private int mode = 0;
    /**
     * Defaults to 4; it is the tree's column count and, in mode 0, the quote request type.
     */
    private int columnCount = 4;

    /**
     * Stays null until loadThemeTree finds the theme's node; onResumed rebuilds the tree only
     * while it is null.
     */
    private BlockNode<StockSearchItem> themeResult;

    /**
     * Opens with date 0, which initView resolves to the current trade date, and with four columns;
     * a null theme opens nothing.
     */
    public static void showAtlas(FragmentManager manager, StockQuote theme) {
        if (theme != null) {
            showAtlasDialog(manager, 0, 4, theme);
        }
    }

    /**
     * A column value of 79 keeps the default of 4, and any other value replaces it, so 6 gives six
     * columns and 0 gives zero.
     */
    public static void showAtlasDialog(FragmentManager manager, int date, int column, StockQuote theme) {
        if (theme != null) {
            ThemeAtlasDialog themeAtlasDialog = new ThemeAtlasDialog();
            themeAtlasDialog.theme = theme;
            themeAtlasDialog.selectedDate = date;
            if (column != 79) {
                themeAtlasDialog.columnCount = column;
            }
            themeAtlasDialog.show(manager, "theme_atlas_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        // This action must match the check in onLocalBroadcastReceived. It is unregistered in
        // onDestroyView, so broadcasts only arrive while the view exists.
        registerLocalReceiver(context, "UPTSBlockManager.ACTION_REQUEST_COMPLETE");
        return view;
    }

    @Override
    public void onDestroyView() {
        Context context = getContext();
        // Pairs with the registration in onCreateView, so no broadcast reaches a dialog whose
        // views are gone.
        unregisterLocalReceiver(context);
        super.onDestroyView();
    }

    @Override
    public void onStopped() {
        // Leaves no quote request pending while stopped; onResumed sends a fresh one on return.
        cancelRequests();
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_theme_atlas_dialog;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        view.findViewById(R.id.resid_lower_close_iv).setOnClickListener(this);
        view.findViewById(R.id.resid_lower_back_tv).setOnClickListener(this);
        view.findViewById(R.id.resid_lower_share_tv).setOnClickListener(this);
        view.findViewById(R.id.resid_lower_swdt_iv).setOnClickListener(this);

        // Every quote request in this dialog goes through this one requester under id 0, which is
        // the id cancelRequests cancels.
        dataRequester = new QuoteRequester(context, 10000);

        dateText = view.findViewById(R.id.resid_lower_date_tv);
        dateText.setOnClickListener(this);
        // Offset 0 is passed to KLineApi.getTradeDate here and in the date picker, so both paths
        // resolve dates in the same way.
        if (selectedDate == 0) {
            selectedDate = KLineApi.getTradeDate(CommonUtils.currentDateInt(), 0);
        }
        updateDateText();

        typeSpinner = view.findViewById(R.id.resid_lower_type_view);
        typeSpinner.setAlign(2);
        PeriodSpinnerAdapter typeAdapter = new PeriodSpinnerAdapter(context, columnListener);
        // Opens on the current columnCount; each pick comes back through columnListener to
        // setColumnCount.
        typeSpinner.setAdapterWithValue(typeAdapter, columnCount);
        dateSpinner = view.findViewById(R.id.resid_lower_date_view);
        dateSpinner.setAlign(2);
        // Picks go through modeListener to setMode; setDate later swaps this adapter according to
        // whether the chosen date is the current trade date.
        dateSpinner.setAdapter(new DateRangeSpinnerAdapter(context, modeListener));

        scrollView = view.findViewById(R.id.resid_lower_stock_container);
        TextView nameText = view.findViewById(R.id.resid_lower_name_tv);
        // The name view is hidden whenever SecretConfig.hideStockName is set.
        nameText.setVisibility(SecretConfig.hideStockName ? View.GONE : View.VISIBLE);

        themeTreeView = view.findViewById(R.id.resid_lower_stock_tree);
        themeTreeView.setColumn(columnCount);
        emptyView = view.findViewById(R.id.resid_lower_empty_view);
        loadingView = view.findViewById(R.id.resid_lower_loading_view);

        themeTreeView.setItemListener(new MarketThemeTreeView.OnNodeClickListener() {
            @Override
            public void onNodeClick(View view, BlockNode<StockSearchItem> node) {
                // Items with hasMatch open the theme page through a URL built from their code; the
                // others open stock info by setCode and code.
                if (node != null && node.data != null) {
                    Context context = getContext();
                    StockSearchItem item = node.data;
                    if (item.hasMatch) {
                        UrlSchemeUtils.navigate(context, AppRouter.buildThemeUrl(item.code));
                    } else {
                        AppRouter.openStockInfo(context, item.setCode, item.code);
                    }
                }
            }
        });

        themeTreeView.setExpandListener(new MarketThemeTreeView.OnExpandListener() {
            @Override
            public void onStockClick(View view, ThemeStock stock) {
                if (stock != null) {
                    AppRouter.openStockInfo(getContext(), stock.market, stock.code);
                }
            }

            @Override
            public void onStockDetailClick(View view, ThemeStock stock) {
                // The menu's message is industryUnit, so stocks without one get no menu.
                if (stock != null && !TextUtils.isEmpty(stock.industryUnit)) {
                    showStockMenu(stock, getContext());
                }
            }

            @Override
            public void onNodeExpand(BlockNode<StockSearchItem> node) {
                if (node != null && node.data != null) {
                    // Expanding a node fetches its detail, which fills in the stocks listed under
                    // it.
                    loadNodeSubItems(node.data);
                }
            }
        });

        themeTreeView.setNodeChangeListener(new MarketThemeTreeView.OnNodeChangeListener() {
            @Override
            public void onNodeChanged() {
                // The quote request lists every item from getDataList, so a changed node set needs
                // a new request.
                if (isInForeground()) {
                    cancelRequests();
                    loadStockData();
                }
            }
        });

        themeTreeView.setNeedScrollListener(new MarketThemeTreeView.OnNeedScrollListener() {
            @Override
            public void onNeedScroll(View view) {
                if (isInForeground() && view != null) {
                    // Posted so the scroll runs after the current layout pass; the foreground
                    // check is repeated because the dialog may leave the foreground before the
                    // runnable runs.
                    themeTreeView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInForeground()) {
                                scrollView.scrollToChild(view, true);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResumed() {
        if (themeResult == null) {
            loadThemeTree();
        }
        // This runs on every resume, including one that reuses the existing tree, because
        // onStopped cancelled the previous request.
        loadStockData();

        // Records the label "tcpu" on each resume.
        TeachAnalytics.trackLabel("tcpu");
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        if ("UPTSBlockManager.ACTION_REQUEST_COMPLETE".equals(intent.getAction())) {
            if (isInForeground()) {
                // Block data has finished loading, so a lookup that failed before may now find the
                // theme; the node list may change, so quotes are requested again.
                loadThemeTree();

                cancelRequests();
                loadStockData();
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.resid_lower_close_iv || id == R.id.resid_lower_back_tv) {
            dismiss();

        } else if (id == R.id.resid_lower_share_tv) {
            if (theme != null) {
                // The share uses a snapshot of the tree view; the dialog is dismissed whether or
                // not theme is set.
                shareAtlas(view.getContext());
            }
            dismiss();

        } else if (id == R.id.resid_lower_swdt_iv) {
            if (theme != null) {
                // Passes the current date and column count on, so the image screen opens with the
                // same settings.
                MarketNavigator.openThemePathImage(view.getContext(), theme.setCode, theme.code, theme.name,
                        selectedDate, columnCount);
            }
            dismiss();

        } else if (id == R.id.resid_lower_date_tv) {
            showDatePicker(view.getContext());
        }
    }

    private void showTree() {
        themeTreeView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void loadThemeTree() {
        Context context = getContext();
        // The tree is given the result even when it is null, and it is given it before the
        // empty-state branches below run.
        themeResult = BlockManager.getBlockForCode(context, theme);
        themeTreeView.setTreeData(theme, themeResult);
        // Posted so the focus view has a position before the scroll container jumps to it.
        themeTreeView.post(new Runnable() {
            @Override
            public void run() {
                if (isInForeground()) {
                    View view = themeTreeView.getFocusView();
                    if (view != null) {
                        scrollView.scrollToChild(view, true);
                    }
                }
            }
        });
        // Found node shows the tree; otherwise blocks not loaded gives error 10002, a loaded but
        // empty root gives 10001, and a loaded root without this theme gives 10003.
        if (themeResult != null) {
            showTree();
        } else {
            if (!BlockManager.isLoaded(context)) {
                showDataError();
            } else {
                if (BlockManager.isRootEmpty(context)) {
                    showThemeMissingError();
                } else {
                    showThemeNotExist();
                }
            }
        }
    }

    private void loadStockData() {
        List<StockSearchItem> items = themeTreeView.getDataList();
        // With no nodes there is nothing to quote, so no request is sent and any earlier figures
        // stay on the tree.
        if (items == null || items.isEmpty()) {
            return;
        }
        QuoteRequest request = new QuoteRequest();
        request.setDataType(5);
        // In mode 0 with columnCount 4 the request carries selectedDate and types {4}; with a mode
        // of 3 it carries types {3} and no date.
        if (mode == 0) {
            request.setDate(selectedDate);
        }
        request.setRefCode("9999900000");

        for (StockSearchItem item : items) {
            // Each tree item is added by setCode and code, so the reply covers every node shown.
            request.add(item.setCode, item.code);
        }
        if (mode == 0) {
            request.setTypes(new int[]{columnCount});
        } else {
            request.setTypes(new int[]{mode});
        }
        dataRequester.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(final MarketDataSet result) {
                if (!isInForeground()) {
                    return;
                }
                // A failed reply leaves the tree's earlier ext data in place.
                if (result.isSuccess()) {
                    themeTreeView.setExtData(result.getExtData());
                }
            }
        });
    }

    private void cancelRequests() {
        dataRequester.cancel(0);
    }

    private void loadNodeSubItems(StockSearchItem node) {
        Context context = getContext();
        SpecialThemeApi.queryThemeDetail(context, node.setCode, node.code, new ThemeCallback() {
            @Override
            public void onResult(final ThemeResult result) {
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // Collects up to two stocks, hyStock first, then rqStock unless it has the
                    // same market and code as hyStock.
                    List<ThemeStock> stocks = new ArrayList<>();
                    ThemeStock hyStock = result.getHyStock();
                    if (hyStock != null) {
                        stocks.add(hyStock);
                    }
                    ThemeStock rqStock = result.getRqStock();
                    // Two entries with the same market and code, for example, yield one row; when
                    // both are null an empty list is still passed to the tree.
                    if (rqStock != null && (hyStock == null || hyStock.market != rqStock.market || !TextUtils.equals(hyStock.code, rqStock.code))) {
                        stocks.add(rqStock);
                    }
                    themeTreeView.setStockList(node, stocks);
                }
            }
        });
    }

    /**
     * Retry shows the loading view and forces BlockManager.refreshBlocks; the completion broadcast
     * then runs loadThemeTree, which replaces the loading view with the tree or an error.
     */
    private void showThemeMissingError() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork,
                "10001：题材树缺失，请点击重试", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        BlockManager.refreshBlocks(view.getContext(), true);
                    }
                });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Same retry flow as showThemeMissingError; only the error code and text differ.
     */
    private void showThemeNotExist() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork,
                "10003：题材不存在，请点击重试", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        BlockManager.refreshBlocks(view.getContext(), true);
                    }
                });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shown when BlockManager reports its data as not loaded; the retry flow is the same as in the
     * other two error views.
     */
    private void showDataError() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork,
                "10002：题材数据异常，请点击重试", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        BlockManager.refreshBlocks(view.getContext(), true);
                    }
                });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only one of the tree, the empty view and the loading view is visible at a time in these
     * helpers.
     */
    private void showLoading() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setDate(int date) {
        // Picking the date already shown does nothing, so no request is sent.
        if (selectedDate != date) {
            selectedDate = date;
            Context context = getContext();
            // The current trade date gets the full range adapter; any other date gets the
            // today-only adapter, which shares the same modeListener.
            if (date == TradeSessionManager.currentTradeDate(context)) {
                dateSpinner.setAdapter(new DateRangeSpinnerAdapter(context, modeListener));
            } else {
                dateSpinner.setAdapter(new TodayOnlySpinnerAdapter(context, modeListener));
            }
            updateDateText();

            // The field, spinner and text update even when not in the foreground; only the request
            // waits for the foreground.
            if (isInForeground()) {
                cancelRequests();
                loadStockData();
            }
        }
    }

    private void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            Context context = getContext();
            // Mode 0 offers the multi-period adapter; any other mode gets the single-period one,
            // and both report back to columnListener.
            if (mode == 0) {
                typeSpinner.setAdapter(new PeriodSpinnerAdapter(context, columnListener));
            } else {
                typeSpinner.setAdapter(new SinglePeriodSpinnerAdapter(context, columnListener));
            }
            // The tree's prefix follows the mode, so labels change along with the request type.
            themeTreeView.setPrefix(mode);
            if (isInForeground()) {
                cancelRequests();
                loadStockData();
            }
        }
    }

    private void setColumnCount(int columnCount) {
        // The field updates in any state, but the tree column and the new request are applied only
        // while in the foreground.
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            if (isInForeground()) {
                themeTreeView.setColumn(columnCount);
                cancelRequests();
                loadStockData();
            }
        }
    }

    private void updateDateText() {
        long date = CommonUtils.parseDateToMillis(selectedDate);
        // parseDateToMillis yields 0 for a date it cannot parse, which is shown as "--".
        if (date != 0) {
            Date d = new Date(date);
            dateText.setText(CommonUtils.dateSlashFormat.format(d) + " " + CommonUtils.weekdayFormat.format(d));
        } else {
            dateText.setText("--");
        }
    }

    private void showDatePicker(Context context) {
        // Opens on selectedDate, or on the current time when it is 0, and setMaxDate blocks future
        // days.
        UPDatePickerDialog datePickerDialog = new UPDatePickerDialog(context,
                selectedDate == 0 ? System.currentTimeMillis() : CommonUtils.parseDateToMillis(selectedDate));
        datePickerDialog.setOnDateSetListener(new UPDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, Calendar calendar) {
                // The chosen day is turned into an int and resolved through getTradeDate before
                // setDate, in the same way initView resolves today.
                int date = CommonUtils.toDateInt(calendar.getTimeInMillis());
                setDate(KLineApi.getTradeDate(date, 0));
            }
        });
        datePickerDialog.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void shareAtlas(final Context context) {
        // One timestamp goes into both the path and the share info, so the two carry the same
        // time.
        long timestamp = System.currentTimeMillis();
        String title = theme.name + "的题材图谱";
        ShareCallbacks.ShareCallback callback = new ShareCallbacks.ShareCallback() {
            @Override
            public void onComplete(int platform) {
                if (!isInForeground()) {
                    return;
                }

                ToastUtil.makeText(context, R.string.market_share_success, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError(int platform) {
                if (!isInForeground()) {
                    return;
                }

                // Tells apart sharing that is unavailable on this device from a share that failed;
                // a cancel shows nothing.
                if (!ShareCallbacks.isAvailable(context)) {
                    ToastUtil.makeText(context, R.string.market_share_unavailable, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ToastUtil.makeText(context, R.string.market_share_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onCancel(int platform) {

            }
        };
        ShareCallbacks.share(context, 1,
                ScreenshotShareUtil.buildShareInfo(context,
                        title,
                        AppRouter.buildThemeSwdtPath(context, theme.name, theme.setCode, theme.code, timestamp),
                        timestamp, themeTreeView),
                callback);
    }

    private void showStockMenu(final ThemeStock stock, Context context) {
        MessageDialog dialog = new MessageDialog(context);
        // An empty stock name falls back to a default title.
        if (TextUtils.isEmpty(stock.name)) {
            dialog.setTitle(R.string.market_theme_stock_default_title);
        } else {
            dialog.setTitle(context.getString(R.string.market_theme_stock_title_format, stock.name));
        }
        dialog.setMessage(stock.industryUnit);
        dialog.setNegativeText(R.string.market_theme_stock_ok);
        // The view-more button appears only when detailUrl is set and the user holds one of the
        // default auth ids; it opens ThemeShareDialog with -1 and the tag "tctp-tsyb".
        if (!TextUtils.isEmpty(stock.detailUrl) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
            dialog.setPositiveText(R.string.market_theme_stock_view_more);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeShareDialog.newThemeInstance(
                            new ThemeShareDialog.ShareInfo(stock.name, stock.market, stock.code, -1),
                            getChildFragmentManager(), "tctp-tsyb");
                }
            });
        }
        dialog.show(getChildFragmentManager());
    }

    /**
     * Field initializers run at construction, before initView hands these listeners to the spinner
     * adapters.
     */
    private DateRangeSelectListener modeListener = new DateRangeSelectListener() {
        @Override
        public void onDateRangeSelected(int range) {
            setMode(range);
        }
    };

    private PeriodSelectListener columnListener = new PeriodSelectListener() {
        @Override
        public void onPeriodSelected(int period) {
            setColumnCount(period);
        }
    };
}
