/*
 * Hosts two child tabs, transaction and capital, in a panel that is visible only while the current
 * stock has showTabPanel set. The tab buttons switch children through selectTab, which marks the
 * chosen button and then, in one transaction, detaches the old child and attaches or adds the new
 * one. Every stock change is forwarded to both children, shown or not. Hiding the panel returns
 * the selection to the first tab.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quotes.R;

public class StockTabFragment extends com.velrodor.common.BaseTabFragment implements View.OnClickListener {
    private LinearLayout panelLayout;
    private View[] tabViews;
    /**
     * Both children are created once with this fragment and reused, so each keeps its state
     * between switches, and their array order matches tabViews.
     */
    private com.velrodor.common.BaseTabFragment[] tabFragments = new com.velrodor.common.BaseTabFragment[]{new TransTabFragment(), new StockCapitalFragment()};
    /**
     * -1 means no child has been added yet, so the first selectTab(0) from initView is not
     * skipped.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_stock_tab_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.up_market_stock_tab_title);
    }

    @Override
    public void initView(View v) {
        panelLayout = v.findViewById(R.id.up_market_stock_detail_tab_layout);

        tabViews = new View[] {v.findViewById(R.id.up_market_stock_detail_tab_transaction_btn), v.findViewById(R.id.up_market_stock_detail_tab_capital_btn)};
        for (View item : tabViews) {
            item.setOnClickListener(this);
        }

        selectTab(0);
    }

    @Override
    public void onStockChanged(StockQuote quote) {
        // Both flags are read before super so the old and new panel states can be compared, and
        // the panel is refreshed only when its visibility actually changes.
        boolean oldVisible = stockData != null && stockData.showTabPanel;
        boolean newVisible = quote != null && quote.showTabPanel;

        super.onStockChanged(quote);

        if (oldVisible != newVisible && isInForeground()) {
            refreshPanel();
        }

        for (com.velrodor.common.BaseTabFragment item : tabFragments) {
            item.onStockChanged(quote);
        }
    }

    @Override
    public void loadData(int state) {
        // States 1 and 2 both re-evaluate the panel's visibility from the current stock.
        if (state == 1) {
            refreshPanel();
        } else if (state == 2) {
            refreshPanel();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.up_market_stock_detail_tab_transaction_btn) {
            selectTab(0);

            TeachAnalytics.trackCount("ggxqy07001");
        } else if (id == R.id.up_market_stock_detail_tab_capital_btn) {
            selectTab(1);

            TeachAnalytics.trackCount("ggxqy07002");
        }
    }

    @Override
    public void onStopped() {
    }

    private void refreshPanel() {
        if (stockData != null && stockData.showTabPanel) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    private void showPanel() {
        if (panelLayout != null) {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidePanel() {
        if (panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
        }
        // If the second tab was selected when the panel hides, the first tab is selected again so
        // it is the one shown when the panel returns.
        if (currentTab > 0) {
            selectTab(0);
        }
    }

    private void selectTab(int index) {
        // Reselecting the current tab does nothing, which avoids an empty fragment transaction.
        if (currentTab == index) {
            return;
        }

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }

        switchFragment(index);
    }

    private void switchFragment(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment oldFragment = currentTab < 0 ? null : tabFragments[currentTab];
        int fragmentGroupId = R.id.up_market_stock_detail_tab_container;

        // 获取即将切换成的Fragment
        Fragment newFragment = tabFragments[index];

        // 将正在显示的Fragment隐藏
        if (oldFragment != null && oldFragment != newFragment && oldFragment.isAdded()) {
            // Detaching rather than removing keeps the fragment in the manager, so on its next
            // selection isDetached is true and it is attached again instead of being added a
            // second time.
            ft.detach(oldFragment);
        }

        // 如果即将切换成的Fragment还未显示，则将其添加到FragmentGroup里面
        if (newFragment.isDetached()) {
            ft.attach(newFragment);
        } else if (!newFragment.isAdded()) {
            ft.add(fragmentGroupId, newFragment);
        }

        // commit runs later on the main thread, but currentTab is updated at once, so a repeated
        // click on the same button is ignored.
        ft.commit();

        currentTab = index;
    }
}
