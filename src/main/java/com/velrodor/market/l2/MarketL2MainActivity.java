/*
 * Shows the level-2 feature menu as an expandable list and routes each item either to
 * MarketL2ListActivity or to a no-access page. All groups are expanded in initView, and
 * onGroupClick consumes group taps so they never collapse. A child tap opens the list screen only
 * when VipPrivileges.isL2 holds; otherwise it opens a web page whose type parameter names the
 * item. updateL2View sets the remaining-days line and the buy button's label and tag. It runs once
 * in initView and again whenever the registered receiver gets a login-state or user-info
 * broadcast.
 */
package com.velrodor.market.l2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.R;
import com.velrodor.sdk.user.UserApi;

public class MarketL2MainActivity extends MarketL2BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private TextView mRemainDaysView;
    private TextView mBuyView;
    private ExpandableListView mListView;

    private L2MainMenuAdapter mAdapter;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_main_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(R.string.up_market_l2_main_title));
        setActionBarRightText(null);

        mRemainDaysView = (TextView) findViewById(R.id.up_market_l2_main_remain_days);
        mBuyView = (TextView) findViewById(R.id.up_market_l2_main_buy_btn);
        TextView srcView = (TextView) findViewById(R.id.up_market_l2_main_src_price);
        // Show the original price struck through
        srcView.setPaintFlags(srcView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mListView = (ExpandableListView) findViewById(R.id.up_market_l2_main_list_view);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mAdapter = new L2MainMenuAdapter(this);
        mListView.setAdapter(mAdapter);
        // Expanded once here; since onGroupClick returns true, these groups stay open.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mBuyView.setOnClickListener(this);
        findViewById(R.id.up_market_l2_main_cs_btn).setOnClickListener(this);

        // Runs after mBuyView is found, since it writes that button's text and tag.
        updateL2View();
        StatsManager.uiEnter("1103");
    }

    private void updateL2View() {
        if (VipPrivileges.isL2(this)) {
            mRemainDaysView.setText(getString(R.string.up_market_l2_remain_days, VipPrivileges.getL2Day(this)));
            mRemainDaysView.setVisibility(View.VISIBLE);
            mBuyView.setText(R.string.up_market_l2_main_renewal);
            // The tag is what onClick reads to tell renewal from first purchase, so it must change
            // together with the label.
            mBuyView.setTag("renew");
        } else {
            mRemainDaysView.setVisibility(View.GONE);
            mBuyView.setText(R.string.up_market_l2_main_buy);
            mBuyView.setTag("buy");
        }
    }

    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction()) || "USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                        updateL2View();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction("USER_INFO_CHANGE_ACTION");
            registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the tap as handled, so the list never toggles the group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child's id is passed on as the data id. For subscribers MarketL2ListActivity looks
        // it up in its own map; for others the same id picks the type parameter in getActivePage.
        if (!VipPrivileges.isL2(this)) {
            UrlNavigator.navigate(this, getActivePage((int)id));
            return false;
        }
        Intent intent = new Intent(this, MarketL2ListActivity.class);
        intent.putExtra(MarketL2ListActivity.KEY_DATA_ID, (int) id);
        startActivity(intent);
        return true;
    }

    /**
     * An id that matches no item leaves the base address with no type parameter.
     */
    private String getActivePage(int id) {
        Uri.Builder uri = Uri.parse("https://a.vendor.example/l2noaccess").buildUpon();
        if (id == R.id.up_market_l2_hysz) {
            uri.appendQueryParameter("type", "hysz");
        } else if (id == R.id.up_market_l2_zjxf) {
            uri.appendQueryParameter("type", "zjxf");
        } else if (id == R.id.up_market_l2_sdtj) {
            uri.appendQueryParameter("type", "sdtj");
        } else if (id == R.id.up_market_l2_zlyd) {
            uri.appendQueryParameter("type", "zlyd");
        } else if (id == R.id.up_market_l2_dyyh) {
            uri.appendQueryParameter("type", "dyyh");
        } else if (id == R.id.up_market_l2_dyeh) {
            uri.appendQueryParameter("type", "dyeh");
        } else if (id == R.id.up_market_l2_hjy) {
            uri.appendQueryParameter("type", "hjy");
        } else if (id == R.id.up_market_l2_pks) {
            uri.appendQueryParameter("type", "pks");
        }
        return uri.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_l2_main_buy_btn) {
            // A signed-out user is sent to login before any payment page opens.
            if (UserApi.getUser(this) == null) {
                RouteUtils.gotoUserLoginActivity(this);
            } else {
                Object tag = v.getTag();
                if ("renew".equals(tag)) {
                    UrlNavigator.navigate(this, "https://pay.vendor.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
                } else {
                    UrlNavigator.navigate(this, "https://pay.vendor.example/unifiedpay/a4b329ff89f8063edca85e3cd30e8cad");
                }
            }
        } else if (v.getId() == R.id.up_market_l2_main_cs_btn) {
            UrlNavigator.navigate(this, "https://kf.vendor.example/app/chat/cs");
        }
    }
}
