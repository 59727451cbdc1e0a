/*
 * Receives a version switch result: on success it re-syncs user config using the listener's
 * activity, then in every case dismisses the loading dialog and restarts the app.
 */
package com.velrodor.service;

import com.velrodor.UPApplication;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;

class VersionSwitchCallback implements ResultCallback<Void> {

    final VersionSwitchClickListener listener;

    VersionSwitchCallback(VersionSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResult<Void> result) {
        if (result.isSuccess()) {
            listener.owner.syncUserConfig(listener.activity);
        }
        listener.owner.dismissLoadingDialog();
        UPApplication.restartApp(listener.activity);
    }
}
