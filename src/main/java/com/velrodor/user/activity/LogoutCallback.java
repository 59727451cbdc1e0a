/*
 * Handles a finished logout request: if the activity still exists, it closes the dialog, shows the
 * logout-success toast and finishes the activity.
 */
package com.velrodor.user.activity;

import com.velrodor.account.user.ApiResult;
import com.velrodor.account.user.ResultCallback;
import com.velrodor.login.MainResIds;

class LogoutCallback implements ResultCallback {
    final LogoutClickListener listener;
    LogoutCallback(LogoutClickListener  listener){
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult result) {
        // The request may finish after the screen is gone, so nothing is touched then.
        if (listener.activity.isDestroyed) {
            return;
        }
        listener.dialog.dismiss();
        listener.activity.showToast(MainResIds.logoutSuccess);
        listener.activity.finish();
    }
}
