/*
 * Receives callbacks from the Meizu push SDK and forwards two kinds of them: a registration push
 * id is reported as this channel's token through TAFPushActions.reportThirdPushToken, and a
 * clicked notification's self-defined content string goes to
 * TAFPushServiceUser.thirdNotificationClicked. Unregister, tag, alias and switch-status callbacks
 * are accepted and ignored.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.util.TafLogger;

/**
 * Description ：   魅族推送消息结果接收类
 */

public class TAFMeizuPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String pushId) {
        TafLogger.logFile("TAF_PUSH", "TAFMeizuPushReceiver onRegister: %s", pushId);
        // Empty or null ids are dropped, so no blank token is reported.
        if (!TextUtils.isEmpty(pushId)) {
            // 7: 魅族推送通道
            TAFPushActions.reportThirdPushToken(context, 7, pushId);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        TafLogger.logFile("TAF_PUSH", "TAFMeizuPushReceiver onRegisterStatus: %s", registerStatus);
        // Reports the status object's push id through the same call and channel number as
        // onRegister, after first checking that the status object itself is not null.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            TAFPushActions.reportThirdPushToken(context, 7, registerStatus.getPushId());
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        TafLogger.logFile("TAF_PUSH", "TAFMeizuPushReceiver onNotificationClicked: %s", mzPushMessage);
        // The content string is passed on unparsed; a null message or empty content is ignored.
        if (mzPushMessage != null && !TextUtils.isEmpty(mzPushMessage.getSelfDefineContentString())) {
            TAFPushServiceUser.thirdNotificationClicked(context, mzPushMessage.getSelfDefineContentString());
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

}
