/*
 * Handles an OPPO notification click: it reads the tafmessage extra from the launching intent,
 * hands a non-empty value to TAFPushServiceUser.thirdNotificationClicked and closes at once.
 */
package com.velrodor.taf.push.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.util.TafLogger;

/**
 * Description ：   oppo 点击通知栏，回调到当前的Activity
 */

public class TAFOppoPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TafLogger.logFile("TAF_PUSH", "TAFOppoPushActivity onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("tafmessage");  // 获取消息体
            if (!TextUtils.isEmpty(data)) {
                TafLogger.logFile("TAF_PUSH", "TAFOppoPushActivity data: %s", data);
                TAFPushServiceUser.thirdNotificationClicked(this, data);
            }
        }
        // Called on every path, so the activity never stays open even when the intent carries no
        // data.
        finish();
    }

}
