/*
 * Hosts a tabbed pager of money pages in one of two modes chosen by instance(). MONEY_TYPE_FLOW
 * fills each tab with a MarketMoneyFlowFragment, and MONEY_TYPE_DDE fills each tab with a
 * MarketMoneyDDEFragment and adds a bar with L2 remaining days and a buy or renew button. Tab i is
 * built from the i-th title string and the i-th code in sTypes. mCurrentPage holds the selected
 * index, so setCurrentPage works before or after the view exists. In DDE mode a receiver
 * registered in onCreateView and removed in onDestroyView refreshes the bar when login or user
 * info changes, and each page change reports getZJFYType() to an optional RightTitleListener.
 */
package com.velrodor.market.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.sdk.user.UserApi;

public class MarketMoneyMainFragment extends MarketBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Action sent locally by the receiver after it has refreshed the L2 bar.
     */
    public static final String ACTION_USER_RIGHT_CHANGED = "ACTION_USER_RIGHT_CHANGED";

    public static final int MONEY_TYPE_FLOW = 0;
    public static final int MONEY_TYPE_DDE = 1;

    // optional, hushen, industry, concept, region
    private static final int[] sTypes = new int[] { -1, -2, 1, 2, 3 };

    private ViewPager mViewPager;
    private TextView mL2RemainDaysView;
    private TextView mL2BuyView;

    private BroadcastReceiver mReceiver;

    private String[] mTabTitles;
    /**
     * Set by instance() before the view is built. initView and both receiver methods branch on it,
     * and getZJFYType returns a name only when it is MONEY_TYPE_FLOW.
     */
    private int mMoneyType = MONEY_TYPE_FLOW;
    /**
     * Index of the selected tab, not a sTypes code. It is kept even while there is no view, so
     * initView can restore it through setCurrentItem.
     */
    private int mCurrentPage;
    /**
     * Cleared in onDestroyView, so the listener must be set again after the view is recreated.
     */
    private RightTitleListener mCallback = null;

    /**
     * Writes the mode into the field that initView reads. Any value other than MONEY_TYPE_DDE
     * builds flow children in initView.
     */
    public static MarketMoneyMainFragment instance(int moneyType) {
        MarketMoneyMainFragment fragment = new MarketMoneyMainFragment();
        fragment.mMoneyType = moneyType;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_money_main_fragment;
    }

    @Override
    public void initView(View view) {
        mL2RemainDaysView = (TextView) view.findViewById(R.id.up_market_money_main_l2_remain_days);
        mL2BuyView = (TextView) view.findViewById(R.id.up_market_money_main_l2_buy_btn);
        // Only DDE mode shows the L2 bar and wires the button. In other modes these views keep
        // their layout visibility and get no click listener.
        if (mMoneyType == MONEY_TYPE_DDE) {
            view.findViewById(R.id.up_market_money_main_l2_buy_group).setVisibility(View.VISIBLE);
            mL2RemainDaysView.setVisibility(View.VISIBLE);
            mL2BuyView.setOnClickListener(this);

            TextView srcPriceView = (TextView) view.findViewById(R.id.up_market_money_main_l2_src_price);
            // ORs the strike-through flag into the existing paint flags, so the other flags are
            // kept.
            srcPriceView.setPaintFlags(srcPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mTabTitles = getResources().getStringArray(R.array.up_market_money_flow_tab_titles);
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
        // One child per title. Tab i pairs title i with sTypes[i], so the title array must follow
        // the same order as sTypes.
        MarketBaseFragment[] fragments = new MarketBaseFragment[mTabTitles.length];
        for (int i = 0; i < fragments.length; i++) {
            if (mMoneyType == MONEY_TYPE_DDE) {
                fragments[i] =  MarketMoneyDDEFragment.instance(sTypes[i], mTabTitles[i]);
            } else {
                fragments[i] = MarketMoneyFlowFragment.instance(sTypes[i], mTabTitles[i]);
            }
            adapter.addFragment(mTabTitles[i], fragments[i]);
        }
        mViewPager = (ViewPager) view.findViewById(R.id.up_market_money_main_view_pager);
        // Must be added before setCurrentItem below. Adding it later would lose the callback and
        // the stat for a restored non-zero page.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentPage);

        UPTabLayout tabLayout = (UPTabLayout) view.findViewById(R.id.up_market_money_main_tab_layout);
        tabLayout.setupWithViewPager(mViewPager);
        if (mMoneyType == MONEY_TYPE_DDE) {
            // Fills the bar from the current privileges once. Later changes arrive through the
            // receiver.
            updateL2View(getContext());
        }
        // Records the first tab when it is shown first; onPageSelected records any other tab
        // selected above and later switches.
        if (mCurrentPage == 0) {
            StatsManager.uiClick("1117", new String[]{mTabTitles[mCurrentPage]});
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Stored before the callback runs, because getZJFYType reads mCurrentPage.
        mCurrentPage = position;
        if (mCallback != null) {
            // Passes null in DDE mode and on the first two tabs. For example, page 3 in flow mode
            // passes concept.
            mCallback.setRightTitleVisibility(getZJFYType());
        }
        StatsManager.uiClick("1117", new String[]{mTabTitles[mCurrentPage]});
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    public void setCallback(RightTitleListener listener) {
        mCallback = listener;
    }

    /**
     * Privileged users see their remaining days and a renew label, and others see the days hidden
     * and a buy label. The tag set here is what onClick reads to choose the payment page.
     */
    private void updateL2View(Context context) {
        if (VipPrivileges.isL2(context)) {
            mL2RemainDaysView.setText(getString(R.string.up_market_l2_remain_days, VipPrivileges.getL2Day(context)));
            mL2RemainDaysView.setVisibility(View.VISIBLE);
            mL2BuyView.setText(R.string.up_market_l2_main_renewal);
            mL2BuyView.setTag("renew");
        } else {
            mL2RemainDaysView.setVisibility(View.GONE);
            mL2BuyView.setText(R.string.up_market_l2_main_buy);
            mL2BuyView.setTag("buy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is tied to the view's lifetime: it is registered here and unregistered in
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerReceiver(getContext());
        return view;
    }

    @Override
    public void startRefreshData(int delay) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCallback = null;
        unRegisterReceiver(getContext());
    }

    private void registerReceiver(Context context) {
        if (mMoneyType != MONEY_TYPE_DDE) {
            return;
        }
        // The null check stops a second call from registering another receiver. unRegisterReceiver
        // resets the field to null.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())
                            || "USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                        // Refreshes the bar first, then announces ACTION_USER_RIGHT_CHANGED
                        // through sendLocalBroadcast.
                        updateL2View(context);
                        sendLocalBroadcast(context, new Intent(ACTION_USER_RIGHT_CHANGED));
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("USER_INFO_CHANGE_ACTION");
            context.registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver(Context context) {
        if (mMoneyType != MONEY_TYPE_DDE) {
            return;
        }
        // A repeated call does nothing. Clearing the field lets registerReceiver create a fresh
        // receiver next time.
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_money_main_l2_buy_btn) {
            // With no logged-in user the button opens login instead of payment, whatever its tag
            // says.
            if (UserApi.getUser(getContext()) == null) {
                RouteUtils.gotoUserLoginActivity(getContext());
            } else {
                // The tag comes from updateL2View: renew for privileged users and buy otherwise.
                if ("renew".equals(v.getTag())) {
                    UrlNavigator.navigate(getContext(), "https://pay.example/unifiedpay/298685a43ce99acf30583248b1133b54");
                } else {
                    UrlNavigator.navigate(getContext(), "https://pay.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
                }
            }
        }
    }

    /**
     * The argument is getZJFYType() for the newly selected page and may be null.
     */
    interface RightTitleListener {
        void setRightTitleVisibility(String stringExtra);
    }

    /**
     * Maps a type name to its sTypes code, then finds that code's index. For example, concept maps
     * to 2, which sits at index 3, so page 3 is shown. An unknown or null name maps to 0, which no
     * sTypes entry holds, so the page stays 0. Without a view only mCurrentPage is set, and
     * initView applies it later.
     */
    void setCurrentPage(String type) {
        int currentPage = 0;
        if ("optional".equals(type)) {
            currentPage = -1;
        } else if ("hushen".equals(type)) {
            currentPage = -2;
        } else if ("industry".equals(type)) {
            currentPage = 1;
        } else if ("concept".equals(type)) {
            currentPage = 2;
        } else if ("region".equals(type)) {
            currentPage = 3;
        }

        int page = 0;
        for (int i = 0; i < sTypes.length; i++) {
            if (sTypes[i] == currentPage) {
                page = i;
                break;
            }
        }
        mCurrentPage = page;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentPage);
        }
    }

    /**
     * Turns the selected index back into a name only in flow mode and only for indexes 2 to 4.
     * Indexes 0 and 1, and every index in DDE mode, return null.
     */
    public String getZJFYType() {
        if (mMoneyType == MONEY_TYPE_FLOW) {
            if (mCurrentPage == 2) {
                return "industry";
            } else if (mCurrentPage == 3) {
                return "concept";
            } else if (mCurrentPage == 4) {
                return "region";
            }
        }
        return null;
    }
}
