/*
 * Shows a prompt, at most once per installed app version, asking a logged-out user who has
 * watchlist stocks to log in. The constructor is private, so checkAndShow is the only entry point:
 * it decides whether to show, then creates and shows the dialog. In the dialog, the confirm button
 * opens the login screen, and both buttons close it.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.OptionalStock;

import java.util.List;

/**
 * 自选同步登录确认提示框，弹出时机：升级后第一次启动下，处于未登录状态，并且有自选数据的话，则弹出提示框。
 */
public class SyncLoginCheckDialog extends Dialog implements View.OnClickListener {

    private SyncLoginCheckDialog(@NonNull Context context) {
        super(context, R.style.UPCommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so the dialog closes only through a button or the back key.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.up_market_sync_optional_login_check);
        findViewById(R.id.up_market_sync_optional_login_cancel).setOnClickListener(this);
        findViewById(R.id.up_market_sync_optional_login_sure).setOnClickListener(this);
        StatsManager.uiEnter("1001001");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_sync_optional_login_sure) {
            // Login is checked again at click time, so a user who logged in meanwhile is not sent
            // to the login screen.
            if (UserApi.getUser(getContext()) == null) {
                RouteUtils.gotoUserLoginActivity(getContext());
            }
            StatsManager.uiClick("1001002");
        }
        dismiss();
    }

    /**
     * 检测并展示登录确认提示框
     *
     * @return 展示提示框返回true，否则false
     */
    public static boolean checkAndShow(Context context) {
        String versionName = MarketSettings.getSyncOptionalLoginCheckVersion(context);
        String currentVersionName = AppProcessUtils.getVersionName(context);
        if (TextUtils.equals(versionName, currentVersionName)) {
            return false;
        }
        // The current version is saved before the login and watchlist checks, so each version gets
        // at most one check. A user who is logged in at the first launch after an upgrade is never
        // prompted for that version, even after logging out later.
        MarketSettings.setSyncOptionalLoginCheckVersion(context, currentVersionName);
        boolean isLogin = UserApi.getUser(context) != null;
        if (isLogin) {
            return false;
        }
        List<OptionalStock> optionalStockList = OptionalHelper.getOptionals(context);
        if (optionalStockList == null || optionalStockList.isEmpty()) {
            return false;
        }
        new SyncLoginCheckDialog(context).show();
        return true;
    }
}
