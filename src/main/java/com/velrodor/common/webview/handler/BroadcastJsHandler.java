/*
 * Lets page script send a broadcast inside the app. The "riskEvalChange" action sends an intent
 * with actionRiskEvalChanged. Every other action is only logged, because handleAction returns true
 * for any action name.
 */
package com.velrodor.common.webview.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.hybrid.ui.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 发送广播的方法
 *
 */
public class BroadcastJsHandler extends BaseJsHandler {

    public static String actionRiskEvalChanged = "com.velrodor.common.ACTION_RISK_EVAL_CHANGED";

    public BroadcastJsHandler() {
        super("Broadcast");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Broadcast", "callbackId : " + callbackId + " action: " + action);
        Log.d("Broadcast", "args : " + args.toString());

        if (TextUtils.equals(action,"riskEvalChange")) {
            Intent intent = new Intent(actionRiskEvalChanged);
            // Limiting the intent to this app's own package keeps receivers in other apps from
            // getting the broadcast.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

        return true;
    }
}
