/*
 * Lists auction records of one kind in a fixed-column table with name, date and change-rate
 * columns; the kind comes from the "type" query parameter of the launching intent's URI.
 * requestData fetches up to 90 QuoteItem rows and replaces records with them. refreshData then
 * sorts records, using RecordColumnAdapter as the comparator, before handing them to
 * UPFixedColumnView. The show methods switch among the content, empty, network-error and loading
 * views according to each response. Data is fetched again on every resume, on pull-down, from the
 * error view's retry button, and when connectivity returns while the list is empty.
 */
package com.velrodor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.request.RequestApi;
import com.velrodor.common.request.RequestContext;
import com.velrodor.common.request.ResponseListener;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.MarketFormatter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 竞价记录列表界面
 */
public class MarketAuctionRecordActivity extends BaseActivity implements View.OnClickListener, UPFixedColumnView.ItemClickListener<QuoteItem>, UPPullToRefreshBase.OnRefreshListener {
    /**
     * 16 for "chance" and 20 for "block", set by parseTypeFromIntent; it picks the request type,
     * whether a sub type is sent, and the title.
     */
    private int recordType;
    private UPFixedColumnView<QuoteItem> columnView;
    private UPEmptyView emptyView;
    private View loadingView;
    private UPPullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;

    private RecordColumnAdapter adapter;

    /**
     * The activity's own copy of the rows; it is sorted in place and passed to columnView on each
     * refreshData.
     */
    private List<QuoteItem> records = new ArrayList<>();

    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();

    /**
     * Set when the sort changes and cleared by refreshData after it scrolls to the first row.
     */
    private boolean needScrollToTop = false;

    /**
     * Last known connectivity state, so the receiver reacts only to changes rather than to every
     * broadcast.
     */
    private boolean networkConnected = false;
    private BroadcastReceiver connectivityReceiver;

    private class RecordColumnAdapter extends SortableColumnAdapter<QuoteItem> {

        /**
         * Column ids used throughout the adapter: 1 is the name column pinned on the left, 8001 is
         * the date and 85 is the change rate. Index 0 is treated as the fixed column everywhere.
         */
        private int[] columnIds = {1, 8001, 85};

        @Override
        public float getColumnWidthRatio(int column) {
            // The ratios sum to 1.0 (0.3 + 0.4 + 0.3), so the three columns share the width set in
            // setupAdapter; any other id falls back to 0.3.
            if (column == 1) {
                return 0.3f;
            } else if (column == 8001) {
                return 0.4f;
            }
            return 0.3f;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(ResourceIds.fixedHeaderView, parent, false);
            view.setText(getColumnTitle(context, columnIds[0]));
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int columnId : columnIds) {
                // Skips the fixed column, whose header comes from createTitleView.
                if (columnId == columnIds[0]) {
                    continue;
                }
                TextView textView = (TextView) inflater.inflate(ResourceIds.scrollHeaderView, null);
                textView.setText(getColumnTitle(context, columnId));
                layout.addView(textView, createLayoutParams(columnId));
                // bindHeader and updateHeaderIcons come from SortableColumnAdapter; the icons are
                // updated once, after all the headers exist.
                bindHeader(textView, columnId);
            }
            updateHeaderIcons();
            return layout;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.fixedItemView, parent, false);
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int columnId : columnIds) {
                if (columnId == columnIds[0]) {
                    continue;
                }
                View view = inflater.inflate(ResourceIds.scrollItemView, layout, false);
                // The column id is the tag that onBindRightColumn uses to find this cell again.
                view.setTag(columnId);
                layout.addView(view, createLayoutParams(columnId));
            }
            return layout;
        }

        @Override
        public void onBindRightColumn(View view, QuoteItem quote, int position) {
            Context context = MarketAuctionRecordActivity.this;
            // Starts at 1 because index 0 is the fixed column, bound in onBindLeftColumn.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Finds the cell that createRightView made for this column, using its tag.
                View rowContent = view.findViewWithTag(columnId);
                UPAutoSizeTextView valueView = (UPAutoSizeTextView) rowContent.findViewById(IdRes.valueText);
                // "-" and the flat color are the defaults for a null quote or a missing value.
                String text = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (columnId == 8001) {
                    if (quote != null) {
                        // Only a positive parsed time is formatted; a zero or negative result
                        // leaves "-".
                        long date = CommonUtils.parseDateToMillis(quote.date);
                        if (date > 0) {
                            text = CommonUtils.dateSlashFormat.format(date);
                        }
                    }
                    // The date column always gets the helper's text color, even when the text
                    // stays "-".
                    color = colorHelper.getTextColor(context);
                } else if (columnId == 85) {
                    if (quote != null) {
                        double zf = quote.changeRate;
                        // The same change rate is passed twice to formatChangePercent, and the
                        // color comes from getColorByValue on that value.
                        text = MarketFormatter.formatChangePercent(zf, zf);
                        color = QuoteColorUtil.getColorByValue(context, zf);
                    }
                }
                // Writing is skipped when the cell has no value text view, which leaves the cell
                // unchanged.
                if (valueView != null) {
                    valueView.setText(text);
                    valueView.setTextColor(color);
                }
            }
        }

        @Override
        public void onBindLeftColumn(View view, QuoteItem quote, int position) {
            Context context = MarketAuctionRecordActivity.this;
            UPAutoSizeTextView nameView = (UPAutoSizeTextView) view.findViewById(IdRes.nameText);
            TextView codeView = (TextView) view.findViewById(IdRes.codeText);
            // The name goes through CommonUtils.maskText before display, and an empty result shows
            // "--".
            String name = CommonUtils.maskText(quote == null ? null : quote.name);
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            // Stocks in the optional stock cache get the secondary color; all others, and a null
            // quote, get the base color.
            int color = quote != null && OptionalStockCache.isOptionalStock(context, quote.setCode, quote.code) ? colorHelper.getSecondaryColor(context) : colorHelper.getBaseColor(context);
            nameView.setTextColor(color);
            String code = quote == null ? null : quote.code;
            // When SecretConfig.hideStockName is set, the code is always masked, whatever the
            // quote holds.
            if (SecretConfig.hideStockName) {
                code = "******";
            } else {
                code = TextUtils.isEmpty(code) ? "-" : code;
            }
            codeView.setText(code);
        }

        @Override
        public int compareBy(QuoteItem q1, QuoteItem q2, int column) {
            // Compares by the given column's raw value and flips the sign unless the sort order is
            // 1.
            int sort = getSortOrder();
            int compare = 0;
            if (column == 8001) {
                compare = CommonUtils.compareLongs(q1.date, q2.date);
            } else if (column == 85) {
                compare = CommonUtils.compareWithEpsilon(q1.changeRate, q2.changeRate);
            }
            // With order 2, as set in setupAdapter, dates that compare as 5 against 9 give a
            // negative compare that becomes positive, so the later date sorts first. Columns other
            // than 8001 and 85 give 0, and because Collections.sort is stable, such rows keep
            // their order.
            return sort == 1 ? compare : -compare;
        }

        private String getColumnTitle(Context context, int column) {
            if (column == 1) {
                return context.getString(InfoStrings.nameColumnTitle);
            } else if (column == 8001) {
                return context.getString(InfoStrings.dateColumnTitle);
            } else if (column == 85) {
                return context.getString(InfoStrings.changeRateColumnTitle);
            }
            // Unknown ids get an empty title.
            return "";
        }

    }

    private void showContent() {
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        columnView.setVisibility(View.GONE);
        // The retry button shows the loading view and sends a fresh request, and the response
        // picks the next view.
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(InfoStrings.networkErrorText), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setupAdapter(Context context) {
        adapter = new RecordColumnAdapter();
        // The adapter gets the full screen width, which the width ratios divide.
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // Rows start sorted by date with order 2, which compareBy turns into descending.
        adapter.setSortColumn(8001);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                // A sort change marks the list for the scrollToPosition(0) call on the next refresh.
                needScrollToTop = true;
                refreshData();
            }
        });
        columnView.setAdapter(adapter);
        columnView.setSupportExpand(false);
        columnView.rebuild(false);
    }

    private void refreshData() {
        // Sorting is skipped for an empty list and when the order is 0, so in those cases rows
        // keep the order the server sent.
        if (!records.isEmpty() && adapter.getSortOrder() != 0) {
            Collections.sort(records, adapter);
        }
        if (needScrollToTop) {
            // Scrolls before the new data is set, and only once per sort change.
            recyclerView.scrollToPosition(0);
            needScrollToTop = false;
        }
        columnView.setData(records);
    }

    private void reloadIfEmpty() {
        // The connectivity receiver calls this, so a reconnect refetches only when nothing is on
        // screen yet.
        if (records.isEmpty()) {
            requestData();
        }
    }

    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            // The current state is read before registering, so the first broadcast is not mistaken
            // for a change.
            networkConnected = NetworkUtil.isNetworkConnected(this);
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        final boolean connected = NetworkUtil.isNetworkConnected(context);
                        if (networkConnected != connected) {
                            // Only a switch from disconnected to connected triggers reloadIfEmpty;
                            // losing the network just updates the flag.
                            if (connected) {
                                reloadIfEmpty();
                            }
                            networkConnected = connected;
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    private void unregisterConnectivityReceiver() {
        // The null check lets onDestroy run when onCreate finished early and never registered the
        // receiver, and it keeps a second call from unregistering twice.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
    private boolean parseTypeFromIntent() {
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return false;
        }
        // Any value other than "chance" or "block", a missing parameter, or an intent without a
        // URI returns false, and onCreate then closes the activity.
        String type = data.getQueryParameter("type");
        if (TextUtils.equals(type, "chance")) {
            recordType = 16;
            return true;
        } else if (TextUtils.equals(type, "block")) {
            recordType = 20;
            return true;
        }
        return false;
    }
    private void requestData() {
        QuoteRequest request = new QuoteRequest();
        request.setRequestType(recordType);
        // Only the "chance" type sends sub type 1.
        if (recordType == 16) {
            request.setSubType(1);
        }
        // At most 90 rows are requested.
        request.setCount(90);
        RequestApi.sendRequest(this, request, new ResponseListener() {
            @Override
            public void onResponse(RequestContext requestContext) {
                // Responses that arrive after the activity's destroyed flag is set are dropped, so
                // no views are touched.
                if (destroyed) {
                    return;
                }
                if (requestContext.isSuccess()) {
                    // A successful response replaces all the rows; a null or empty list clears the
                    // table and leads to the empty view.
                    records.clear();
                    List<QuoteItem> quotes = requestContext.getDataList();
                    if (quotes != null && !quotes.isEmpty()) {
                        records.addAll(quotes);
                    }
                    refreshData();
                    if (records.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                } else {
                    // A failed request keeps any rows already shown and shows the error view only
                    // when there are none.
                    if (records.isEmpty()) {
                        showNetworkError();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bad intent shows a parameter-error toast and finishes before setContentView, so no
        // view fields are set.
        if (!parseTypeFromIntent()) {
            ToastUtil.makeTextRes(this, InfoStrings.paramErrorText, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(ResourceIds.auctionRecordActivity);
        findViewById(IdRes.backButton).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(IdRes.titleText);
        if (recordType == 16) {
            titleView.setText(InfoStrings.chanceRecordTitle);
        } else if (recordType == 20) {
            titleView.setText(InfoStrings.blockRecordTitle);
        }
        columnView = (UPFixedColumnView<QuoteItem>) findViewById(IdRes.columnView);
        emptyView = (UPEmptyView) findViewById(IdRes.emptyView);
        loadingView = findViewById(IdRes.loadingView);
        // recyclerView and pullToRefreshView are the column view's internal list and pull wrapper;
        // refreshData scrolls the list.
        recyclerView = columnView.getListView();
        columnView.setMaskEnable(false);
        columnView.setItemClickListener(this);
        pullToRefreshView = columnView.getPullToRefreshView();
        // Pulling is enabled only from the top, which is why onPullUpToRefresh is left empty.
        pullToRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        setupAdapter(this);
        // Registered once here and unregistered in onDestroy.
        registerConnectivityReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests a refresh and refetches, so returning from another screen reloads
        // the rows.
        columnView.requestRefresh();
        requestData();
    }

    @Override
    protected void onDestroy() {
        unregisterConnectivityReceiver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View v, List<QuoteItem> dataSet, int position) {
        if (dataSet == null || dataSet.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> dataList = new ArrayList<>();
        for (QuoteItem quote : dataSet) {
            if (quote != null) {
                // Each non-null row becomes a StockQuote built from its set code and code; the
                // whole list goes to the stock pager with the tapped position, so the user can
                // page through the other rows.
                dataList.add(new StockQuote(quote.setCode, quote.code));
            }
        }
        if (!dataList.isEmpty()) {
            MarketNavigator.openStockPager(this, dataList, position);
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        requestData();
        // The pull indicator is closed as soon as sendRequest returns, not when the response
        // arrives.
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.backButton) {
            finish();
        }
    }

}
