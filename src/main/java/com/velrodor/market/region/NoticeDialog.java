/*
 * Shows a login notice at most once per app version name, and only when no user is logged in and
 * GroupManager returns at least one rule. showIfNeeded saves the current version before the user
 * and rule checks, so a launch where the notice is not shown still uses up that version. Both
 * buttons dismiss the dialog; confirm also opens login if still logged out and reports a click.
 */
package com.velrodor.market.region;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.resources.PrefCache;
import com.velrodor.market.R;

import java.util.List;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private NoticeDialog(Context context) {
        super(context, R.style.NoticeDialogTheme);
    }

    /**
     * Returns true only when the dialog was created and shown here, and false for each early exit.
     */
    public static boolean showIfNeeded(Context context) {
        String lastAppBuild = PrefCache.getLastVersion(context);
        String currentAppBuild = AppProcessUtils.getVersionName(context);
        if (TextUtils.equals(lastAppBuild, currentAppBuild)) {
            return false;
        }
        PrefCache.saveLastVersion(context, currentAppBuild);

        boolean needNotice = UserManager.getUser(context) == null;
        if (!needNotice) {
            return false;
        }
        List<Rule> rules = GroupManager.getRules(context);
        if (rules == null || rules.isEmpty()) {
            return false;
        }

        NoticeDialog dlg = new NoticeDialog(context);
        dlg.show();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_confirm) {
            if (UserManager.getUser(getContext()) == null) {
                AppRouter.gotoLogin(getContext());
            }
            // The click is reported whether or not the login screen was opened.
            TeachAnalytics.reportClick("1001002");
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog don't close it, so it closes only through a button or back.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.notice_dialog);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
        findViewById(R.id.notice_confirm).setOnClickListener(this);
        // Dialog.onCreate runs on the first show, so the exposure is reported once per dialog
        // instance.
        TeachAnalytics.reportExposure("1001001");
    }
}
