/*
 * Hosts two independent tab groups. The trend group has two TrendFragment children (1-day and
 * 1-week), and the money-flow group has four MoneyFlowFragment2 children given types 1 to 4. Each
 * group has its own tab views, selected index and container. A tab click goes through select*Tab
 * to show*Fragment, which detaches the old child and attaches or adds the new one through the
 * child fragment manager. Stock changes are forwarded to all six children, and this fragment loads
 * nothing itself.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.market.R;
import com.velrodor.market.dataset.StockQuote;

public class StockDetailTabFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * The child fragments are created along with this fragment and reused on every tab switch,
     * never recreated here.
     */
    private TextView[] trendTabs;
    private BaseTabFragment[] trendFragments = new BaseTabFragment[]{TrendFragment.newInstance(TrendFragment.CHART_TYPE_1_DAY), TrendFragment.newInstance(TrendFragment.CHART_TYPE_1_WEEK)};
    /**
     * -1 means nothing is shown yet. It lets the first selectTrendTab(0) pass the same-index guard
     * and leaves showTrendFragment with no previous child to detach.
     */
    private int selectedTrendIndex = -1;

    private TextView[] moneyTabs;
    private BaseTabFragment[] moneyFragments = new BaseTabFragment[]{new MoneyFlowFragment2(), new MoneyFlowFragment2(), new MoneyFlowFragment2(), new MoneyFlowFragment2()};
    /**
     * Parallel to moneyFragments and moneyTabs: index i gets type fragmentTypes[i]. onClick maps
     * the tab ids type_1..type_4 to indexes 0..3.
     */
    private int[] fragmentTypes = new int[]{1, 2, 3, 4};
    private int selectedMoneyIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.market_stock_money_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_stock_money_title);
    }

    @Override
    public void initView(View root) {
        trendTabs = new TextView[]{root.findViewById(R.id.market_money_trend_tab_1_day), root.findViewById(R.id.market_money_trend_tab_1_week)};
        for (int i = 0; i < trendTabs.length; i++) {
            trendTabs[i].setOnClickListener(this);
        }
        // Selecting tab 0 here commits the first child transaction, so the 1-day trend is placed
        // as soon as the view is set up.
        selectTrendTab(0);

        moneyTabs = new TextView[]{root.findViewById(R.id.market_money_flow_tab_type_1), root.findViewById(R.id.market_money_flow_tab_type_2), root.findViewById(R.id.market_money_flow_tab_type_3), root.findViewById(R.id.market_money_flow_tab_type_4)};
        for (int i = 0; i < moneyTabs.length; i++) {
            moneyTabs[i].setOnClickListener(this);

            // The arguments are set before selectMoneyTab(0) below adds the first child, because
            // MoneyFlowFragment2 reads "type" in its onCreate.
            Bundle args = new Bundle();
            args.putInt("type", fragmentTypes[i]);
            moneyFragments[i].setArguments(args);
        }
        selectMoneyTab(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.market_money_trend_tab_1_day) {
            selectTrendTab(0);
        } else if (view.getId() == R.id.market_money_trend_tab_1_week) {
            selectTrendTab(1);
        } else if (view.getId() == R.id.market_money_flow_tab_type_1) {
            selectMoneyTab(0);
        } else if (view.getId() == R.id.market_money_flow_tab_type_2) {
            selectMoneyTab(1);
        } else if (view.getId() == R.id.market_money_flow_tab_type_3) {
            selectMoneyTab(2);
        } else if (view.getId() == R.id.market_money_flow_tab_type_4) {
            selectMoneyTab(3);
        }
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        super.onStockChanged(quote);
        // Every child is passed the quote, including children never added or currently detached,
        // so whichever tab is picked later has already seen the current stock.
        for (BaseTabFragment fragment : trendFragments) {
            fragment.onStockChanged(quote);
        }
        for (BaseTabFragment fragment : moneyFragments) {
            fragment.onStockChanged(quote);
        }
    }

    /**
     * Empty: loading is left to the child fragments.
     */
    @Override
    public void loadData(int state) {

    }

    @Override
    public void onStopped() {

    }

    private void selectTrendTab(int selected) {
        // Clicking the already selected tab returns here, so no transaction is committed for it.
        if (selectedTrendIndex == selected) return;
        for (int i = 0; i < trendTabs.length; i++) {
            if (i == selected) {
                trendTabs[i].setSelected(true);
            } else {
                trendTabs[i].setSelected(false);
            }
        }
        showTrendFragment(selected);
    }

    private void showTrendFragment(int selected) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Detach keeps the previous child in the manager and tears down its view, so returning to
        // that tab later goes through attach instead of add.
        Fragment prevFragment = selectedTrendIndex < 0 ? null : trendFragments[selectedTrendIndex];
        Fragment currFragment = trendFragments[selected];
        if (prevFragment != null && prevFragment != currFragment && prevFragment.isAdded()) {
            ft.detach(prevFragment);
        }
        // Placement into the container happens only when neither isDetached() nor isAdded() holds.
        if (currFragment.isDetached()) {
            ft.attach(currFragment);
        } else if (!currFragment.isAdded()) {
            ft.add(R.id.market_money_trend_container, currFragment);
        }
        // commit() schedules the transaction rather than running it immediately. The index is
        // updated at once so the next call detaches this child.
        ft.commit();
        selectedTrendIndex = selected;
    }

    private void selectMoneyTab(int selected) {
        if (selectedMoneyIndex == selected) return;
        for (int i = 0; i < moneyTabs.length; i++) {
            if (i == selected) {
                moneyTabs[i].setSelected(true);
            } else {
                moneyTabs[i].setSelected(false);
            }
        }
        showMoneyFragment(selected);
    }

    /**
     * Same detach, attach-or-add and commit sequence as showTrendFragment, but for the money-flow
     * container. A child is added on its first selection and attached on later ones.
     */
    private void showMoneyFragment(int selected) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prevFragment = selectedMoneyIndex < 0 ? null : moneyFragments[selectedMoneyIndex];
        Fragment currFragment = moneyFragments[selected];
        if (prevFragment != null && prevFragment != currFragment && prevFragment.isAdded()) {
            ft.detach(prevFragment);
        }
        if (currFragment.isDetached()) {
            ft.attach(currFragment);
        } else if (!currFragment.isAdded()) {
            ft.add(R.id.market_money_flow_container, currFragment);
        }
        ft.commit();
        selectedMoneyIndex = selected;
    }

}
