/*
 * Shows a sortable ranking list of stocks in a fixed-column table with pull-to-refresh, where the
 * integer columnType picks the data request, the title, the default sort column and which rank
 * record of each row is read. newInstance stores the type and title, then initView finds the
 * views, hooks up refresh and calls initColumns to build the adapter. loadData sends one of three
 * KLineApi requests, and each callback refills the shared items list. It then calls applyItems to
 * sort and hand the rows to the table, and switches between content, empty and error views. The
 * inner RankingAdapter both draws the cells and acts as the comparator used for sorting, and reads
 * columnType from the enclosing fragment.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.clue.R;
import com.velrodor.event.SortableColumnAdapter;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.stock.OptionalStockCache;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.fixedview.UPFixedColumnView;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排行榜列表
 */
public class RankingListFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<MinuteData> {
    /**
     * Built in initColumns; besides supplying the cells it is passed to Collections.sort in
     * applyItems as the comparator, so sorting always follows the adapter's current sort column
     * and order.
     */
    private RankingAdapter adapter;
    private UPFixedColumnView<MinuteData> columnView;
    private UPPullToRefreshRecyclerView refreshView;
    private UPEmptyView emptyView;
    private View loadingView;
    private RecyclerView listView;
    private String title;

    /**
     * The one list shared by all responses and the table: every successful response clears and
     * refills it in place, and the same instance is given to columnView.setData.
     */
    private List<MinuteData> items = new ArrayList<>();
    private QuoteDrawableCache colorStyle = new QuoteDrawableCache();
    /**
     * Defaults to 58 when the fragment is built without newInstance; also read by the inner
     * adapter on every compare and bind, so changing it after initView would change sorting and
     * display without a reload.
     */
    private int columnType = 58;
    /**
     * Raised only by the sort listener and cleared by applyItems, so the list jumps to the top
     * once after a header tap but not after a pull or reload.
     */
    private boolean refreshing = false;

    @Override
    public void loadData(int type) {
        if (type == 1) {
            columnView.reset();
            loadData();
        } else if (type == 2) {
            loadData();
            // Runs right after the asynchronous request is sent, so the pull indicator closes
            // before the response arrives rather than when it does.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Must run after initView has assigned columnView, since it installs the adapter there and
     * rebuilds the table.
     */
    private void initColumns(Context context) {
        adapter = new RankingAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // Types in this list sort by the score column by default; every other type, including 58,
        // 60 and 87, starts sorted by total change.
        if (columnType != 43 && columnType != 48 && columnType != 52 && columnType != 1146 && columnType != 50008 && columnType != 50005 && columnType != 50006 && columnType != 50007) {
            adapter.setSortColumn(RankingAdapter.COLUMN_ID_TOTAL_CHANGE);
        } else {
            adapter.setSortColumn(RankingAdapter.COLUMN_ID_SCORE);
        }
        // compareBy keeps the raw comparison only for order 1 and flips its sign for any other
        // order, so 2 starts the list in reversed comparison order.
        adapter.setSortOrder(2);

        // A header tap re-sorts the rows already loaded without a new request; setting refreshing
        // first makes applyItems scroll back to the top.
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                refreshing = true;
                applyItems();
            }
        });
        columnView.setAdapter(adapter);
        columnView.setSupportExpand(false); // 关闭列扩展
        // Rebuilds the table's columns from the adapter just installed; expansion was turned off
        // on the line before.
        columnView.rebuild(false);
    }

    public static RankingListFragment newInstance(int columnType) {
        // An empty title means getTitle returns "--" for any type without its own string resource.
        return newInstance(columnType, "");
    }

    /**
     * Title is used only by getTitle for types without a fixed string resource. The
     * default type is 58.
     */
    public static RankingListFragment newInstance(int columnType, String title) {
        RankingListFragment fragment = new RankingListFragment();
        fragment.columnType = columnType;
        fragment.title = title;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_clue_ranking_list_fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Six types map to fixed string resources; for any other type the stored title is used,
        // and TextUtils.isEmpty also treats a null title as empty, giving "--".
        if (columnType == 58) {
            return context.getString(R.string.up_str_front_end_a_right_ranking);
        } else if (columnType == 60) {
            return context.getString(R.string.up_str_front_end_a_diet_ranking);
        } else if (columnType == 43) {
            return context.getString(R.string.up_str_front_end_hong_kong_connect_ranking);
        } else if (columnType == 48) {
            return context.getString(R.string.up_str_front_end_north_fund_flow_ranking);
        } else if (columnType == 52) {
            return context.getString(R.string.up_str_front_end_south_fund_flow_ranking);
        } else if (columnType == 87) {
            return context.getString(R.string.up_str_front_end_three_src_north_fund_flow_ranking);
        } else {
            return TextUtils.isEmpty(title) ? "--" : title;
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        // The table, empty view and loading view come from the layout returned by getLayoutId; the
        // list and pull view are taken from inside the table itself.
        columnView = (UPFixedColumnView<MinuteData>) view.findViewById(R.id.up_clue_ranking_list_content);
        emptyView = (UPEmptyView) view.findViewById(R.id.up_clue_ranking_list_empty);
        loadingView = view.findViewById(R.id.up_clue_ranking_list_loading);

        listView = columnView.getListView();
        columnView.setMaskEnable(false);
        columnView.setItemClickListener(this);
        refreshView = columnView.getPullToRefreshView();
        // Refresh is triggered only by pulling from the top. This fragment is the listener, which
        // leads to loadData.
        refreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        // The fragment is the listener; its refresh callback leads to loadData(int).
        refreshView.setOnRefreshListener(this);
        // Called last because it needs columnView to be found first.
        initColumns(context);
    }

    // 这些排行类型的数据在 stockRank 中
    private boolean hasCustomColumns() {
        // Checked before any single-type branch in the adapter, so for these types every column
        // reads the row's stockRank record, whichever request filled the list.
        return columnType == 58
                || columnType == 60
                || columnType == 1146
                || columnType == 50008
                || columnType == 50005
                || columnType == 50006
                || columnType == 50007;
    }

    private void applyItems() {
        // Order 0 leaves rows in the order the server sent them; an empty list is not sorted at
        // all.
        if (!items.isEmpty() && adapter.getSortOrder() != 0) {
            Collections.sort(items, adapter);
        }
        if (refreshing) {
            // Scrolling happens before setData so the reset applies to the list being replaced.
            listView.scrollToPosition(0); // 重置到顶部
            refreshing = false;
        }
        // Passes the same list instance each time, so the table always shows the current contents
        // of items.
        columnView.setData(items);
    }

    private void loadData() {
        // Five types use the extended rank request and 87 uses the north fund request, both with
        // data type 1; every other type, including 58 and 60, uses the general rank request.
        if (columnType == 1146 || columnType == 50008 || columnType == 50005
                || columnType == 50006 || columnType == 50007) {
            QuoteRequest request = new QuoteRequest();
            request.setRankType(columnType);
            request.setDataType(1);
            KLineApi.requestExtendedRankList(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet data) {
                    // A response that arrives while the fragment is not in the foreground is
                    // dropped, leaving items and the visible state unchanged.
                    if (!isInForeground()) {
                        return;
                    }
                    if (data.isSuccessful()) {
                        // The old rows are removed only on success; a null or empty rank list
                        // leaves items empty, which leads to the empty view.
                        items.clear();
                        List<MinuteData> datas = data.getRankList();
                        if (datas != null && !datas.isEmpty()) {
                            items.addAll(datas);
                        }
                        // Sorting and handing rows to the table come before the state switch, so
                        // the table already has its data when it is made visible.
                        applyItems();
                        if (items.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else if (items.isEmpty()) {
                        showError();
                    }
                }
            });
        } else if (columnType == 87) {
            QuoteRequest request = new QuoteRequest();
            request.setRankType(columnType);
            request.setDataType(1);
            KLineApi.requestNorthFundRankList(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet data) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (data.isSuccessful()) {
                        items.clear();
                        List<MinuteData> datas = data.getRankList();
                        if (datas != null && !datas.isEmpty()) {
                            items.addAll(datas);
                        }
                        applyItems();
                        if (items.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else if (items.isEmpty()) {
                        showError();
                    }
                }
            });
        } else {
            QuoteRequest request = new QuoteRequest();
            request.setRankType(columnType);
            if (columnType == 43 || columnType == 48 || columnType == 52) {
                // Only types 43, 48 and 52 send a period with the general rank request; other
                // types leave it unset.
                request.setPeriod(90);
            }
            KLineApi.requestRankList(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet data) {
                    if (!isInForeground()) {
                        return;
                    }
                    if (data.isSuccessful()) {
                        items.clear();
                        List<MinuteData> datas = data.getRankList();
                        if (datas != null && !datas.isEmpty()) {
                            items.addAll(datas);
                        }
                        applyItems();
                        if (items.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else if (items.isEmpty()) {
                        showError();
                    }
                }
            });
        }
    }

    /**
     * 显示加载完成并有数据的界面
     */
    private void showContent() {
        // Shown after a successful response with at least one row.
        columnView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载完成没数据的界面
     */
    private void showEmpty() {
        // Shown after a successful response with no rows; the empty view is set to its data type.
        columnView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示错误界面
     */
    private void showError() {
        columnView.setVisibility(View.GONE);
        // The retry button shows the loading view and sends the same request again; its outcome
        // goes through the same callback logic.
        emptyView.showWithButton(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.up_str_click_reload), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载中界面
     */
    private void showLoading() {
        // Used only by the retry button; the first load does not call it here.
        columnView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, List<MinuteData> items, int position) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<StockQuote> quotes = new ArrayList<>();
        for (MinuteData item : items) {
            if (item != null) {
                quotes.add(new StockQuote(item.market, item.code));
            }
        }
        if (!quotes.isEmpty()) {
            MarketNavigator.startStockDetail(getContext(), quotes, position);
        }
    }

    /**
     * Four columns: the first is the fixed left column with name and code; the other three sit
     * side by side in a scrolling right container, one view per column tagged with its id.
     */
    private class RankingAdapter extends SortableColumnAdapter<MinuteData> {
        private static final int COLUMN_ID_ZQDM = 1;
        private static final int COLUMN_ID_CHANGE_DATE = 8001;
        private static final int COLUMN_ID_TOTAL_CHANGE = 8002;
        private static final int COLUMN_ID_SCORE = 8004;

        /**
         * Index 0 is always the left column; indices 1 to 3 give the order of the right-hand
         * cells, headers and bound values.
         */
        private int[] columnIds = {COLUMN_ID_ZQDM, COLUMN_ID_CHANGE_DATE, COLUMN_ID_TOTAL_CHANGE, COLUMN_ID_SCORE};

        @Override
        public int compareBy(MinuteData item1, MinuteData item2, int columnId) {
            int order = getSortOrder();
            int result = 0;
            // Score is a double and is compared with compareDouble; the date and total change
            // columns are ints and use compareInt.
            if (columnId == COLUMN_ID_SCORE) {
                double prev = hasCustomColumns() ? (item1 == null || item1.stockRank == null ? 0 : item1.stockRank.score)
                        : columnType == 43 ? (item1 == null || item1.hkConnectRank == null ? 0 : item1.hkConnectRank.score)
                        : columnType == 48 ? (item1 == null || item1.northFundRank == null ? 0 : item1.northFundRank.score)
                        : columnType == 52 ? (item1 == null || item1.southFundRank == null ? 0 : item1.southFundRank.score)
                        : columnType == 87 ? (item1 == null || item1.threeSrcNorthRank == null ? 0 : item1.threeSrcNorthRank.score)
                                : 0;
                double next = hasCustomColumns() ? (item2 == null || item2.stockRank == null ? 0 : item2.stockRank.score)
                        : columnType == 43 ? (item2 == null || item2.hkConnectRank == null ? 0 : item2.hkConnectRank.score)
                        : columnType == 48 ? (item2 == null || item2.northFundRank == null ? 0 : item2.northFundRank.score)
                        : columnType == 52 ? (item2 == null || item2.southFundRank == null ? 0 : item2.southFundRank.score)
                        : columnType == 87 ? (item2 == null || item2.threeSrcNorthRank == null ? 0 : item2.threeSrcNorthRank.score)
                                : 0;
                result = CommonUtils.compareDouble(prev, next);
            } else if (columnId == COLUMN_ID_TOTAL_CHANGE) {
                int prev = hasCustomColumns() ? (item1 == null || item1.stockRank == null ? 0 : item1.stockRank.totalChange)
                        : columnType == 43 ? (item1 == null || item1.hkConnectRank == null ? 0 : item1.hkConnectRank.totalChange)
                        : columnType == 48 ? (item1 == null || item1.northFundRank == null ? 0 : item1.northFundRank.totalChange)
                        : columnType == 52 ? 0
                        : columnType == 87 ? (item1 == null || item1.threeSrcNorthRank == null ? 0 : item1.threeSrcNorthRank.totalChange)
                                : 0;
                int next = hasCustomColumns() ? (item2 == null || item2.stockRank == null ? 0 : item2.stockRank.totalChange)
                        : columnType == 43 ? (item2 == null || item2.hkConnectRank == null ? 0 : item2.hkConnectRank.totalChange)
                        : columnType == 48 ? (item2 == null || item2.northFundRank == null ? 0 : item2.northFundRank.totalChange)
                        : columnType == 52 ? 0
                        : columnType == 87 ? (item2 == null || item2.threeSrcNorthRank == null ? 0 : item2.threeSrcNorthRank.totalChange)
                                : 0;
                result = CommonUtils.compareInt(prev, next);
            } else if (columnId == COLUMN_ID_CHANGE_DATE) {
                int prev = hasCustomColumns() ? (item1 == null || item1.stockRank == null ? 0 : item1.stockRank.changeDate)
                        : columnType == 43 ? (item1 == null || item1.hkConnectRank == null ? 0 : item1.hkConnectRank.changeDate)
                        : columnType == 48 ? (item1 == null || item1.northFundRank == null ? 0 : item1.northFundRank.changeDate)
                        : columnType == 52 ? (item1 == null || item1.southFundRank == null ? 0 : item1.southFundRank.changeDate)
                        : columnType == 87 ? (item1 == null || item1.threeSrcNorthRank == null ? 0 : item1.threeSrcNorthRank.changeDate)
                                : 0;
                int next = hasCustomColumns() ? (item2 == null || item2.stockRank == null ? 0 : item2.stockRank.changeDate)
                        : columnType == 43 ? (item2 == null || item2.hkConnectRank == null ? 0 : item2.hkConnectRank.changeDate)
                        : columnType == 48 ? (item2 == null || item2.northFundRank == null ? 0 : item2.northFundRank.changeDate)
                        : columnType == 52 ? (item2 == null || item2.southFundRank == null ? 0 : item2.southFundRank.changeDate)
                        : columnType == 87 ? (item2 == null || item2.threeSrcNorthRank == null ? 0 : item2.threeSrcNorthRank.changeDate)
                                : 0;
                result = CommonUtils.compareInt(prev, next);
            }
            return order == 1 ? result : -result;
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == COLUMN_ID_ZQDM) {
                return 0.2535211f;
            } else if (columnId == COLUMN_ID_CHANGE_DATE) {
                return 0.29577464f;
            } else if (columnId == COLUMN_ID_TOTAL_CHANGE) {
                return 0.1971831f;
            } else if (columnId == COLUMN_ID_SCORE) {
                return 0.2535211f;
            }
            return 0.2535211f;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.up_clue_layout_ranging_list_item_left, parent, false);
            // The left cell takes its layout params from the first column id, so it has the code
            // column's width.
            view.setLayoutParams(createLayoutParams(columnIds[0]));
            return view;
        }

        @Override
        public View createRightView(Context context) {
            // Each right cell is tagged with its Integer column id so onBindRightColumn can find
            // it with findViewWithTag; the cells are built once per row view and reused on every
            // bind.
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];
                View view = inflater.inflate(R.layout.up_clue_layout_ranging_list_item_right, container, false);
                view.setTag(columnId);
                container.addView(view, createLayoutParams(columnId));
            }

            return container;
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            // The fixed header over the left column is a plain title and is never bound as a
            // sortable header.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.up_clue_layout_ranging_list_title, parent, false);
            textView.setText(columnTitle(context, columnIds[0]));
            textView.setLayoutParams(createLayoutParams(columnIds[0]));
            return textView;
        }

        @Override
        public View createMaskView(Context context) {
            // Builds the header row for the three right-hand columns, aligned right and centred
            // vertically.
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];
                // Inflated without a parent; the layout params are supplied when the view is added
                // to the container on the next lines.
                TextView headerView = (TextView) inflater.inflate(R.layout.up_clue_layout_ranging_list_header, null);
                headerView.setText(columnTitle(context, columnId));
                container.addView(headerView, createLayoutParams(columnId));

                // 类型 52 的 COLUMN_ID_TOTAL_CHANGE 列不可排序
                if (columnType != 52 || columnId != COLUMN_ID_TOTAL_CHANGE) {
                    bindHeader(headerView, columnId);
                }
            }

            // Called after all headers are bound so their icons show the sort column and order set
            // in initColumns.
            updateHeaderIcons();

            return container;
        }

        /**
         * Gives the header text for each column id; an unknown id gets an empty string.
         */
        private String columnTitle(Context context, int columnId) {
            if (columnId == COLUMN_ID_ZQDM) {
                return context.getString(R.string.up_str_code_name);
            } else if (columnId == COLUMN_ID_CHANGE_DATE) {
                return context.getString(R.string.up_str_clue_stock_change_date);
            } else if (columnId == COLUMN_ID_TOTAL_CHANGE) {
                return context.getString(R.string.up_str_quote_column_pc);
            } else if (columnId == COLUMN_ID_SCORE) {
                return context.getString(R.string.up_str_transaction_value);
            }
            return "";
        }

        @Override
        public void onBindLeftColumn(View view, MinuteData item, int position) {
            Context context = getContext();
            UPAutoSizeTextView nameView = (UPAutoSizeTextView) view.findViewById(R.id.up_clue_ranging_list_item_left_title);
            TextView codeView = (TextView) view.findViewById(R.id.up_clue_ranging_list_item_left_code);

            String name = item == null ? null : item.name;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // Stocks found in the optional stock cache get the optional text colour; a null row or
            // any other stock gets the normal colour.
            int textColor = item == null || !OptionalStockCache.isOptionalStock(context, item.market, item.code) ? colorStyle.getTextColor(context) : colorStyle.getOptionalTextColor(context);
            nameView.setTextColor(textColor);

            String code = item == null ? null : item.code;
            codeView.setText(TextUtils.isEmpty(code) ? "-" : code);
        }

        @Override
        public void onBindRightColumn(View view, MinuteData item, int position) {
            Context context = getContext();

            for (int i = 1; i < columnIds.length; ++i) {
                int columnId = columnIds[i];
                View contentView = view.findViewWithTag(columnId);
                // A cell whose text view cannot be found is skipped rather than failing the whole
                // bind.
                UPAutoSizeTextView textView = (UPAutoSizeTextView) contentView.findViewById(R.id.up_clue_ranging_list_item_text);

                String text = "-";
                int textColor = QuoteColorUtil.getFlatColor(context);
                if (columnId == COLUMN_ID_CHANGE_DATE) {
                    int changeDate = hasCustomColumns() ? (item == null || item.stockRank == null ? -1 : item.stockRank.changeDate)
                            : columnType == 43 ? (item == null || item.hkConnectRank == null ? -1 : item.hkConnectRank.changeDate)
                            : columnType == 48 ? (item == null || item.northFundRank == null ? -1 : item.northFundRank.changeDate)
                            : columnType == 52 ? (item == null || item.southFundRank == null ? -1 : item.southFundRank.changeDate)
                            : columnType == 87 ? (item == null || item.threeSrcNorthRank == null ? -1 : item.threeSrcNorthRank.changeDate)
                                    : -1;
                    if (changeDate != -1) {
                        // If the formatter returns an empty string, the cell goes back to "-" and
                        // keeps the flat colour.
                        text = CommonUtils.formatYyyyMMdd(changeDate);
                        if (!TextUtils.isEmpty(text)) {
                            textColor = colorStyle.getValueColor(context);
                        } else {
                            text = "-";
                        }
                    }
                } else if (columnId == COLUMN_ID_TOTAL_CHANGE) {
                    int totalChange = hasCustomColumns() ? (item == null || item.stockRank == null ? -1 : item.stockRank.totalChange)
                            : columnType == 43 ? (item == null || item.hkConnectRank == null ? -1 : item.hkConnectRank.totalChange)
                            : columnType == 48 ? (item == null || item.northFundRank == null ? -1 : item.northFundRank.totalChange)
                            : columnType == 52 ? -1
                            : columnType == 87 ? (item == null || item.threeSrcNorthRank == null ? -1 : item.threeSrcNorthRank.totalChange)
                                    : -1;
                    if (totalChange != -1) {
                        text = String.valueOf(totalChange);
                        textColor = colorStyle.getValueColor(context);
                    }
                } else if (columnId == COLUMN_ID_SCORE) {
                    // Score uses a separate exists flag instead of a sentinel, so any score,
                    // including 0 or a negative number, is shown whenever the record is present.
                    boolean exists = false;
                    double score = 0d;
                    if (hasCustomColumns()) {
                        if (item != null && item.stockRank != null) {
                            score = item.stockRank.score;
                            exists = true;
                        }
                    } else if (columnType == 43) {
                        if (item != null && item.hkConnectRank != null) {
                            score = item.hkConnectRank.score;
                            exists = true;
                        }
                    } else if (columnType == 48) {
                        if (item != null && item.northFundRank != null) {
                            score = item.northFundRank.score;
                            exists = true;
                        }
                    } else if (columnType == 52) {
                        if (item != null && item.southFundRank != null) {
                            score = item.southFundRank.score;
                            exists = true;
                        }
                    } else if (columnType == 87) {
                        if (item != null && item.threeSrcNorthRank != null) {
                            score = item.threeSrcNorthRank.score;
                            exists = true;
                        }
                    }
                    if (exists) {
                        text = NumberFormatter.format(score, true);
                        // The colour comes from the score's value through getColorByValue, not
                        // from the fixed value colour used by the other two columns.
                        textColor = QuoteColorUtil.getColorByValue(context, score);
                    }
                }
                if (textView != null) {
                    textView.setText(text);
                    textView.setTextColor(textColor);
                }
            }
        }
    }
}
