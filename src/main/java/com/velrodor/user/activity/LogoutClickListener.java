/*
 * Starts a logout on click and passes UserManager a callback that later uses this listener's
 * activity and dialog.
 */
package com.velrodor.user.activity;

import android.view.View;

import com.velrodor.account.user.UserManager;
import com.velrodor.base.ui.widget.MessageDialog;

class LogoutClickListener implements View.OnClickListener {
    /**
     * Package-visible because LogoutCallback reads both fields directly.
     */
    final UserInfoActivity activity;
    final MessageDialog dialog;

    LogoutClickListener(UserInfoActivity activity, MessageDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserManager.logout(activity, new LogoutCallback(this));
    }
}
