/*
 * Handles two vivo push SDK callbacks: a received registration id is reported as this channel's
 * token through TAFPushActions.reportThirdPushToken, and a clicked notification's skip content
 * goes to TAFPushServiceUser.thirdNotificationClicked.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.util.TafLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Description ：   vivo 推送消息结果接收类
 */

public class TAFVivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        TafLogger.logFile("TAF_PUSH", "TAFVivoPushReceiver onNotificationMessageClicked: %s", upsNotificationMessage);
        // Null messages and empty skip content are ignored; the content is forwarded as-is.
        if (upsNotificationMessage != null && !TextUtils.isEmpty(upsNotificationMessage.getSkipContent())) {
            TAFPushServiceUser.thirdNotificationClicked(context, upsNotificationMessage.getSkipContent());
        }
    }

    @Override
    public void onReceiveRegId(Context context, String pushId) {
        TafLogger.logFile("TAF_PUSH", "TAFVivoPushReceiver onReceiveRegId: %s", pushId);
        // Empty or null ids are skipped; startVivoPush only logs the turn-on state, so the token
        // is reported here once a non-empty id arrives.
        if (!TextUtils.isEmpty(pushId)) {
            // 6: vivo 推送通道
            TAFPushActions.reportThirdPushToken(context, 6, pushId);
        }
    }

}
