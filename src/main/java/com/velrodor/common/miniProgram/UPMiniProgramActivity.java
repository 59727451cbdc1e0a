/*
 * Relay Activity with no UI of its own. It reads mini-program parameters from the launching
 * Intent's data URI, passes them as a PlatformInfo to ShareCallbacks.notifyResult, and then closes
 * at once.
 */
package com.velrodor.common.miniProgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.sdk.share.ShareCallbacks;
import com.velrodor.share.model.PlatformInfo;

/**
 * 小程序跳转中继Activity
 *
 */
public class UPMiniProgramActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // 从数据包中获取小程序的参数
            String appName = intent.getData().getQueryParameter("userName");
            String appUrl = intent.getData().getQueryParameter("path");
            String appType = intent.getData().getQueryParameter("type");

            // 将小程序的参数通过回调返回
            PlatformInfo info = new PlatformInfo();
            info.appName = appName;
            info.appUrl = appUrl;
            // The type query value maps "1" to 1 and "2" to 2; any other value, a missing
            // parameter included, becomes 0.
            if (TextUtils.equals("1", appType)) {
                info.appType = 1;
            } else if (TextUtils.equals("2", appType)) {
                info.appType = 2;
            } else {
                info.appType = 0;
            }
            ShareCallbacks.notifyResult(this, 1, info);
        }
        // Reached even when the Intent or its data is null, so a launch without a URI closes
        // without notifying anyone.
        finish();
    }
}
