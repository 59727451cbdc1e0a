/*
 * Base for market lists that load rows in windows of REQUEST_NUMBER, counted from a start
 * position. When scrolling stops, onScrollStateChanged picks a start around the visible rows and
 * calls requestScrollData, which here only records mFromPosition. Subclasses override it to fetch
 * the rows and then call the four-argument setDataList. Each row is a fixed name and code view
 * plus a horizontal row of cells, found by their column title tag and filled by updateView.
 * Because sortDataByRefreshData returns true here, setDataList skips sortData.
 */
package com.velrodor.market.list;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;

import java.util.List;

public abstract class MarketListBaseFragment<T> extends MarketL2BaseFragment<T> {
    /**
     * Start of the last requested window; 0 until a scroll or request sets it.
     */
    protected int mFromPosition;

    protected static final int REQUEST_NUMBER = 30;

    public MarketListBaseFragment() {
        this.mFromPosition = 0;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_list_base_fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A new window is requested only once scrolling stops. It is centred on the visible rows.
        // For example, with rows 40 to 51 visible: visibleNum = 12, half = (30 - 12) / 2 = 9, and
        // the start is 31. Near the top the start is clamped to 0.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleNum = lastVisibleItemPosition - firstVisibleItemPosition + 1;
            int halfRequestNum = (REQUEST_NUMBER - visibleNum) / 2;
            requestScrollData(Math.max(firstVisibleItemPosition - halfRequestNum, 0));
        }
    }

    @Override
    public void setDataList(List<T> dataList) {
        // A call without paging data counts as a success, with -1 for both start and total.
        this.setDataList(dataList, -1, -1, true);
    }

    public void setDataList(List<T> dataList, int fromPosition, int totalNum, boolean isSuccess) {
        if (!isAdded()) {
            return;
        }
        // On success the list is stored even while scrolling, but the method returns before
        // updating the list view or ending the refresh. Rows therefore change only with a response
        // that arrives once scrolling is idle.
        if (isSuccess) {
            mDataList = dataList;
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // Cleared first; for an empty result it stays null, so onItemClick ignores clicks.
            mMarketDataList = null;
            if (dataList == null || dataList.isEmpty()) {
                showEmptyView();
            } else {
                // Local sorting runs only for subclasses that return false from
                // sortDataByRefreshData.
                if (!sortDataByRefreshData()) {
                    sortData(dataList, mSortColumnIndex, mSortType);
                }
                sortMarketData(dataList);
                showRecycleView();
            }
            // The page is set even when it is empty, using the window start and total passed in.
            mListView.setPageData(dataList, fromPosition, totalNum);
        } else if (mDataList == null || mDataList.size() == 0) {
            showErrorView();
        }
        mListView.getRefreshView().onRefreshComplete();
    }

    public void requestScrollData(int fromPosition) {
        this.mFromPosition = fromPosition;
    }

    @Override
    public View onCreateFixedView(Context context, ViewGroup parent) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_l2_column_name_view, parent, false);
        // The fixed column takes the width given for column 0.
        contentView.setLayoutParams(getTitleLayoutParams(0));
        return contentView;
    }

    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        parent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        int itemCount = mListTitles.length;
        // Column 0 is the fixed view, so cells start at 1. Each cell is tagged with its title,
        // which onBindOtherView uses to find it, so titles must differ from one another.
        for (int position = 1; position < itemCount; position++) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.up_market_l2_column_text_view, parent, false);
            contentView.setTag(mListTitles[position]);
            ViewGroup.LayoutParams layoutParams = getTitleLayoutParams(position);
            parent.addView(contentView, layoutParams);
        }
        return parent;
    }

    @Override
    public void onBindFixedView(View viewHolder, T item) {
        updateFixedView((TextView) viewHolder.findViewById(R.id.up_market_name), (TextView) viewHolder.findViewById(R.id.up_market_code), item);
    }

    @Override
    public void onBindOtherView(View viewHolder, T item) {
        int itemCount = mListTitles.length;
        for (int position = 1; position < itemCount; position++) {
            TextView textView = (TextView) viewHolder.findViewWithTag(mListTitles[position]);
            // A null item shows -- in the primary colour instead of calling updateView.
            if (item == null) {
                textView.setText("--");
                textView.setTextColor(getResources().getColor(R.color.up_common_primary_color));
            } else {
                updateView(textView, position, item);
            }
        }
    }

    @Override
    public void onItemClick(List<T> dataList, int pos) {
        // Opens the stock page from mMarketDataList, not from dataList, and ignores positions
        // outside its range.
        if (mMarketDataList == null || pos < 0 || pos >= mMarketDataList.size()) {
            return;
        }
        MarketNavigator.startStockActivity(getContext(), mMarketDataList, pos);
    }

    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }
}
