/*
 * Hosts two money-trend child fragments, created with 102 and 103, behind two tab views, and keeps
 * only the selected child attached and active. initView wires the tabs, builds the two market
 * entries and shows tab 0. Tab clicks pass through updateTrendTabView to showTabFragment, which
 * swaps the children in one transaction and hands the new one both entries. Refresh start and stop
 * only switch the children's active state.
 */
package com.velrodor.market.grail;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.stock.fragment.MarketStockMoneyTrendFragment;
import com.velrodor.sdk.market.UPMarketData;

public class MarketZLZJFragment extends MarketBaseFragment implements View.OnClickListener {
    private TextView[] mTrendTabView;

    private MarketStockMoneyTrendFragment[] mTabFragments = new MarketStockMoneyTrendFragment[]{
            MarketStockMoneyTrendFragment.instance(102),
            MarketStockMoneyTrendFragment.instance(103), };

    /**
     * Index of the child currently shown. It starts at 0 to match the first showTabFragment call
     * in initView.
     */
    private int mCurrentTabIndex = 0;

    private UPMarketData mTwoData;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_zlzj_fragment;
    }

    @Override
    public void initView(View contentView) {
        mTrendTabView = new TextView[]{
                (TextView) contentView.findViewById(R.id.up_market_money_trend_tab_today),
                (TextView) contentView.findViewById(R.id.up_market_money_trend_tab_history),};

        for (TextView tv : mTrendTabView) {
            tv.setOnClickListener(this);
        }

        // Must run before showTabFragment, because that passes mData and mTwoData to the child.
        initData();

        updateTabView(0);
        showTabFragment(0);
    }

    private void initData() {
        // mData is inherited from MarketBaseFragment and is replaced here with the first of the
        // two fixed entries.
        mData = new UPMarketData();
        mData.status = 1;
        mData.name = "000001";
        mData.status2 = 2;

        mTwoData = new UPMarketData();
        mTwoData.status = 0;
        mTwoData.name = "399001";
        mTwoData.status2 = 2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_money_trend_tab_today) {
            updateTrendTabView(0);
        } else if (v.getId() == R.id.up_market_money_trend_tab_history) {
            updateTrendTabView(1);
        }
    }

    private void updateTabView(int index) {
        for (int i = 0; i < mTrendTabView.length; i++) {
            mTrendTabView[i].setSelected(i == index);
        }
    }

    private void updateTrendTabView(int index) {
        // Clicking the tab that is already selected does nothing.
        if (mCurrentTabIndex == index) {
            return;
        }

        updateTabView(index);
        showTabFragment(index);
    }

    private void showTabFragment(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        MarketStockMoneyTrendFragment currFragment = mTabFragments[mCurrentTabIndex];
        MarketStockMoneyTrendFragment showFragment = mTabFragments[index];
        // On the first call both indexes are 0, so nothing is detached. Otherwise the old child is
        // detached and marked inactive.
        if (currFragment != null && currFragment != showFragment) {
            if (currFragment.isAdded()) {
                transaction.detach(currFragment);
                currFragment.setActiveState(false);
            }
        }
        // A detached child is reattached, and one never added is placed in the container.
        if (showFragment.isDetached()) {
            transaction.attach(showFragment);
        } else if (!showFragment.isAdded()) {
            transaction.add(R.id.up_market_stock_money_trend_container, showFragment);
        }
        // Allowing state loss lets a tab switch commit even after the host's state has been saved.
        transaction.commitAllowingStateLoss();
        mCurrentTabIndex = index;

        // Data and active state are pushed each time a tab is shown, so the child follows the
        // parent's current activity.
        showFragment.setOtherData(mTwoData);
        showFragment.setData(mData);
        showFragment.setActiveState(mIsActiveState);
    }

    @Override
    public void startRefreshData(int type) {
        // Only the child at mCurrentTabIndex is activated; the other is set inactive.
        for (int i = 0; i < mTabFragments.length; i++) {
            mTabFragments[i].setActiveState(i == mCurrentTabIndex);
        }
    }

    @Override
    public void stopRefreshData() {
        for (MarketStockMoneyTrendFragment fragment : mTabFragments) {
            fragment.setActiveState(false);
        }
    }
}
