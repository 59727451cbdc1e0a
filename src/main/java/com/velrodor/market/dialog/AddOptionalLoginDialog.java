/*
 * Shows a login reminder at most once per 24 hours, created only through checkAndShow, which reads
 * and writes the last check time in MarketSettings and opens the dialog only when UserApi reports
 * no user. Tapping confirm sends a user who is still logged out to the login screen, and either
 * button closes the dialog.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.R;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.sdk.user.UserApi;

public class AddOptionalLoginDialog extends Dialog implements View.OnClickListener {
    private AddOptionalLoginDialog(@NonNull Context context) {
        super(context, R.style.UPCommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.up_market_add_optional_login_check);
        findViewById(R.id.up_market_remind_login_cancel).setOnClickListener(this);
        findViewById(R.id.up_market_remind_login_sure).setOnClickListener(this);

        StatsManager.uiEnter("1016001");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_remind_login_sure) {
            // The user may have logged in while the dialog was open, so the check is repeated
            // before routing.
            if (UserApi.getUser(getContext()) == null) {
                RouteUtils.gotoUserLoginActivity(getContext());
            }
            StatsManager.uiClick("1016002");
        }
        dismiss();
    }

    public void showAllowBadToken() {
        try {
            show();
        } catch (Exception e) {
            // 窗口已失效时忽略显示失败
        }
    }

    public static void checkAndShow(Context context) {
        long currTime = System.currentTimeMillis();
        // Example: a last check at 10:00 yesterday and a current time of 09:00 give 23 hours, so
        // the method returns.
        if (currTime - MarketSettings.getAddOptionalLoginCheckTime(context) < 24 * 60 * 60 * 1000L) {
            return;
        }
        // The time is saved before the login check, so a logged-in user also restarts the 24-hour
        // window.
        MarketSettings.setAddOptionalLoginCheckTime(context, currTime);

        if (UserApi.getUser(context) == null) {
            AddOptionalLoginDialog dialog = new AddOptionalLoginDialog(context);
            dialog.showAllowBadToken();
        }
    }

}
