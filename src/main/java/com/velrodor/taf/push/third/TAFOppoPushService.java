/*
 * Receives OPPO push commands and reports a successful registration's content as this channel's
 * token via TAFPushActions.reportThirdPushToken. The static OppoPushCallback instance is what
 * ThirdPushStartup hands to the SDK's register call; every one of its methods is empty, so the
 * token reaches the app only through processMessage.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.util.TafLogger;

import java.util.List;

/**
 * Description ：   oppo 推送消息结果接收类
 */

public class TAFOppoPushService extends PushService {

    /**
     * A single shared instance, passed to PushManager.register in ThirdPushStartup.startOppoPush.
     */
    public static final OppoPushCallback callback = new OppoPushCallback();

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        // Runs the SDK's own handling first; the check below only reads the message.
        super.processMessage(context, commandMessage);
        TafLogger.logFile("TAF_PUSH", "TAFOppoPushService CommandMessage: %s", commandMessage);
        // 12289: 注册命令，0: 成功，内容即为推送 token
        if (commandMessage.getCommand() == 12289 && commandMessage.getResponseCode() == 0) {
            // The command and a zero response code must both match, and the content must be
            // non-empty, before anything is reported.
            if (!TextUtils.isEmpty(commandMessage.getContent())) {
                // 5: oppo 推送通道
                TAFPushActions.reportThirdPushToken(context, 5, commandMessage.getContent());
            }
        }
    }

    /**
     * Fulfils the PushCallback interface the SDK takes at registration; results for status,
     * aliases, accounts and tags are received and dropped.
     */
    public static class OppoPushCallback implements PushCallback {

        @Override
        public void onRegister(int i, String s) {

        }

        @Override
        public void onUnRegister(int i) {

        }

        @Override
        public void onGetPushStatus(int i, int i1) {

        }

        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onGetNotificationStatus(int i, int i1) {

        }

        @Override
        public void onSetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onSetUserAccounts(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onSetTags(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onUnsetTags(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetAliases(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetUserAccounts(int i, List<SubscribeResult> list) {

        }

        @Override
        public void onGetTags(int i, List<SubscribeResult> list) {

        }
    }
}
