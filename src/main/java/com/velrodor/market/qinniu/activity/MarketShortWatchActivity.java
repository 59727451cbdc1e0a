/*
 * Hosts a MonitorTabFragment for short-term watching, and first sends users who are not logged in
 * to the login screen. onCreate reads the "type" and "tab" query parameters of the launch URI,
 * passes them to the fragment and places it in the container. Clicking the bar view refreshes the
 * fragment's current tab, and setBarVisible shows or hides that bar. Each resume records an
 * analytics label.
 */
package com.velrodor.market.qinniu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.clue.ui.MonitorTabFragment;
import com.velrodor.sdk.user.UserManager;

/**
 * 短线观察界面
 */
public class MarketShortWatchActivity extends BaseActivity implements View.OnClickListener {
    private MonitorTabFragment monitorTab;
    private View barView;

    /**
     * Needs onCreate to have run past the login check, because that is where barView is assigned.
     */
    public void setBarVisible(boolean visible) {
        if (!visible) {
            barView.setVisibility(View.GONE);
        } else {
            barView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back_btn) {
            finish();
        } else if (id == IdRes.short_watch_bar) {
            monitorTab.refreshCurrentTab();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录时先跳转登录
        if (UserManager.getCurrentUser(this) == null) {
            AppRouter.openLogin(this);
            // Returning here skips the layout and fragment setup, so monitorTab and barView stay
            // unset on this path.
            finish();
            return;
        }

        Intent i = getIntent();
        Uri data;
        String typeHis = null;
        String tab = null;
        // Each parameter stays null when the intent has no data URI or the URI lacks it.
        if (i != null && (data = i.getData()) != null) {
            typeHis = data.getQueryParameter("type");
            tab = data.getQueryParameter("tab");
        }
        setContentView(ResourceIds.activity_short_watch);
        findViewById(IdRes.back_btn).setOnClickListener(this);
        barView = findViewById(IdRes.short_watch_bar);
        barView.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        monitorTab = MonitorTabFragment.newInstance(this, typeHis, tab);
        // replace puts the fragment into the container in place of any fragment already held
        // there.
        fragmentTransaction.replace(IdRes.short_watch_container, monitorTab);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TeachAnalytics.trackLabel("cddp");
    }
}
