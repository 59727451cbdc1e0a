/*
 * Shows a dialog that asks a user who is not logged in to log in, at most once a day. showIfNeeded
 * is the entry point: it compares the current time with a saved check time and saves the new time.
 * It builds and shows the dialog only when no user is found. Both buttons go through onClick,
 * which opens login for the login button and dismisses the dialog in every case.
 */
package com.velrodor.market.region;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

/**
 * 未登录时的登录提示对话框，每天最多弹出一次
 */
public class MaskTipDialog extends Dialog implements View.OnClickListener {

    private MaskTipDialog(Context context) {
        super(context, ExtraResourceIds.dialogStyle);
    }

    /**
     * Any exception from show() is swallowed, so a context that can no longer host a window leaves
     * the dialog unshown.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
        }
    }

    public static void showIfNeeded(Context context) {
        long now = System.currentTimeMillis();
        long time = PrefCache.getAddOptionalLoginCheckTime(context);
        if (now - time < DateUtils.DAY_IN_MILLIS) {
            return;
        }
        // The time is saved before the user check, so the once-a-day limit applies whether or not
        // a dialog is shown.
        PrefCache.setAddOptionalLoginCheckTime(context, now);
        UserInfo2 user = UserManager.getUser(context);
        if (user == null) {
            MaskTipDialog dialog = new MaskTipDialog(context);
            dialog.showSafely();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.maskTipLogin) {
            UserInfo2 user = UserManager.getUser(getContext());
            if (user == null) {
                AppRouter.openLogin(getContext());
            }
            TeachAnalytics.trackCount("1016002");
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(ResourceIds.dialogMaskTip);

        View checkLaterButton = findViewById(IdRes.maskTipClose);
        checkLaterButton.setOnClickListener(this);

        View loginButton = findViewById(IdRes.maskTipLogin);
        loginButton.setOnClickListener(this);

        TeachAnalytics.trackLabel("1016001");
    }
}
