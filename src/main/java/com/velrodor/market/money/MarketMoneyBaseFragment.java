/*
 * Base for the money-ranking list fragments: startRefreshData(int) builds a StockQuery and hands
 * it to the subclass's startRefreshData(StockQuery), which fetches the rows. For TYPE_OPTIONAL the
 * query holds the user's optional stocks; for any other type it asks for the top 100 rows. The
 * sort column and order go into the query, so local sorting does nothing. Subclasses share mType,
 * mTitle, mKeepRefreshing and a lazily created mMonitor, which stopRefreshData stops.
 */
package com.velrodor.market.money;

import android.content.Context;
import android.view.View;

import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.List;

/**
 * 资金监理基类
 *
 */
abstract class MarketMoneyBaseFragment<T> extends MarketL2BaseFragment<T> implements View.OnClickListener, OptionalCallbacks.OptionalChangeCallback {
    /**
     * Negative sentinel types. Subclasses may use other values of mType as plain query types.
     */
    public static final int TYPE_OPTIONAL = -1;
    public static final int TYPE_HS = -2;

    /**
     * Stays TYPE_OPTIONAL when a factory sets only the keep-refreshing flag.
     */
    protected int mType = TYPE_OPTIONAL;
    protected String mTitle;
    protected boolean mKeepRefreshing;
    protected MarketMonitor mMonitor;

    private UPEmptyView mOptionalEmptyView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_money_base_fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mOptionalEmptyView = (UPEmptyView) rootView.findViewById(R.id.up_market_empty_no_optional_view);
        mOptionalEmptyView.setButtonClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mOptionalEmptyView) {
            RouteUtils.gotoMarketSearch(getContext());
        }
    }

    @Override
    protected void showEmptyView() {
        super.showEmptyView(getResources().getString(R.string.up_market_stock_main_money_no_data));
        // When the no-optional view is showing, the generic empty view and the list are hidden, so
        // only one empty state appears.
        if (mOptionalEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startRefreshData(int mask) {
        // Stops any running monitor first, so repeated refreshes never stack subscriptions.
        stopRefreshData();

        StockQuery query = new StockQuery();
        if (mType == TYPE_OPTIONAL) {
            List<OptionalStock> optionalStocks = OptionalHelper.getOptionals(getContext());
            // A null or empty optional list shows the dedicated empty view, clears the rows and
            // sends no request.
            boolean isEmpty = optionalStocks == null || optionalStocks.isEmpty();
            mOptionalEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (isEmpty) {
                setDataList(null);
                return;
            }
            for (OptionalStock stock : optionalStocks) {
                query.add(stock.marketId, stock.stockCode);
            }
        } else {
            // Non-optional types carry no stock list and ask for the first 100 ranked rows of that
            // type.
            query.setWantNum(100);
        }
        // The header index is turned into the subclass's column id, so ordering is done on the
        // request side.
        query.setSortColumn(getSortColumn(getSortColumnIndex()));
        query.setSortOrder(mSortType);
        query.setType(mType);
        startRefreshData(query);
    }
    abstract void startRefreshData(StockQuery query);
    abstract int getSortColumn(int sortColumn);

    @Override
    public void stopRefreshData() {
        super.stopRefreshData();
        if (mMonitor != null) {
            // Uses id -1, the same id subclasses pass when starting a monitor.
            mMonitor.stopMonitor(-1);
        }
    }

    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }

    @Override
    public void sortData(List<T> dataList, int sortColumn, int sortType) {
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> optionalStockList) {
        // Hidden tabs ignore changes to the optional list and refresh when they next load; mask 0
        // reruns the full query.
        if (isVisibleToUser()) {
            startRefreshData(0);
        }
    }
}
