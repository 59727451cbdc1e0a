/*
 * Hosts two money-flow chart tabs, today and history (trend types 100 and 101), and four
 * per-period summary tabs (day types 1 to 4) as child fragments, each group in its own container.
 * A click on a tab label goes through updateTrendTabView or updateDayTabView, which mark the label
 * selected and swap the shown child by detaching the old one and attaching or adding the new one.
 * The new child then gets the current stock. setData reaches only the shown children, while
 * setActiveState reaches all six.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;

/**
 * 行情个股主力资金Fragment
 */
public class MarketStockMoneyFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * Index 0 pairs with the today label and index 1 with the history label, so this order must
     * match mTrendTabView and the indices used in onClick.
     */
    private MarketBaseFragment[] mTrendTabFragments = new MarketBaseFragment[]{MarketStockMoneyTrendFragment.instance(100), MarketStockMoneyTrendFragment.instance(101)};
    private TextView[] mTrendTabView;

    /**
     * Entries pair by index with mDayTypes and with the day1, day3, day5 and day10 labels; each
     * type reaches its fragment as the "type" argument.
     */
    private MarketBaseFragment[] mDayTabFragments = new MarketBaseFragment[]{new MarketStockMoneyDayFragment(), new MarketStockMoneyDayFragment(), new MarketStockMoneyDayFragment(), new MarketStockMoneyDayFragment()};
    private int[] mDayTypes = new int[]{1, 2, 3, 4};
    private TextView[] mDayTabView;

    /**
     * -1 means no child shown yet. The show methods read these indices to find the fragment to
     * detach, and the update methods use them to ignore a click on the tab already shown.
     */
    private int mCurrentTrendTabIndex = -1;
    private int mCurrentDayTabIndex = -1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_money_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_money);
    }

    @Override
    public void initView(View view) {
        mTrendTabView = new TextView[2];
        mTrendTabView[0] = (TextView) view.findViewById(R.id.up_market_money_trend_tab_today);
        mTrendTabView[1] = (TextView) view.findViewById(R.id.up_market_money_trend_tab_history);
        for (int i = 0; i < mTrendTabView.length; ++i) {
            mTrendTabView[i].setOnClickListener(this);
        }
        // Because mCurrentTrendTabIndex starts at -1, this first selection is never skipped and
        // adds the today chart.
        updateTrendTabView(0);

        mDayTabView = new TextView[4];
        mDayTabView[0] = (TextView) view.findViewById(R.id.up_market_tab_day1);
        mDayTabView[1] = (TextView) view.findViewById(R.id.up_market_tab_day3);
        mDayTabView[2] = (TextView) view.findViewById(R.id.up_market_tab_day5);
        mDayTabView[3] = (TextView) view.findViewById(R.id.up_market_tab_day10);

        for (int i = 0; i < mDayTabView.length; ++i) {
            mDayTabView[i].setOnClickListener(this);

            // Every day fragment gets its Bundle in this loop, before updateDayTabView(0) adds the
            // first one, so its onCreate already sees the type.
            Bundle args = new Bundle();
            args.putInt("type", mDayTypes[i]);
            mDayTabFragments[i].setArguments(args);
        }
        updateDayTabView(0);
    }

    @Override
    public void setActiveState(boolean state) {
        super.setActiveState(state);
        // Hidden children get the state as well as the shown ones.
        for (MarketBaseFragment fragment : mTrendTabFragments) {
            fragment.setActiveState(state);
        }
        for (MarketBaseFragment fragment : mDayTabFragments) {
            fragment.setActiveState(state);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_money_trend_tab_today) {
            updateTrendTabView(0);
        } else if (v.getId() == R.id.up_market_money_trend_tab_history) {
            updateTrendTabView(1);
        } else if (v.getId() == R.id.up_market_tab_day1) {
            updateDayTabView(0);
        } else if (v.getId() == R.id.up_market_tab_day3) {
            updateDayTabView(1);
        } else if (v.getId() == R.id.up_market_tab_day5) {
            updateDayTabView(2);
        } else if (v.getId() == R.id.up_market_tab_day10) {
            updateDayTabView(3);
        }
    }

    @Override
    public void startRefreshData(int delayMs) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void setData(UPMarketData data) {
        super.setData(data);
        // Only the shown trend and day fragments get new data here; a hidden fragment receives
        // mData when its tab is shown.
        setShownFragmentData(mTrendTabFragments, mCurrentTrendTabIndex, data);
        setShownFragmentData(mDayTabFragments, mCurrentDayTabIndex, data);
    }

    /**
     * An index out of range, including -1 before any tab is shown, or a fragment not yet added is
     * skipped.
     */
    private static void setShownFragmentData(MarketBaseFragment[] fragments, int index, UPMarketData data) {
        if (index >= 0 && index < fragments.length) {
            MarketBaseFragment fragment = fragments[index];
            if (fragment.isAdded()) {
                fragment.setData(data);
            }
        }
    }

    private void updateTrendTabView(int index) {
        if (mCurrentTrendTabIndex == index) {
            return;
        }
        for (int i = 0; i < mTrendTabView.length; ++i) {
            if (i == index) {
                mTrendTabView[i].setSelected(true);
            } else {
                mTrendTabView[i].setSelected(false);
            }
        }

        showTrendFragment(index);
    }

    private void showTrendFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment currentFragment = mCurrentTrendTabIndex < 0 ? null : mTrendTabFragments[mCurrentTrendTabIndex];
        Fragment newFragment = mTrendTabFragments[index];

        // Detach keeps the instance in the child manager, so switching back takes the isDetached
        // branch and reattaches it rather than adding a second copy. Only a fragment never added
        // goes through add.
        if (currentFragment != null && currentFragment != newFragment && currentFragment.isAdded()) {
            transaction.detach(currentFragment);
        }
        if (newFragment.isDetached()) {
            transaction.attach(newFragment);
        } else if (!newFragment.isAdded()) {
            transaction.add(R.id.up_market_stock_money_trend_container, newFragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after state has been saved, at
        // the cost that such a switch may not be restored.
        transaction.commitAllowingStateLoss();
        mCurrentTrendTabIndex = index;

        // The commit runs later, so the child may get this call before its view exists; it keeps
        // mData and applies it when its view is built.
        mTrendTabFragments[index].setData(mData);
    }

    private void updateDayTabView(int index) {
        if (mCurrentDayTabIndex == index) {
            return;
        }
        for (int i = 0; i < mDayTabView.length; ++i) {
            if (i == index) {
                mDayTabView[i].setSelected(true);
            } else {
                mDayTabView[i].setSelected(false);
            }
        }

        showDayFragment(index);
    }

    private void showDayFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment currentFragment = mCurrentDayTabIndex < 0 ? null : mDayTabFragments[mCurrentDayTabIndex];
        Fragment newFragment = mDayTabFragments[index];

        // Same swap as the trend tabs, into the day container.
        if (currentFragment != null && currentFragment != newFragment && currentFragment.isAdded()) {
            transaction.detach(currentFragment);
        }
        if (newFragment.isDetached()) {
            transaction.attach(newFragment);
        } else if (!newFragment.isAdded()) {
            transaction.add(R.id.up_market_fragment_container, newFragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentDayTabIndex = index;

        // The newly shown day fragment needs the stock here because setData only reaches the child
        // that was shown at that time.
        mDayTabFragments[index].setData(mData);
    }
}
