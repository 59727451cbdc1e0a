/*
 * Shows a board screen with four link shortcuts that open web pages, above an embedded rise/fall
 * list fragment. Refreshing fetches nothing here: startRefreshData hides the pull indicator at
 * once and only switches the child list's active state.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Build;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.hq.MarketRiseFallFragment;

/**
 * 科创板Fragment。
 */
public class MarketHqKCBFragment extends MarketBaseFragment implements View.OnClickListener {

    private MarketRiseFallFragment mAllKcbFragment;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_kcb_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_kcb_fragment;
    }

    @Override
    public void initView(View rootView) {
        initAllKcbFragment();

        rootView.findViewById(R.id.up_market_kcb_ipo).setOnClickListener(this);
        rootView.findViewById(R.id.up_market_kcb_mfkh).setOnClickListener(this);
        rootView.findViewById(R.id.up_market_kcb_l2).setOnClickListener(this);
        rootView.findViewById(R.id.up_market_kcb_znzg).setOnClickListener(this);

        UPPullToRefreshBase pullToRefreshBase = (UPPullToRefreshBase) rootView.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullToRefreshBase);
    }

    private void initAllKcbFragment() {
        // Below API 16 no child list is created and mAllKcbFragment stays null, which both refresh
        // methods check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mRootView.findViewById(R.id.up_base_ui_nested_scroll_id_content).setVisibility(View.GONE);
            return;
        }

        // The arguments 52 and true are passed as given. The child's own pull-to-refresh is turned
        // off, leaving this fragment's pull view as the only one.
        mAllKcbFragment = MarketRiseFallFragment.newInstance(52, true);
        mAllKcbFragment.setEnablePullToRefresh(false);
        mAllKcbFragment.setActiveState(mIsActiveState);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.up_base_ui_nested_scroll_id_content, mAllKcbFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_kcb_ipo) {
            UrlNavigator.navigate(getContext(), "https://i.example/stiboard");
        } else if (view.getId() == R.id.up_market_kcb_mfkh) {
            UrlNavigator.navigate(getContext(), "https://fintech.example/activity/190712_open/index.html?activity_id=13908");
        } else if (view.getId() == R.id.up_market_kcb_l2) {
            UrlNavigator.navigate(getContext(), "https://l2stock.example/index.html");
        } else if (view.getId() == R.id.up_market_kcb_znzg) {
            UrlNavigator.navigate(getContext(), "https://diagnosis.example/v2");
        }
    }

    @Override
    public void startRefreshData(int flag) {
        // Nothing is loaded here, so the pull indicator is hidden straight away. The child is set
        // active no matter the flag or mIsActiveState.
        hidePullToRefreshView();
        if (mAllKcbFragment != null) {
            mAllKcbFragment.setActiveState(true);
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAllKcbFragment != null) {
            mAllKcbFragment.setActiveState(false);
        }
    }
}
