/*
 * Handles the version dialog's confirm tap by showing a loading dialog on the stored activity and
 * starting the switch, whose result goes to VersionSwitchCallback holding this listener.
 */
package com.velrodor.service;

import android.app.Activity;
import android.view.View;

import com.velrodor.sdk.user.UserManager;

class VersionSwitchClickListener implements View.OnClickListener {

    final UserSessionManager owner;
    final Activity activity;

    VersionSwitchClickListener(UserSessionManager owwner, Activity activity) {
        this.owner = owwner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.showLoading(activity);
        UserManager.switchVersion(activity, new VersionSwitchCallback(this));
    }
}
