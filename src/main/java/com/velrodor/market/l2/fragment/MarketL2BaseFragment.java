/*
 * Base for list screens that show rows of T in a MarketFixedColumnView: column 0 stays fixed,
 * columns 1 onward scroll, and each scrolling column has a clickable header that sorts the rows.
 * initView wires the views, headers, refresh and a scroll listener, while subclasses supply
 * titles, layout params, sorting and cell binding. New data enters through setDataList. It defers
 * work while the list scrolls, sorts locally unless sortDataByRefreshData asks for a new request,
 * and builds a parallel UPMarketData list in the same order for opening a stock on click. It also
 * switches between the list, empty, error and loading states. mDataList, mSortColumnIndex and
 * mSortType are shared by header clicks, sorting and binding.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketFixedColumnAdapter;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.view.MarketFixedColumnView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.price.IndexQuote;
import com.velrodor.sdk.market.price.MoneyRank;
import com.velrodor.sdk.market.price.QuoteBase;

import java.util.ArrayList;
import java.util.List;

public abstract class MarketL2BaseFragment<T> extends MarketBaseFragment implements MarketFixedColumnAdapter.FixedColumnCallback<T>, MarketFixedColumnView.ItemActionListener<T> {

    protected MarketFixedColumnView<T> mListView;

    protected UPEmptyView mEmptyView;
    private ProgressBar mProgressBar;
    // 2 = descending, 1 = ascending, 0 = none
    protected int mSortType = 2;

    private boolean mEnablePullToRefresh = true;

    /**
     * Index into mListTitles of the sorted column. It is set from getDefaultSortColumnIndex in
     * initView and from header clicks, and it is passed to sortData.
     */
    protected int mSortColumnIndex;
    /**
     * Header of the sorted column, kept so its arrow can be reset when another header is clicked.
     * It stays null if the sort index matches no header.
     */
    private TextView mSortColumnView;
    private View[] mTitleViews;

    protected String[] mListTitles;
    boolean mIsRequesting;


    protected int mLargerTextSize;
    protected int mSmallerTextSize;
    protected int mMiddleTextSize;

    /**
     * Rows converted to UPMarketData in the same order as the last sorted data, so a click
     * position maps to the same stock. onItemClick hands this list to MarketNavigator.
     */
    protected ArrayList<UPMarketData> mMarketDataList;

    /**
     * Updated by mScrollListener. setDataList defers layout while this is not idle.
     */
    protected int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Set when data arrives during a scroll. The next idle scroll state replays setDataList with
     * the stored list.
     */
    private boolean mShouldLayout;

    protected void setListViewVisibility(int visibility) {

        mListView.setVisibility(visibility);
    }

    protected List<T> mDataList;

    @Override
    public void stopRefreshData() {
    }

    public abstract String[] getListTitles();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_l2_common_fragment;
    }

    /**
     * Implementations must sort in place, because callers keep using the same list reference after
     * the call.
     */
    public abstract void sortData(List<T> data, int sortColumn, int sortType);

    /**
     * Returning true makes header clicks request fresh data and makes setDataList skip local
     * sorting.
     */
    public boolean sortDataByRefreshData() {
        return false;
    }

    /**
     * With fewer than three titles no header matches index 2, so mSortColumnView stays null and
     * refreshSort does nothing.
     */
    public int getDefaultSortColumnIndex() {
        return 2;
    }

    @Override
    public void initView(View parentView) {
        // Must be set before initColumnTitleView, because onCreateTitleView compares each position
        // with this index to attach the initial sort arrow.
        mSortColumnIndex = getDefaultSortColumnIndex();

        mProgressBar = (ProgressBar) parentView.findViewById(R.id.up_market_progress_bar);
        mEmptyView = (UPEmptyView) parentView.findViewById(R.id.up_market_empty_view);
        mListView = (MarketFixedColumnView) parentView.findViewById(R.id.up_market_list_view);
        mListView.enableMask(isMaskEnable());
        mListView.setCallback(this, this);
        mListView.getRefreshView().setOnRefreshListener(this);
        if (mEmptyView != null) {
            mListView.getRefreshView().setEmptyView(mEmptyView);
        }
        mListView.setData(mDataList);

        // onCreateOtherView and onBindOtherView size their loops from this array, so it must be
        // read before headers and rows are built.
        mListTitles = getListTitles();

        initColumnTitleView();
        // Applies a value that may have been set before the view existed, since
        // setEnablePullToRefresh only touches the list when mListView is non-null.
        setEnablePullToRefresh(mEnablePullToRefresh);

        // 获取字体大小
        mLargerTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_larger_text_size);
        mSmallerTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_smaller_text_size);
        mMiddleTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_fixed_column_middle_text_size);

        // 设置滚动监听
        mListView.getRefreshView().getRefreshableView().removeOnScrollListener(mScrollListener);
        // Removing the listener first keeps it from being registered twice if initView runs again
        // on the same RecyclerView.
        mListView.getRefreshView().getRefreshableView().addOnScrollListener(mScrollListener);
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The state is recorded before delegating, so a setDataList replay from the hook sees
            // idle and does not defer again.
            mScrollState = newState;
            MarketL2BaseFragment.this.onScrollStateChanged(recyclerView, newState);
        }
    };

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Replays only when a deferred update is pending. The replay goes through setDataList with
        // fromNetwork true, which clears mShouldLayout and completes the refresh indicator.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mShouldLayout) {
            setDataList(mDataList);
        }
    }

    public void setEnablePullToRefresh(boolean enablePullToRefresh) {
        mEnablePullToRefresh = enablePullToRefresh;
        if (mListView != null) {
            mListView.getRefreshView().setMode(enablePullToRefresh ? UPPullToRefreshBase.Mode.PULL_FROM_START : UPPullToRefreshBase.Mode.DISABLED);
            // Nested scrolling is enabled only while pull-to-refresh is off.
            mListView.getRefreshView().setEnableNestedScroll(!enablePullToRefresh);
        }
    }

    private void initColumnTitleView() {
        // One header and one layout-params entry per title, indexed like mListTitles.
        ViewGroup.LayoutParams[] layoutParams = new ViewGroup.LayoutParams[mListTitles.length];
        mTitleViews = new View[mListTitles.length];
        for (int i = 0; i < mListTitles.length; i++) {
            View titleView = onCreateTitleView(i, mListTitles[i]);
            // The integer tag is what mTitleOnClickListener reads back as the column index.
            titleView.setTag(i);
            // Column 0 gets no click listener, so the fixed first column never becomes the sort
            // column through a click.
            if (i > 0) {
                titleView.setOnClickListener(mTitleOnClickListener);
            }
            layoutParams[i] = getTitleLayoutParams(i);
            mTitleViews[i] = titleView;
        }
        mListView.initTitleView(mTitleViews, layoutParams, 1);
    }

    private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int column = (int) v.getTag();
            TextView lastSortColumn = mSortColumnView;
            // This cast holds only because onCreateTitleView returns a TextView; an override must
            // keep returning one for clickable columns.
            TextView sortColumn = (TextView) v;
            int oldColumn = mSortColumnIndex;

            // Example: with column 3 sorted descending (2), clicking column 3 again yields 1 and
            // only its arrow changes. Clicking column 4 instead yields 2, resets column 3 to the
            // neutral icon and moves mSortColumnView to column 4.
            mSortType = sortType(oldColumn, column, mSortType);

            if (oldColumn != column && lastSortColumn != null) {
                lastSortColumn.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(0), null);
            }
            sortColumn.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            mSortColumnView = sortColumn;
            mSortColumnIndex = column;

            // When the data source does the sorting, a new request replaces local sorting.
            // Otherwise the held list is re-sorted through setDataList, which still defers while
            // scrolling.
            if (sortDataByRefreshData()) {
                startRefreshData(0);
            } else {
                setDataList(mDataList);
                onSortDataChanged();
            }
        }
    };

    protected int sortType(int oldColumn, int column, int sortType) {
        // Clicking the same column toggles between 2 and 1, and a type of 0 becomes 2. A different
        // column always starts at 2.
        return (oldColumn == column) ? (sortType == 2 ? 1 : 2) : 2;
    }

    public void onSortDataChanged() {
    }

    public View onCreateTitleView(int pos, String title) {
        // Inflated without a parent, so its size comes from getTitleLayoutParams through
        // initTitleView rather than from the layout root.
        TextView titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.up_market_l2_title_view, null);
        titleView.setText(title);
        // Column 0 is left aligned with start padding, and its compound drawables are cleared.
        if (pos == 0) {
            titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.up_market_base_item_padding), 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // If the sort index is 0, the arrow set here replaces the drawables cleared above.
        if (pos == mSortColumnIndex) {
            mSortColumnView = titleView;
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
        }
        return titleView;
    }

    public View getTitleViewAt(int pos) {
        // Returns null before initColumnTitleView has run or for an out-of-range position.
        if (mTitleViews != null && pos >= 0 && pos < mTitleViews.length) {
            return mTitleViews[pos];
        }
        return null;
    }

    public abstract ViewGroup.LayoutParams getTitleLayoutParams(int pos);

    public int getSortColumnIndex() {
        return mSortColumnIndex;
    }

    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    protected List<T> getDataList() {
        return mDataList;
    }


    protected void refreshSort() {
        // Nothing is re-sorted when no header matched the sort index, for example before initView
        // builds the headers.
        if (mSortColumnView == null) {
            return;
        }
        mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
        // Works on the held list directly, without the scroll deferral or the empty check that
        // setDataList applies.
        sortData(mDataList, mSortColumnIndex, mSortType);
        sortMarketData(mDataList);
        mListView.setData(mDataList);
        onSortDataChanged();
    }

    private Drawable getSortDrawable(int sortType) {
        Drawable drawable;
        // Any value other than 2 or 1, including 0, gives the neutral icon.
        if (sortType == 2) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.up_market_icon_sort_descend);
        } else if (sortType == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.up_market_icon_sort_ascend);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.up_market_icon_sort_none);
        }
        return drawable;
    }

    /**
     * The stock's market and code (where the row has them), status and name are copied. Types
     * other than these three leave marketData untouched.
     */
    public void updateMarketData(T data, UPMarketData marketData) {
        if (data instanceof MoneyRank) {
            MoneyRank moneyRank = (MoneyRank) data;
            marketData.setCode = moneyRank.setCode;
            marketData.code = moneyRank.code;
            marketData.status = moneyRank.status;
            marketData.name = moneyRank.name;
        } else if (data instanceof QuoteBase) {
            QuoteBase stockQuote = (QuoteBase) data;
            marketData.status = stockQuote.status;
            marketData.name = stockQuote.name;
        } else if (data instanceof IndexQuote) {
            IndexQuote indexQuote = (IndexQuote) data;
            marketData.setCode = indexQuote.setCode;
            marketData.code = indexQuote.code;
            marketData.status = indexQuote.status;
            marketData.name = indexQuote.name;
        }
    }

    /**
     * Null or empty input leaves mMarketDataList unchanged. Because setDataList clears it
     * beforehand, the list is null after an empty update.
     */
    protected void sortMarketData(List<T> items) {
        if (items != null && !items.isEmpty()) {
            mMarketDataList = new ArrayList<>(items.size());
            for (T t : items) {
                UPMarketData mData;
                // Rows that already are UPMarketData are reused by reference. Other rows get a new
                // UPMarketData filled by updateMarketData.
                if (t instanceof UPMarketData) {
                    mData = (UPMarketData) t;
                } else {
                    mData = new UPMarketData();
                    updateMarketData(t, mData);
                }
                mMarketDataList.add(mData);
            }
        }
    }

    public void setDataList(List<T> items) {
        setDataList(items, true);
    }

    public void setDataList(List<T> items, boolean fromNetwork) {
        // Does nothing once the fragment is detached, and the refresh indicator is not completed
        // in that case.
        if (!isAdded()) {
            return;
        }
        if (fromNetwork) {
            // The list is stored before the scroll check, so the deferred replay in
            // onScrollStateChanged uses the newest list.
            mDataList = items;
            // Returns early without onRefreshComplete; the replay at idle completes the refresh.
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                mShouldLayout = true;
                return;
            }
            mShouldLayout = false;
            // Cleared here so a stale conversion cannot outlive an empty update; sortMarketData
            // rebuilds it for non-empty lists.
            mMarketDataList = null;
            if (items == null || items.isEmpty()) {
                showEmptyView();
            } else {
                // Skipped when sorting comes from the request, in which case items keep their
                // arrival order.
                if (!sortDataByRefreshData()) {
                    sortData(items, mSortColumnIndex, mSortType);
                }
                // Must follow sortData so the converted list matches the displayed order that
                // click positions refer to.
                sortMarketData(items);
                showRecycleView();
            }
            mListView.setData(items);
        } else {
            // This path never replaces mDataList. Existing rows stay visible, and the network
            // error view appears only when nothing is held.
            if (mDataList == null || mDataList.size() == 0) {
                showErrorView();
            }
        }
        mListView.getRefreshView().onRefreshComplete();
    }

    @Override
    public View onCreateFixedView(Context context, ViewGroup parent) {
        View columnNameView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_l2_column_name_view, parent, false);
        // Uses column 0's params so the fixed cell lines up with the first header.
        columnNameView.setLayoutParams(getTitleLayoutParams(0));
        return columnNameView;
    }

    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout llColumn = new LinearLayout(context);
        llColumn.setOrientation(LinearLayout.HORIZONTAL);
        llColumn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        int listTitleSize = mListTitles.length;

        // Starts at 1 because column 0 is the fixed view. Each cell is tagged with its column
        // title so onBindOtherView can find it again.
        for (int i = 1; i < listTitleSize; i++) {
            View view = onCreateView(context, llColumn, i);
            view.setTag(mListTitles[i]);
            llColumn.addView(view, getTitleLayoutParams(i));
        }
        return llColumn;
    }

    public View onCreateView(Context context, ViewGroup parent, int pos) {
        return LayoutInflater.from(context).inflate(R.layout.up_market_l2_column_text_view, parent, false);
    }

    @Override
    public void onBindFixedView(View view, T t) {
        if (t == null) {
            return;
        }
        updateFixedView((TextView) view.findViewById(R.id.up_market_name), (TextView) view.findViewById(R.id.up_market_code), t);
    }

    @Override
    public void onBindOtherView(View view, T t) {
        if (t == null) {
            return;
        }
        int listTitleSize = mListTitles.length;
        for (int i = 1; i < listTitleSize; i++) {
            // findViewWithTag returns the first view with an equal tag, so titles must be distinct
            // for each column to get its own cell.
            updateView(view.findViewWithTag(mListTitles[i]), i, t);
        }
    }

    @Override
    public void onItemClick(List<T> items, int position) {
        // position indexes mMarketDataList, which matches the shown row order because it is built
        // after sorting; items is not used.
        MarketNavigator.startStockActivity(getContext(), mMarketDataList, position);
    }

    @Override
    public void onItemLongClick(View view, List<T> items, int position) {

    }

    public boolean isMaskEnable() {
        return true;
    }

    protected void showEmptyView() {
        showEmptyView(null);
    }

    protected void showEmptyView(String toastMsg) {
        if (!isAdded()) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        // The header row is hidden while the empty view covers the list.
        mListView.setTitleViewVisibility(View.GONE);
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeData, toastMsg);
        mProgressBar.setVisibility(View.GONE);
    }


    protected void showErrorView() {
        if (!isAdded()) {
            return;
        }
        // The retry click shows the progress bar and calls startRefreshData(0).
        mEmptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                startRefreshData(0);
            }
        });
        mListView.setVisibility(View.VISIBLE);
        mListView.setTitleViewVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }


    protected void showRecycleView() {
        if (!isAdded()) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setTitleViewVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        if (!isAdded()) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        // This hides the list itself, unlike the empty and error states, which keep the list
        // visible with only its header hidden.
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void updateTextSize(TextView view) {
        // Text of 10 or more characters uses the smaller size, 8 or 9 the middle size, and up to 7
        // the larger size. For example, an 8-character value gets mMiddleTextSize. The sizes are
        // already pixels, hence COMPLEX_UNIT_PX.
        if (view.length() > 9) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallerTextSize);
        } else if (view.length() > 7) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMiddleTextSize);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLargerTextSize);
        }
    }

    /**
     * Marks 1 to 4 each map to one label drawable, and any other mark returns null, so callers
     * must accept a null drawable.
     */
    protected Drawable getStockTagDrawable(Context context, int mark) {
        Drawable drawable = null;
        if (mark == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.up_market_stock_label_rzrq_ic);
        } else if (mark == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.up_market_stock_label_xg_ic);
        } else if (mark == 3) {
            drawable = ContextCompat.getDrawable(context, R.drawable.up_market_stock_label_cxg_ic);
        } else if (mark == 4) {
            drawable = ContextCompat.getDrawable(context, R.drawable.up_market_stock_label_gzy_ic);
        }
        return drawable;
    }

    /**
     * Fills the fixed column's name and code views for one row; onBindFixedView calls it only with
     * non-null data.
     */
    public abstract void updateFixedView(TextView nameTV, TextView codeTV, T data);

    /**
     * Called once for each scrolling column, with pos from 1 to the title count minus 1 and the
     * cell found by its title tag.
     */
    public abstract void updateView(View view, int pos, T data);
}
