/*
 * Handles Xiaomi push SDK callbacks: a successful register command's first argument is reported as
 * this channel's token via TAFPushActions.reportThirdPushToken, and a clicked notification's
 * content goes to TAFPushServiceUser.thirdNotificationClicked.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.util.TafLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Description ：   小米推送消息结果接收类
 */

public class TAFXiaoMiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        TafLogger.logFile("TAF_PUSH", "TAFXiaoMiPushReceiver onReceiveRegisterResult: %s", miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        // Only the register command is handled; results for other commands are logged and ignored.
        if ("register".equals(command)) {
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // The token is the first command argument; a null or empty argument list yields null,
            // which the emptiness check below then rejects.
            String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            // The result code is a long, so success is compared with 0L.
            if (miPushCommandMessage.getResultCode() == 0L && !TextUtils.isEmpty(token)) {
                // 4: 小米推送通道
                TAFPushActions.reportThirdPushToken(context, 4, token);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        TafLogger.logFile("TAF_PUSH", "TAFXiaoMiPushReceiver onNotificationMessageClicked: %s", miPushMessage);
        if (miPushMessage != null && !TextUtils.isEmpty(miPushMessage.getContent())) {
            TAFPushServiceUser.thirdNotificationClicked(context, miPushMessage.getContent());
        }
    }

}
