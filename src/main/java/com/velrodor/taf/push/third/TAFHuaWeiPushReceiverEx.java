/*
 * Turns a Huawei push notification open or button click into a call to
 * TAFPushServiceUser.thirdNotificationClicked with the app's message payload; other events are
 * only logged.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.util.TafLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description ：  华为推送消息结果接收类
 */

public class TAFHuaWeiPushReceiverEx extends PushReceiver {

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        TafLogger.logFile("TAF_PUSH", "TAFHuaWeiPushReceiver onEvent: %s", event);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            try {
                String pushMsg = extras.getString("pushMsg");
                // pushMsg is expected to be a JSON array whose first object has a tafmessage
                // string, e.g. [{"tafmessage":"..."}]; a non-array value, an empty array or a
                // missing key throws and is logged by the catch below.
                JSONArray jsonArray = new JSONArray(pushMsg);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String data = jsonObject.getString("tafmessage");
                if (!TextUtils.isEmpty(data)) {
                    TAFPushServiceUser.thirdNotificationClicked(context, data);
                }
            } catch (Exception e) {
                TafLogger.logFile("TAF_PUSH", "TAFHuaWeiPushReceiver onEvent parse error: %s", e);
            }
        }
    }

}
