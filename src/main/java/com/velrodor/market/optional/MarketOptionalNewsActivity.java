/*
 * Shows optional-stock news as pager tabs, each a MarketOptionalNewsFragment built for the type at
 * the same position in sTypes and titled from a string array resource. The starting tab comes from
 * the launch URI's type query parameter. While the activity is alive, it forwards optional-list
 * changes, regained connectivity and login changes to every tab fragment, and mIsDestroyed stops
 * those callbacks once teardown begins.
 */
package com.velrodor.market.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;
import com.velrodor.market.optional.fragment.MarketOptionalNewsFragment;
import com.velrodor.sdk.user.OptionalCallbacks;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.List;

/**
 * UP资讯主界面
 *
 */
public class MarketOptionalNewsActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    /**
     * News type for each tab position, used to build the fragments and by initIndex to map a type
     * back to a position. The titles array must have no more entries than this, since fragment i
     * takes sTypes[i].
     */
    private static final int[] sTypes = {19, 20, 21};

    private ViewPager mViewPager;
    private MarketOptionalNewsFragment[] mFragments;
    private int mIndex;

    private BroadcastReceiver mReceiver;
    /**
     * Starts true and becomes false only at the end of onCreate. onDestroy sets it back to true
     * first, so callbacks delivered during teardown are ignored.
     */
    private boolean mIsDestroyed = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_optional_news_activity);

        StatsManager.uiEnter("1037");
        findViewById(R.id.up_market_news_back_btn).setOnClickListener(this);
        UPTabLayout tabLayout = findViewById(R.id.up_market_optional_news_tab_layout);
        mViewPager = findViewById(R.id.up_market_optional_news_view_pager);
        String[] titles = getResources().getStringArray(R.array.up_market_optional_news_tab_titles);

        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        mFragments = new MarketOptionalNewsFragment[titles.length];
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = MarketOptionalNewsFragment.instance(sTypes[i]);
            adapter.addFragment(titles[i], mFragments[i]);
        }
        mIndex = initIndex(getIntent());
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mIndex);
        tabLayout.setupWithViewPager(mViewPager);

        mIsDestroyed = false;
        registerReceiver();
        OptionalHelper.addOptionalObserver(this, mObserver);
    }

    private int initIndex(Intent intent) {
        if (intent != null && intent.getData() != null) {
            // Example: type=notice maps to 20, which sits at position 1, so the second tab opens.
            // A missing or unknown value leaves type 0, which matches no entry, and the first tab
            // opens.
            String index = intent.getData().getQueryParameter("type");
            int type = 0;
            if ("news".equals(index)) {
                type = 19;
            } else if ("notice".equals(index)) {
                type = 20;
            } else if ("report".equals(index)) {
                type = 21;
            }
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == type) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.up_market_news_back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        unRegisterReceiver();
        OptionalHelper.removeOptionalObserver(this, mObserver);
        super.onDestroy();
    }

    private OptionalCallbacks.OptionalChangeCallback mObserver = new OptionalCallbacks.OptionalChangeCallback() {
        @Override
        public void onOptionalDataChange(List<OptionalStock> stocks) {
            if (mIsDestroyed) {
                return;
            }
            for (MarketOptionalNewsFragment fragment : mFragments) {
                fragment.onOptionalDataChange();
            }
        }
    };

    private void registerReceiver() {
        // Registers only once; unRegisterReceiver nulls the field, so the receiver could be
        // registered again later.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mIsDestroyed) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // Only regained connectivity is forwarded; losing the network is not
                        // reported to the tabs.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            for (MarketOptionalNewsFragment fragment : mFragments) {
                                fragment.onNetworkAvailable();
                            }
                        }
                    } else if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                        for (MarketOptionalNewsFragment fragment : mFragments) {
                            fragment.onLoginStateChange();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
