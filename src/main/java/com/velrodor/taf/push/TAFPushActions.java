package com.velrodor.taf.push;

import android.content.Context;
import android.content.Intent;

/**
 * 向推送服务发送指令的入口
 */
public final class TAFPushActions {

    /**
     * 启动{@link com.velrodor.taf.push.TAFPushService}
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Every action goes through startService, so all of them share its JobScheduler fallback.
        TAFPushService.startService(context, new Intent("com.velrodor.taf.push.android.ACTION_START"));
    }

    /**
     * 设置用户ID
     *
     * @param context 上下文
     * @param uid     用户ID
     */
    public static void setUID(Context context, String uid) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_SET_UID");
        // The extra key names are the contract with the dispatcher reading these intents. Rename
        // them on both sides together.
        intent.putExtra("EXTRA_UID", uid);
        TAFPushService.startService(context, intent);
    }

    /**
     * 点击推送消息
     *
     * @param context 上下文
     * @param msgId   消息ID
     * @param pushId  推送ID
     */
    public static void clickedPushMsg(Context context, String appId, int type, String data, long msgId, int pushId) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_CLICKED_PUSH_MSG");
        // Only msgId and pushId are placed in the intent.
        intent.putExtra("EXTRA_MSG_ID", msgId);
        intent.putExtra("EXTRA_PUSH_ID", pushId);
        TAFPushService.startService(context, intent);
    }

    /**
     * 上报第三方推送Token
     *
     * @param context 上下文
     * @param type    推送类型
     * @param data    Token数据
     */
    public static void reportThirdPushToken(Context context, int type, String data) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_REPORT_THIRD_PUSH_TOKEN");
        // type is sent as an int extra and data as a String. Both are read back under these exact
        // keys.
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_DATA", data);
        TAFPushService.startService(context, intent);
    }
}
