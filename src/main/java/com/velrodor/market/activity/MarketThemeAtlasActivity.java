/*
 * Shows a theme tree for one stock and fills each node with a quote value for a chosen date and
 * period. initParam reads the stock from a URI or extras, and onCreate finishes the activity when
 * no stock is found. onResume builds the tree if it does not exist yet, then requests quotes;
 * onPause cancels them. A local broadcast from BlockManager rebuilds the tree. Any change of
 * column, range type, date or tree nodes cancels the pending request (id 0) and issues a new one
 * while resumed. Expanding a node fetches its related stocks.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPScrollView;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.block.StockSearchItem;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.session.TradeSessionManager;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.ScreenshotShareUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPDatePickerDialog;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.market.R;
import com.velrodor.event.DateRangeSelectListener;
import com.velrodor.event.DateRangeSpinnerAdapter;
import com.velrodor.event.PeriodSelectListener;
import com.velrodor.event.PeriodSpinnerAdapter;
import com.velrodor.event.SinglePeriodSpinnerAdapter;
import com.velrodor.event.TodayOnlySpinnerAdapter;
import com.velrodor.market.view.MarketThemeTreeView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;
import com.velrodor.sdk.share.ShareCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MarketThemeAtlasActivity extends BaseActivity implements View.OnClickListener {
    private TextView dateText;
    private UPSpinnerView columnSpinner;
    private UPSpinnerView dateSpinner;
    private UPScrollView scrollView;
    private MarketThemeTreeView themeTreeView;
    private UPEmptyView emptyView;
    private View loadingView;

    /**
     * Stock whose themes are shown; only initParam sets it, and onCreate finishes the activity
     * when it stays null, so later code uses it without null checks.
     */
    private StockQuote stockCode;
    /**
     * Tree node found for the stock; null means the tree was never built or the stock was not
     * found, which makes onResume try loadThemeTree again.
     */
    private BlockNode<StockSearchItem> themeNode;
    /**
     * Trade date as an int sent with type 0 requests; 0 means unset, and initView then replaces it
     * with the current trade date.
     */
    private int date = 0;
    /**
     * Range type from the date spinner; with 0 the request sends the date and the chosen column,
     * and any other value is itself sent as the field with no date.
     */
    private int type = 0;
    /**
     * Field requested while type is 0; starts at 4 unless the intent's column extra holds another
     * value.
     */
    private int column = 4;
    /**
     * Created in initView; every request uses id 0, so cancelRequests drops whichever request is
     * pending.
     */
    private QuoteRequester requestHelper;

    /**
     * Looks up the stock's node and hands it to the tree view even when null, then picks a state:
     * content when found, data error when BlockManager has not loaded, tree missing when its root
     * is empty, otherwise theme not found.
     */
    private void loadThemeTree() {
        themeNode = BlockManager.getBlockForCode(this, stockCode);
        themeTreeView.setTreeData(stockCode, themeNode);
        // Posting waits until the tree view has laid out, so the focus view has a position to
        // scroll to; the destroyed check stops this running after the activity is gone.
        themeTreeView.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }

                View focusView = themeTreeView.getFocusView();
                if (focusView != null) {
                    scrollView.scrollToChild(focusView, true);
                }
            }
        });

        if (themeNode != null) {
            showContent();
        } else {
            if (!BlockManager.isLoaded(this)) {
                showDataError();
            } else {
                if (BlockManager.isRootEmpty(this)) {
                    showTreeMissing();
                } else {
                    showThemeNotFound();
                }
            }
        }
    }

    /**
     * Queries the theme detail for an expanded node and passes at most two stocks to the tree
     * view; a failed query leaves the node's stocks unchanged.
     */
    private void loadNodeRelations(final StockSearchItem item) {
        SpecialThemeApi.queryThemeDetail(this, item.setCode, item.code, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                if (destroyed) {
                    return;
                }

                if (result.isSuccess()) {
                    // The hy stock goes first and the rq stock second; two stocks with the same
                    // code but different markets are both kept.
                    List<ThemeStock> stockList = new ArrayList<>();
                    ThemeStock hyStock = result.getHyStock();
                    if (hyStock != null) {
                        stockList.add(hyStock);
                    }
                    ThemeStock rqStock = result.getRqStock();
                    // skip the second stock when it is the same as the first one
                    if (rqStock != null && (hyStock == null || hyStock.market != rqStock.market || !TextUtils.equals(hyStock.code, rqStock.code))) {
                        stockList.add(rqStock);
                    }
                    themeTreeView.setStockList(item, stockList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_spmk_image_back) {
            finish();
        } else if (id == R.id.up_spmk_image_share) {
            if (stockCode != null) {
                saveImage();
            }
        } else if (id == R.id.up_spmk_text_date) {
            showDatePicker(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initParam has to run before the layout is set, because with no valid stock the activity
        // finishes before any view exists and initView would dereference the null stock.
        initParam();
        if (stockCode == null) {
            finish();
            return;
        }

        setContentView(R.layout.up_sw_activity_market_theme_atlas);
        initView();

        TeachAnalytics.trackLabel("tcpu");
        // The completion broadcast registered here is what onLocalBroadcastReceived uses to
        // rebuild the tree after a block refresh.
        registerLocalReceiver("UPTSBlockManager.ACTION_REQUEST_COMPLETE");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tree is built on the first resume, and on later resumes only while it is still
        // missing, so coming back to the screen retries a failed lookup; requestData does nothing
        // while the tree has no data.
        if (themeNode == null) {
            loadThemeTree();
        }
        requestData();
    }

    @Override
    protected void onPause() {
        // Cancels before super so that no quote response lands on a paused screen; the response
        // callback also ignores results when not resumed.
        cancelRequests();

        super.onPause();
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        // Rebuilds the tree each time block data finishes loading, for example after a retry
        // button calls refreshBlocks; quotes are requested again only while resumed, since
        // onResume requests them anyway.
        if ("UPTSBlockManager.ACTION_REQUEST_COMPLETE".equals(intent.getAction()) && !destroyed) {
            loadThemeTree();

            if (resumed) {
                cancelRequests();
                requestData();
            }
        }
    }

    /**
     * The stock comes from the URI when there is one, and date and column come only from extras. A
     * URI needs a digits-only setcode and a non-empty code. Extras need only a code, and a missing
     * setcode extra gives -1.
     */
    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String strCode = uri.getQueryParameter("setcode");
                String strStock = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(strCode) && TextUtils.isDigitsOnly(strCode) && !TextUtils.isEmpty(strStock)) {
                    stockCode = new StockQuote(Integer.parseInt(strCode), strStock);
                    stockCode.name = uri.getQueryParameter("name");
                }
            } else {
                String stockCodeStr = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(stockCodeStr)) {
                    stockCode = new StockQuote(intent.getIntExtra("setcode", -1), stockCodeStr);
                    stockCode.name = intent.getStringExtra("name");
                }
                // A missing date extra leaves 0, which initView replaces with the current trade
                // date.
                date = intent.getIntExtra("date", 0);
                int col = intent.getIntExtra("column", -1);
                // 79 and a missing extra keep the default column
                if (col != 79 && col != -1) {
                    column = col;
                }
            }
        }
    }

    /**
     * Only a real change is applied; the tree view's column and the request are updated only while
     * resumed, otherwise just the field changes.
     */
    private void onColumnChanged(int c) {
        if (column != c) {
            column = c;
            if (resumed) {
                themeTreeView.setColumn(column);
                cancelRequests();
                requestData();
            }
        }
    }

    /**
     * Changing the type swaps the column spinner adapter: type 0 gets the period adapter and any
     * other type gets the single-period one. Both report to columnChangeListener.
     */
    private void onTypeChanged(int t) {
        if (type != t) {
            type = t;
            if (type == 0) {
                columnSpinner.setAdapter(new PeriodSpinnerAdapter(this, columnChangeListener));
            } else {
                columnSpinner.setAdapter(new SinglePeriodSpinnerAdapter(this, columnChangeListener));
            }
            themeTreeView.setPrefix(type);

            if (resumed) {
                cancelRequests();
                requestData();
            }
        }
    }

    /**
     * Spinner selections are forwarded to onColumnChanged and onTypeChanged, which ignore values
     * equal to the current ones.
     */
    private PeriodSelectListener columnChangeListener = new PeriodSelectListener() {
        @Override
        public void onPeriodSelected(int period) {
            onColumnChanged(period);
        }
    };

    private DateRangeSelectListener typeChangeListener = new DateRangeSelectListener() {
        @Override
        public void onDateRangeSelected(int d) {
            onTypeChanged(d);
        }
    };

    /**
     * Shares a screenshot of the tree view, and one timestamp goes into both the share info and
     * the routed path. Callbacks toast only while the activity exists, and an error is told apart
     * as a network error by checking connectivity at the moment of the error.
     */
    private void saveImage() {
        long time = System.currentTimeMillis();
        String title = stockCode.name + "的题材图谱";
        ShareCallbacks.share(this, 1, ScreenshotShareUtil.buildShareInfo(this, title,
                AppRouter.buildThemeSwdtPath(this, stockCode.name, stockCode.market, stockCode.code, time), time, themeTreeView),
                new ShareCallbacks.ShareCallback() {
            @Override
            public void onCancel(int platform) {

            }

            @Override
            public void onError(int step) {
                if (destroyed) {
                    return;
                }
                if (!ShareCallbacks.isNetworkAvailable(MarketThemeAtlasActivity.this)) {
                    ToastUtil.makeText(MarketThemeAtlasActivity.this, R.string.up_market_share_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(MarketThemeAtlasActivity.this, R.string.up_market_share_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete(int step) {
                if (destroyed) {
                    return;
                }

                ToastUtil.makeText(MarketThemeAtlasActivity.this, R.string.up_market_share_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        requestHelper = new QuoteRequester(this, 10000);
        findViewById(R.id.up_spmk_image_back).setOnClickListener(this);
        findViewById(R.id.up_spmk_image_share).setOnClickListener(this);

        // A name that is empty or the literal text null is looked up through getThemeName, which
        // may still return null and leave the title as --.
        if (TextUtils.isEmpty(stockCode.name) || "null".equals(stockCode.name)) {
            stockCode.name = getThemeName(stockCode.code);
        }

        TextView titleText = findViewById(R.id.up_spmk_text_stock);
        if (!TextUtils.isEmpty(stockCode.name)) {
            String stockName = CommonUtils.replaceMaskedWords(this, stockCode.name);
            titleText.setText(getString(R.string.up_market_theme_atlas_title, stockName));
        } else {
            titleText.setText("--");
        }

        dateText = (TextView) findViewById(R.id.up_spmk_text_date);
        dateText.setOnClickListener(this);
        // An unset date becomes toTradeDate of today's date int with argument 0; a date from the
        // intent is kept as given.
        if (date == 0) {
            int currentTradeDate = CommonUtils.currentDateInt();
            date = KLineApi.toTradeDate(currentTradeDate, 0);
        }
        updateDateText();

        columnSpinner = (UPSpinnerView) findViewById(R.id.up_spmk_view_column);
        columnSpinner.setAlign(2);
        PeriodSpinnerAdapter marketColumnAdapter = new PeriodSpinnerAdapter(this, columnChangeListener);
        // The column spinner starts on the current column; the date spinner starts with the full
        // range adapter, whatever date came from the intent.
        columnSpinner.setAdapterWithValue(marketColumnAdapter, column);
        dateSpinner = (UPSpinnerView) findViewById(R.id.up_spmk_view_date);
        dateSpinner.setAlign(2);
        DateRangeSpinnerAdapter rangeAdapter = new DateRangeSpinnerAdapter(this, typeChangeListener);
        dateSpinner.setAdapter(rangeAdapter);


        scrollView = findViewById(R.id.up_spmk_scroll_view);
        TextView riskDescText = findViewById(R.id.up_spmk_text_risk_desc);
        riskDescText.setVisibility(SecretConfig.hideStockName ? View.GONE : View.VISIBLE);
        themeTreeView = findViewById(R.id.up_spmk_view_tree);
        themeTreeView.setColumn(column);
        emptyView = findViewById(R.id.up_spmk_view_empty);
        loadingView = findViewById(R.id.up_spmk_layout_loading);

        // Nodes with hasMatch open the app URL built from the node code; other nodes open the
        // stock info page by set code and code.
        themeTreeView.setItemListener(new MarketThemeTreeView.OnNodeClickListener() {
            @Override
            public void onNodeClick(View v, final BlockNode<StockSearchItem> node) {
                if (node == null || node.data == null) {
                    return;
                }
                if (node.data.hasMatch) {
                    String url = AppRouter.buildAppUrl(node.data.code);

                    UrlSchemeUtils.startUrl(MarketThemeAtlasActivity.this, url);
                } else {
                    AppRouter.openStockInfo(MarketThemeAtlasActivity.this, node.data.setCode, node.data.code);
                }
            }
        });

        themeTreeView.setExpandListener(new MarketThemeTreeView.OnExpandListener() {
            @Override
            public void onStockClick(View v, ThemeStock stock) {
                if (stock != null) {
                    AppRouter.openStockInfo(MarketThemeAtlasActivity.this, stock.market, stock.code);
                }
            }

            @Override
            public void onStockDetailClick(View v, final ThemeStock stockRel) {
                if (stockRel == null || TextUtils.isEmpty(stockRel.description)) {
                    return;
                }

                showDescription(stockRel, MarketThemeAtlasActivity.this);
            }

            @Override
            public void onNodeExpand(final BlockNode<StockSearchItem> data) {
                if (data == null || data.data == null) {
                    return;
                }

                loadNodeRelations(data.data);
            }
        });
        // After a node change the quote request is rebuilt from the tree's current data list, but
        // only while resumed.
        themeTreeView.setNodeChangeListener(new MarketThemeTreeView.OnNodeChangeListener() {
            @Override
            public void onNodeChanged() {
                if (resumed) {
                    cancelRequests();
                    requestData();
                }
            }
        });
        themeTreeView.setNeedScrollListener(new MarketThemeTreeView.OnNeedScrollListener() {
            @Override
            public void onNeedScroll(final View view) {
                if (resumed && view != null) {
                    // Posting lets the tree lay out before scrolling; resumed is checked again
                    // because the activity may pause before the posted task runs.
                    themeTreeView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resumed) {
                                scrollView.scrollToChild(view, true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The three error states differ only in their message. Each retry shows loading and forces a
     * block refresh, whose completion broadcast then calls loadThemeTree to pick the next state.
     */
    private void showTreeMissing() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, "10001：题材树缺失，请点击重试", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                BlockManager.refreshBlocks(v.getContext(), true);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showDataError() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, "10002：题材数据异常，请点击重试", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                BlockManager.refreshBlocks(v.getContext(), true);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showThemeNotFound() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, "10003：题材不存在，请点击重试", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                BlockManager.refreshBlocks(v.getContext(), true);
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showContent() {
        themeTreeView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        themeTreeView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the picker on today when date is 0, otherwise on the selected date. The max date
     * blocks future days, and a picked day passes through toTradeDate before setDate.
     */
    private void showDatePicker(final Context context) {
        long timeMillis;
        if (date == 0) {
            timeMillis = System.currentTimeMillis();
        } else {
            timeMillis = CommonUtils.parseDateToMillis(date);
        }
        UPDatePickerDialog dialog = new UPDatePickerDialog(context, timeMillis);
        dialog.setOnDateSelectListener(new UPDatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(DatePicker picker, Calendar calendar) {
                int cDate = CommonUtils.toDateInt(calendar.getTimeInMillis());
                setDate(KLineApi.toTradeDate(cDate, 0));
            }
        });
        dialog.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Uses the default title when the stock has no name, otherwise a title that includes the name.
     */
    private void showDescription(final ThemeStock stock, Context context) {
        MessageDialog dialog = new MessageDialog(context);
        if (TextUtils.isEmpty(stock.name)) {
            dialog.setTitle(R.string.up_market_theme_reason_default_title);
        } else {
            dialog.setTitle(context.getString(R.string.up_market_theme_reason_title, stock.name));
        }
        dialog.setMessage(stock.description);
        dialog.setPositiveText(R.string.up_market_dialog_confirm);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Builds one request covering every stock in the tree's data list, and returns early when the
     * list is null or empty, for example before a tree exists. With type 0 the date and column are
     * sent; otherwise the type alone is the field. Results are applied only when resumed and
     * successful.
     */
    private void requestData() {
        List<StockSearchItem> dataList = themeTreeView.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        QuoteRequest request = new QuoteRequest();
        request.setDataType(5);
        if (type == 0) {
            request.setDate(date);
        }
        request.setSourceId("9999900000");
        for (StockSearchItem data : dataList) {
            request.addStock(data.setCode, data.code);
        }
        if (type == 0) {
            request.setFields(new int[]{column});
        } else {
            request.setFields(new int[]{type});
        }
        requestHelper.requestQuote(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet dataSet) {
                if (!resumed) {
                    return;
                }

                if (dataSet.isSuccess()) {
                    themeTreeView.setExtData(dataSet.getStockRankExtList());
                }
            }
        });
    }

    private void cancelRequests() {
        requestHelper.cancel(0);
    }

    /**
     * Only a real change is applied. The date spinner gets the full range adapter only when the
     * date equals the current trade date, and the today-only adapter for any other date.
     */
    private void setDate(int date) {
        if (this.date != date) {
            this.date = date;
            int curDate = TradeSessionManager.currentTradeDate(this);
            if (date == curDate) {
                dateSpinner.setAdapter(new DateRangeSpinnerAdapter(this, typeChangeListener));
            } else {
                dateSpinner.setAdapter(new TodayOnlySpinnerAdapter(this, typeChangeListener));
            }
            updateDateText();

            if (resumed) {
                cancelRequests();
                requestData();
            }
        }
    }

    private void updateDateText() {
        // A millis value of 0 is shown as --; any other value is formatted as a slash date
        // followed by the weekday.
        long dateMillis = CommonUtils.parseDateToMillis(date);
        if (dateMillis != 0) {
            Date dateObj = new Date(dateMillis);
            dateText.setText(CommonUtils.dateSlashFormat.format(dateObj) + " " + CommonUtils.weekdayFormat.format(dateObj));
        } else {
            dateText.setText("--");
        }
    }

    /**
     * Tries the name of the block tree's node first, then the stock info queried with set code 1;
     * returns null when neither has a non-empty name.
     */
    private String getThemeName(String code) {
        BlockNode<StockSearchItem> node = BlockManager.getBlock(this, code);
        if (node != null && node.data != null && !TextUtils.isEmpty(node.data.name)) {
            return node.data.name;
        }
        StockInfo sInfo = KLineApi.queryStockInfo(this, 1, code);
        if (sInfo != null && !TextUtils.isEmpty(sInfo.name)) {
            return sInfo.name;
        }
        return null;
    }
}
