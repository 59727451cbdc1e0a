/*
 * Holds two tab strips that each swap one child fragment into their own container. The top strip
 * switches between two TrendFragment pages. The bottom strip switches between four
 * MoneyFlowFragment2 pages, each given a "type" argument from 1 to 4. initView builds the tab
 * TextViews from string arrays and selects index 0 in each strip. Selecting a tab marks it and, in
 * one transaction, removes the previous page and adds or shows the new one. onStockChanged
 * forwards the stock to all six pages whether or not they are attached.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.R;

public class TransTabFragment extends BaseTabFragment {

    /**
     * Built at construction; a page's index equals its tab index.
     */
    private BaseTabFragment[] topPages = new BaseTabFragment[]{
            TrendFragment.newInstance(100),
            TrendFragment.newInstance(101),
    };
    /**
     * One slot per top tab, so top_tab_titles holds at most two entries.
     */
    private TextView[] topTabViews = new TextView[2];
    /**
     * Index-aligned with bottomPages; each value becomes that page's "type" argument.
     */
    private int[] bottomPageTypes = new int[] { 1, 2, 3, 4 };
    private BaseTabFragment[] bottomPages = new BaseTabFragment[] {
            new MoneyFlowFragment2(),
            new MoneyFlowFragment2(),
            new MoneyFlowFragment2(),
            new MoneyFlowFragment2(),
    };
    private TextView[] bottomTabViews = new TextView[4];

    /**
     * -1 means no page shown yet, so the first selectTab(0) passes the same-index check.
     */
    private int topPageIndex = -1;
    private int bottomPageIndex = -1;

    private void initTopTabs(Context context, Resources resources, View rootView) {
        final LinearLayout tabLayout = rootView.findViewById(R.id.topTabLayout);

        String[] tabTitles = resources.getStringArray(R.array.top_tab_titles);

        // Top tabs use fixed width and height from dimens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.market_trans_tab_width),
                resources.getDimensionPixelSize(R.dimen.market_trans_tab_height));

        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabView = createTabView(context, resources, params);
            tabView.setText(tabTitles[i]);
            tabView.setOnClickListener(topTabClickListener);
            topTabViews[i] = tabView;

            tabLayout.addView(tabView);
        }

        selectTopTab(0);
    }

    private void initBottomTabs(Context context, Resources resources, View rootView) {
        final LinearLayout tabLayout = rootView.findViewById(R.id.bottomTabLayout);

        String[] tabTitles = resources.getStringArray(R.array.bottom_tab_titles);

        // Width 0 with weight 1 splits the row equally among bottom tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, resources.getDimensionPixelSize(R.dimen.market_trans_tab_height));
        params.weight = 1f;

        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabView = createTabView(context, resources, params);
            tabView.setText(tabTitles[i]);
            tabView.setOnClickListener(bottomTabClickListener);
            bottomTabViews[i] = tabView;

            tabLayout.addView(tabView);

            Bundle args = new Bundle();
            args.putInt("type", bottomPageTypes[i]);
            // Arguments are set for every page before selectBottomTab adds the first one.
            bottomPages[i].setArguments(args);
        }

        selectBottomTab(0);
    }

    private TextView createTabView(Context context, Resources resources, LinearLayout.LayoutParams params) {
        TextView tabView = new TextView(context);
        tabView.setLayoutParams(params);
        tabView.setBackgroundResource(R.drawable.market_trans_tab_bg);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tabView.setTextColor(resources.getColorStateList(R.color.tab_text_color));
        return tabView;
    }

    private void selectTopTab(int tabIndex) {
        // Reselecting the current tab does nothing and commits no transaction.
        if (topPageIndex == tabIndex) {
            return;
        }

        for (int i = 0; i < topTabViews.length; i++) {
            if (i == tabIndex) {
                topTabViews[i].setSelected(true);
            } else {
                topTabViews[i].setSelected(false);
            }
        }
        switchTopPage(tabIndex);
    }

    private void selectBottomTab(int tabIndex) {
        if (bottomPageIndex == tabIndex) {
            return;
        }

        for (int i = 0; i < bottomTabViews.length; i++) {
            if (i == tabIndex) {
                bottomTabViews[i].setSelected(true);
            } else {
                bottomTabViews[i].setSelected(false);
            }
        }
        switchBottomPage(tabIndex);
    }

    private void switchTopPage(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // The previous page is removed, not hidden, so returning to its tab adds the same instance
        // again and it rebuilds its view.
        Fragment lastFragment = topPageIndex < 0 ? null : topPages[topPageIndex];
        Fragment fragment = topPages[index];
        if (lastFragment != null && lastFragment != fragment) {
            if (lastFragment.isAdded()) {
                ft.remove(lastFragment);
            }
        }
        if (fragment.isHidden()) {
            ft.show(fragment);
        } else if (!fragment.isAdded()) {
            ft.add(R.id.topContainer, fragment);
        }
        // commit runs later on the main thread, while the index is updated at once.
        ft.commit();

        topPageIndex = index;
    }

    /**
     * Same swap as switchTopPage, using bottomPages and bottomContainer.
     */
    private void switchBottomPage(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment lastFragment = bottomPageIndex < 0 ? null : bottomPages[bottomPageIndex];
        Fragment fragment = bottomPages[index];
        if (lastFragment != null && lastFragment != fragment) {
            if (lastFragment.isAdded()) {
                ft.remove(lastFragment);
            }
        }

        if (fragment.isHidden()) {
            ft.show(fragment);
        } else if (!fragment.isAdded()) {
            ft.add(R.id.bottomContainer, fragment);
        }
        ft.commit();

        bottomPageIndex = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_trans_tab_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_trans_tab_title);
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        Resources resources = getResources();
        initTopTabs(context, resources, rootView);
        initBottomTabs(context, resources, rootView);
    }

    @Override
    public void loadData(int loadType) {
    }

    @Override
    public void onStockChanged(StockQuote stock) {
        super.onStockChanged(stock);

        // Pages not currently added also receive the stock, so a later tab switch shows the
        // current one.
        for (BaseTabFragment f : topPages) {
            f.onStockChanged(stock);
        }
        for (BaseTabFragment f : bottomPages) {
            f.onStockChanged(stock);
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Field initializers run at construction, so this listener exists before initTopTabs attaches
     * it.
     */
    private View.OnClickListener topTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is matched by identity to find its tab index.
            if (view == topTabViews[0]) {
                selectTopTab(0);
            } else if (view == topTabViews[1]) {
                selectTopTab(1);
            }
        }
    };

    /**
     * Matches the clicked bottom tab by identity and selects that index.
     */
    private View.OnClickListener bottomTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == bottomTabViews[0]) {
                selectBottomTab(0);
            } else if (view == bottomTabViews[1]) {
                selectBottomTab(1);
            } else if (view == bottomTabViews[2]) {
                selectBottomTab(2);
            } else if (view == bottomTabViews[3]) {
                selectBottomTab(3);
            } else if (view == bottomTabViews[4]) {
                selectBottomTab(4);
            }
        }
    };
}
