/*
 * Activity that hosts a MineFragment with a back button and forwards login, user-info and
 * connectivity broadcasts to it. onCreate creates the fragment and registers the receiver;
 * broadcasts that arrive before the fragment exists are dropped.
 */
package com.velrodor.mine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseActivity;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.main.MineFragment;

/**
 * 我的Activity
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private MineFragment homeFragment;
    /**
     * Last known network availability; each broadcast is compared against it so that repeats of
     * the same state are ignored.
     */
    private boolean isNetworkConnected = false;

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        if (homeFragment == null) {
            return;
        }
        String action = intent.getAction();
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
            homeFragment.onShow();
        } else if ("USER_INFO_CHANGE_ACTION".equals(action)) {
            // Falls back to false when the broadcast carries no isRightChange extra.
            homeFragment.onVisibleChanged(intent.getBooleanExtra("isRightChange", false));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isChange = NetworkUtil.isNetworkAvailable(context);
            // Only a change of state acts. Going from unavailable to available calls onHide, while
            // losing the network just updates the flag.
            if (isNetworkConnected != isChange) {
                if (isChange) {
                    homeFragment.onHide();
                }
                isNetworkConnected = isChange;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.up_common_background_color));
        setContentView(R.layout.mine_activity);
        View backView = findViewById(R.id.mine_back_btn);
        backView.setOnClickListener(this);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.mine_container, homeFragment = new MineFragment());
        trans.commit();

        // Seeded before the receiver is registered, so the first connectivity broadcast is
        // compared with the real current state instead of the false default.
        isNetworkConnected = NetworkUtil.isNetworkAvailable(this);
        registerActivityReceiver("USER_INFO_CHANGE_ACTION", "USER_LOGIN_STATE_CHANGE_ACTION", ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
