/*
 * Shows a ranked stock list as a fixed-column table with a name/code column, a date column with a
 * day count, and a percent column. newInstance stores rankType in the arguments and onCreate
 * restores it. initView wires the column view, pull-to-refresh and the adapter, and loadData then
 * calls requestData. Each response replaces dataList, updateList re-sorts it and pushes it to the
 * table, and the fragment switches between content, empty and error views. The inner adapter both
 * compares and binds rows, choosing from rankType which detail object of each MinuteData to read.
 * Tapping a row opens a stock pager built from the whole list.
 */
package com.velrodor.clue.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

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
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.market.dataset.DataResult;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.MinuteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Ranked stock list with a date column and a percent column.
 */
public class RankFragment extends BaseRefreshFragment implements UPFixedColumnView.ItemClickListener<MinuteData> {

    /**
     * The single list shared by both response callbacks, the sort and the table. It is cleared and
     * refilled in place on each successful response and sorted in place by updateList, so the same
     * instance is always what columnView shows.
     */
    private List<MinuteData> dataList = new ArrayList<>();

    private View loadingView;
    private UPEmptyView emptyView;
    private UPFixedColumnView<MinuteData> columnView;
    private UPPullToRefreshRecyclerView refreshView;
    private RecyclerView listView;

    private ColumnAdapter adapter;

    /**
     * Supplies the name colors (secondary for optional stocks, base otherwise) and the date text
     * color used while binding rows.
     */
    private QuoteDrawableCache colorSet = new QuoteDrawableCache();

    // 57 and 59 read periodDetail and use the paged query;
    // 44, 49 and 53 read spanDetail, rankDetail and unitDetail.
    private int rankType = 57;
    /**
     * Set when the user changes the sort column or order; updateList consumes it once, scrolling
     * to the first row and clearing it.
     */
    private boolean scrollToTop = false;

    @Override
    public int getLayoutId() {
        return R.layout.up_clue_fragment_rank;
    }

    @Override
    public String getTitle(Context context) {
        // Maps each supported rank type to its title string; any other rankType gets an empty
        // title.
        if (rankType == 57) {
            return context.getString(R.string.up_clue_rank_up);
        } else if (rankType == 59) {
            return context.getString(R.string.up_clue_rank_up_ratio);
        } else if (rankType == 44) {
            return context.getString(R.string.up_clue_rank_big_order_in_flag);
        } else if (rankType == 49) {
            return context.getString(R.string.up_clue_rank_big_order_out_flag);
        } else if (rankType == 53) {
            return context.getString(R.string.up_clue_rank_money_profit);
        }
        return "";
    }

    @Override
    public void initView(View contentView) {
        Context context = getContext();

        columnView = contentView.findViewById(R.id.up_clue_rank_list_view);
        emptyView = contentView.findViewById(R.id.up_clue_rank_empty);
        loadingView = contentView.findViewById(R.id.up_clue_rank_loading);

        // Kept so updateList can scroll back to the first row after a sort change.
        listView = columnView.getListView();

        columnView.setMaskEnable(false);
        columnView.setItemClickListener(this);

        refreshView = columnView.getPullToRefreshView();
        // Only pulling down from the top triggers a refresh, and the fragment itself receives the
        // refresh event.
        refreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        setupAdapter(context);
    }

    private void setupAdapter(Context context) {

        // Builds the table adapter with the date column as the initial sort key and sort order 2,
        // which compareBy treats as the reversed comparison. A sort change re-sorts the rows
        // already loaded and scrolls to the top, without issuing a new request.
        adapter = new ColumnAdapter();
        adapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        adapter.setSortColumn(COL_ID_CHANGE_TIME);
        adapter.setSortOrder(2);
        adapter.setSortListener(new SortableColumnAdapter.SortChangeListener() {
            @Override
            public void onSortChanged() {
                scrollToTop = true;
                updateList();
            }
        });
        columnView.setAdapter(adapter);
        columnView.setSupportExpand(false);
        columnView.rebuild(false);
    }

    @Override
    public void onItemClick(View view, List<MinuteData> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }

        ArrayList<StockQuote> stockList = new ArrayList<>();
        Iterator<MinuteData> iterator = list.iterator();
        while (iterator.hasNext()) {
            MinuteData minuteData = iterator.next();
            if (minuteData != null) {
                stockList.add(new StockQuote(minuteData.market, minuteData.code));
            }
        }
        if (!stockList.isEmpty()) {
            MarketNavigator.openStockPager(getContext(), stockList, position);
        }
    }

    public static RankFragment newInstance(int rankType) {
        // Sets the field directly and also stores it in the arguments, because a fragment
        // recreated by the system starts with the default field value and relies on onCreate to
        // read the arguments back.
        RankFragment fragment = new RankFragment();
        fragment.rankType = rankType;
        Bundle args = new Bundle();
        args.putInt("rankType", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When the key is missing, the current field value (57 by default) is kept.
            rankType = args.getInt("rankType", rankType);
        }
    }

    @Override
    public void loadData(int refreshType) {
        if (refreshType == 1) {
            columnView.requestRefresh();
            requestData();
        } else if (refreshType == 2) {
            requestData();
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onStopped() {

    }

    private void requestData() {
        // Types 57 and 59 go through the paged list query in page mode 2, and every other type
        // goes through the plain rank query. Both callbacks do the same thing: they ignore
        // responses that arrive while the fragment is not in the foreground and replace the rows
        // on success, treating a null list as empty. On failure they show the error view only when
        // nothing is loaded yet, so a failed refresh keeps the old rows on screen.
        if (rankType != 57 && rankType != 59) {
            QuoteRequest request = new QuoteRequest();
            request.setRankType(rankType);
            MarketDataSet.queryRank(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    // Dropping late responses keeps a hidden fragment from touching its views.
                    if (!isInForeground()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        dataList.clear();
                        List<MinuteData> list = result.getListItems();
                        if (list != null && !list.isEmpty()) {
                            dataList.addAll(list);
                        }
                        // updateList runs before the visibility switch, so the table already holds
                        // the sorted rows when it becomes visible.
                        updateList();
                        if (dataList.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else {
                        // With rows already shown, a failure is silently ignored.
                        if (dataList.isEmpty()) {
                            showError();
                        }
                    }
                }
            });
        } else {
            QuoteRequest request = new QuoteRequest();
            request.setRankType(rankType);
            request.setPageMode(2);
            MarketDataSet.queryRankList(getContext(), request, new QuoteCallback() {
                @Override
                public void onResponse(MarketDataSet result) {
                    if (!isInForeground()) {
                        return;
                    }

                    if (result.isSuccess()) {
                        dataList.clear();
                        List<MinuteData> list = result.getListItems();
                        if (list != null && !list.isEmpty()) {
                            dataList.addAll(list);
                        }
                        updateList();
                        if (dataList.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else {
                        if (dataList.isEmpty()) {
                            showError();
                        }
                    }
                }
            });
        }
    }

    private void updateList() {
        // Sort order 0 leaves rows in the order the server returned. Any other order sorts with
        // the adapter as the comparator. Collections.sort is stable, so rows that compare equal
        // keep their server order.
        if (!dataList.isEmpty() && adapter.getSortOrder() != 0) {
            Collections.sort(dataList, adapter);
        }
        if (scrollToTop) {
            listView.scrollToPosition(0);
            scrollToTop = false;
        }
        columnView.setData(dataList);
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

    private void showError() {
        // The retry button switches to the loading view and repeats the same request; the response
        // then decides between content, empty and error.
        columnView.setVisibility(View.GONE);
        emptyView.showWithListener(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(R.string.up_net_error_retry), null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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

    /**
     * Column ids identify each column in the adapter and also serve as view tags for the
     * right-hand cells. The date column id is the initial sort key.
     */
    private static final int COL_ID_NAME_CODE = 1;
    private static final int COL_ID_CHANGE_TIME = 8001;
    private static final int COL_ID_MONEY = 69;

    private class ColumnAdapter extends SortableColumnAdapter<MinuteData> {

        /**
         * Index 0 is the fixed left column, and the remaining entries are the right-hand columns
         * in display order, which is why the right-side loops start at 1.
         */
        private int[] columnIds = {COL_ID_NAME_CODE, COL_ID_CHANGE_TIME, COL_ID_MONEY};

        @Override
        public int compareBy(MinuteData m1, MinuteData m2, int colId) {
            int sortOrder = getSortOrder();
            int result = 0;
            if (colId == COL_ID_CHANGE_TIME) {
                int t1 = 0;
                // Types 57 and 59 share periodDetail. A rankType outside the five known values
                // leaves t1 at 0, so every row compares equal.
                if (rankType == 57 || rankType == 59) {
                    t1 = m1 == null || m1.periodDetail == null ? 0 : m1.periodDetail.date;
                } else if (rankType == 49) {
                    t1 = m1 == null || m1.rankDetail == null ? 0 : m1.rankDetail.date;
                } else if (rankType == 44) {
                    t1 = m1 == null || m1.spanDetail == null ? 0 : m1.spanDetail.date;
                } else if (rankType == 53) {
                    t1 = m1 == null || m1.unitDetail == null ? 0 : m1.unitDetail.date;
                }

                int t2 = 0;
                if (rankType == 57 || rankType == 59) {
                    t2 = m2 == null || m2.periodDetail == null ? 0 : m2.periodDetail.date;
                } else if (rankType == 49) {
                    t2 = m2 == null || m2.rankDetail == null ? 0 : m2.rankDetail.date;
                } else if (rankType == 44) {
                    t2 = m2 == null || m2.spanDetail == null ? 0 : m2.spanDetail.date;
                } else if (rankType == 53) {
                    t2 = m2 == null || m2.unitDetail == null ? 0 : m2.unitDetail.date;
                }
                result = CommonUtils.compareLongs(t1, t2);
            } else if (colId == COL_ID_MONEY) {
                double t1 = 0;
                if (rankType == 57 || rankType == 59) {
                    t1 = m1 == null || m1.periodDetail == null ? 0d : m1.periodDetail.percent;
                } else if (rankType == 49) {
                    t1 = m1 == null || m1.rankDetail == null ? 0d : m1.rankDetail.percent;
                } else if (rankType == 44) {
                    t1 = m1 == null || m1.spanDetail == null ? 0d : m1.spanDetail.percent;
                } else if (rankType == 53) {
                    t1 = m1 == null || m1.unitDetail == null ? 0d : m1.unitDetail.percent;
                }

                double t2 = 0;
                if (rankType == 57 || rankType == 59) {
                    t2 = m2 == null || m2.periodDetail == null ? 0d : m2.periodDetail.percent;
                } else if (rankType == 49) {
                    t2 = m2 == null || m2.rankDetail == null ? 0d : m2.rankDetail.percent;
                } else if (rankType == 44) {
                    t2 = m2 == null || m2.spanDetail == null ? 0d : m2.spanDetail.percent;
                } else if (rankType == 53) {
                    t2 = m2 == null || m2.unitDetail == null ? 0d : m2.unitDetail.percent;
                }
                result = CommonUtils.compareWithEpsilon(t1, t2);
            }
            // order 1 keeps the comparison, any other order reverses it
            if (sortOrder == 1) {
                return result;
            } else {
                return -result;
            }
        }

        @Override
        public void onBindLeftColumn(View convertView, MinuteData data, int position) {
            Context context = getContext();
            UPAutoSizeTextView nameView = convertView.findViewById(R.id.up_quote_stock_name);
            TextView codeView = convertView.findViewById(R.id.up_quote_stock_code);
            String stockName = data == null ? null : data.name;
            nameView.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
            int textColor = data != null && OptionalStockCache.isOptionalStock(context, data.market, data.code) ?
                    colorSet.getSecondaryColor(context) : colorSet.getBaseColor(context);
            nameView.setTextColor(textColor);
            String stockCode = data == null ? null : data.code;
            codeView.setText(TextUtils.isEmpty(stockCode) ? "-" : stockCode);
        }

        @Override
        public void onBindRightColumn(View convertView, MinuteData data, int position) {
            Context context = getContext();
            // Starts at 1 because the name/code column is bound separately in onBindLeftColumn.
            for (int i = 1, size = columnIds.length; i < size; i++) {
                int columId = columnIds[i];
                View columnView = convertView.findViewWithTag(columId);
                UPAutoSizeTextView columnTextView = columnView.findViewById(R.id.up_quote_column_text_view);
                // text and color start as a placeholder and the flat color for each cell. Later
                // views in the same cell start from whatever earlier steps left in them.
                String text = "-";
                int color = QuoteColorUtil.getFlatColor(context);
                if (columId == COL_ID_CHANGE_TIME) {
                    UPAutoSizeTextView extraTextView = columnView.findViewById(R.id.up_quote_column_extra_text_view);
                    if (extraTextView != null) {
                        // -1 marks "no detail", which keeps the placeholder text instead of
                        // formatting a date.
                        int changeTime = -1;
                        if (rankType == 57 || rankType == 59) {
                            changeTime = data == null || data.periodDetail == null ? -1 : data.periodDetail.date;
                        } else if (rankType == 49) {
                            changeTime = data == null || data.rankDetail == null ? -1 : data.rankDetail.date;
                        } else if (rankType == 44) {
                            changeTime = data == null || data.spanDetail == null ? -1 : data.spanDetail.date;
                        } else if (rankType == 53) {
                            changeTime = data == null || data.unitDetail == null ? -1 : data.unitDetail.date;
                        }
                        if (changeTime != -1) {
                            // The integer date goes through the dashed formatter; an empty result
                            // also keeps the placeholder.
                            String timeStr = CommonUtils.formatIntDateDashed(changeTime);
                            if (!TextUtils.isEmpty(timeStr)) {
                                text = timeStr;
                                color = colorSet.getTextColor(context);
                            }
                        }
                        extraTextView.setText(text);
                        extraTextView.setTextColor(color);
                    }

                    TextView timeView = columnView.findViewById(R.id.up_clue_column_time_view);
                    if (timeView != null) {
                        // Type 53 (unitDetail) has no day count shown, so its day view is hidden.
                        if (rankType == 53) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            int changeDay = -1;
                            if (rankType == 57 || rankType == 59) {
                                changeDay = data == null || data.periodDetail == null ? -1 : data.periodDetail.days;
                            } else if (rankType == 49) {
                                changeDay = data == null || data.rankDetail == null ? -1 : data.rankDetail.days;
                            } else if (rankType == 44) {
                                changeDay = data == null || data.spanDetail == null ? -1 : data.spanDetail.days;
                            }
                            // The day count is shown as the number followed by a fixed suffix
                            // character, in the rank day color.
                            if (changeDay != -1) {
                                text = changeDay + "\u5929";
                                color = ContextCompat.getColor(context, R.color.up_clue_rank_day_color);
                            }
                            timeView.setText(text);
                            timeView.setTextColor(color);
                            timeView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (columId == COL_ID_MONEY) {
                    double ratio = 0d;
                    // ratioSet separates a missing detail from a real zero percent, so a missing
                    // detail shows "-" in the flat color instead of a formatted 0.
                    boolean ratioSet = false;
                    if (rankType == 57 || rankType == 59) {
                        ratio = data == null || data.periodDetail == null ? 0d : data.periodDetail.percent;
                        ratioSet = data != null && data.periodDetail != null;
                    } else if (rankType == 49) {
                        ratio = data == null || data.rankDetail == null ? 0d : data.rankDetail.percent;
                        ratioSet = data != null && data.rankDetail != null;
                    } else if (rankType == 44) {
                        ratio = data == null || data.spanDetail == null ? 0d : data.spanDetail.percent;
                        ratioSet = data != null && data.spanDetail != null;
                    } else if (rankType == 53) {
                        ratio = data == null || data.unitDetail == null ? 0d : data.unitDetail.percent;
                        ratioSet = data != null && data.unitDetail != null;
                    }
                    if (ratioSet) {
                        // The percent is formatted and colored by its value.
                        text = NumberFormatter.formatPercent(ratio, true);
                        color = QuoteColorUtil.getColorByValue(context, ratio);
                    }
                }
                // For the date column this also writes the last text and color to the cell's main
                // text view, if the layout has one.
                if (columnTextView != null) {
                    columnTextView.setText(text);
                    columnTextView.setTextColor(color);
                }
            }
        }

        @Override
        public View createTitleView(Context context, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.up_clue_column_title_normal_view, parent, false);
            textView.setText(getColumnTitle(context, columnIds[0]));
            textView.setLayoutParams(createLayoutParams(columnIds[0]));
            return textView;
        }

        @Override
        public View createLeftView(Context context, ViewGroup parent) {
            View leftView = LayoutInflater.from(context).inflate(R.layout.up_clue_column_left_item_view, parent, false);
            leftView.setLayoutParams(createLayoutParams(columnIds[0]));
            return leftView;
        }

        @Override
        public View createMaskView(Context context) {
            LinearLayout maskView = new LinearLayout(context);
            maskView.setOrientation(LinearLayout.HORIZONTAL);
            maskView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1, size = columnIds.length; i < size; i++) {
                int columnId = columnIds[i];
                TextView textView = (TextView) inflater.inflate(R.layout.up_clue_column_text_view, null);
                textView.setText(getColumnTitle(context, columnId));
                maskView.addView(textView, createLayoutParams(columnId));

                bindHeader(textView, columnId);
            }
            updateHeaderIcons();

            return maskView;
        }

        @Override
        public View createRightView(Context context) {
            LinearLayout rightView = new LinearLayout(context);
            rightView.setOrientation(LinearLayout.HORIZONTAL);
            rightView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1, size = columnIds.length; i < size; i++) {
                int columnId = columnIds[i];
                View item = null;
                if (columnId == COL_ID_CHANGE_TIME) {
                    item = inflater.inflate(R.layout.up_clue_column_right_item_large_view, rightView, false);
                } else {
                    item = inflater.inflate(R.layout.up_clue_column_right_item_view, rightView, false);
                }
                // The tag is the key that onBindRightColumn uses to find this cell again.
                item.setTag(columnId);
                rightView.addView(item, createLayoutParams(columnId));
            }
            return rightView;
        }

        @Override
        public float getColumnWidthRatio(int columnId) {
            if (columnId == COL_ID_NAME_CODE) {
                return 0.3f;
            } else if (columnId == COL_ID_CHANGE_TIME) {
                return 0.4f;
            } else if (columnId == COL_ID_MONEY) {
                return 0.3f;
            }
            return 0.3f;
        }

        private String getColumnTitle(Context context, int columnId) {
            // Unknown column ids get an empty title.
            if (columnId == COL_ID_NAME_CODE) {
                return context.getString(R.string.up_clue_rank_name);
            } else if (columnId == COL_ID_CHANGE_TIME) {
                return context.getString(R.string.up_clue_rank_change_time);
            } else if (columnId == COL_ID_MONEY) {
                return context.getString(R.string.up_quote_column_percent);
            }
            return "";
        }
    }
}
