/*
 * Starts payments and checks payment availability for the web page under the plugin name "Pay",
 * reporting results as a ret code. The pay flow signals completion with a
 * "UPPay.ACTION_PAY_FINISHED" broadcast. One static receiver, registered on the application
 * context by the first instance and unregistered by the last, copies that intent into a local
 * broadcast with a private action. Each instance's local receiver then answers its own pending
 * payOrder callback, shows a toast and clears the id. onInit and onDestroy must be paired, since
 * they maintain a shared counter.
 */
package com.velrodor.common.webview.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.R;
import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.open.OpenApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件
 *
 */
public class PayPlugin extends Plugin {
    /**
     * Action given to the relayed copy; the per-instance local receivers filter on it.
     */
    private static final String ACTION_PAY_FAKE_FINISHED = "com.velrodor.common.webview.plugin.ACTION_PAY_FINISHED";
    /**
     * Shared by all instances. It copies the incoming intent, so every extra, including the result
     * and the error message, reaches the local receivers.
     */
    private static BroadcastReceiver globalPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent fakeAction = new Intent(intent);
            fakeAction.setAction(ACTION_PAY_FAKE_FINISHED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(fakeAction);
        }
    };

    /**
     * Number of initialized instances. The global receiver is registered when this goes from 0 to
     * 1 and unregistered when it returns to 0.
     */
    private static int registerCount = 0;

    /**
     * Ignores relays when this instance has no payOrder pending, so only instances with a pending
     * id answer.
     */
    private final BroadcastReceiver localPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(ACTION_PAY_FAKE_FINISHED, intent.getAction())) {
                if (!TextUtils.isEmpty(pendingCallbackId)) {
                    // A missing result extra defaults to -1, which is reported as failure.
                    int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                    String errorMessage = intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE");
                    int ret;
                    String desc = context.getResources().getString(R.string.up_common_webview_pay_result_error);

                    // Maps pay results: 0 gives ret 0 with the success text. -1 gives ret -1 with
                    // the sender's error message, or the generic error text if that is empty. -2
                    // gives ret -2 with the cancel text. Any other value, e.g. 3, gives ret -1
                    // with the generic error text set above.
                    if (result == 0) {
                        desc = context.getResources().getString(R.string.up_common_webview_pay_result_ok);
                        ret = 0;
                    } else if (result == -1) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            desc = context.getResources().getString(R.string.up_common_webview_pay_result_error);
                        } else {
                            desc = errorMessage;
                        }
                        ret = -1;
                    } else if (result == -2) {
                        desc = context.getResources().getString(R.string.up_common_webview_pay_result_cancel);
                        ret = -2;
                    } else {
                        ret = -1;
                    }

                    // The toast uses the text picked above, so the user sees the outcome even if
                    // the page ignores it.
                    ToastUtil.makeText(context, desc, Toast.LENGTH_SHORT).show();

                    try {
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("ret", ret);
                        // Every outcome goes through sendSuccessResult; the page tells them apart
                        // by ret.
                        sendSuccessResult(pendingCallbackId, resultObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pendingCallbackId = null;
                }
            }
        }
    };
    private String pendingCallbackId;

    public PayPlugin() {
        super("Pay");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Only the first instance registers the global receiver; later ones just raise the count.
        if (registerCount == 0) {
            IntentFilter filter = new IntentFilter("UPPay.ACTION_PAY_FINISHED");
            // On TIRAMISU and later a dynamically registered receiver must declare whether it is
            // exported; this one is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(globalPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(globalPayReceiver, filter);
            }
        }
        registerCount++;

        IntentFilter filter = new IntentFilter(ACTION_PAY_FAKE_FINISHED);
        // The local receiver belongs to this instance and is registered on every init.
        LocalBroadcastManager.getInstance(context).registerReceiver(localPayReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance that brings the count back to 0 is the one that unregisters the shared
        // global receiver.
        registerCount--;
        if (registerCount == 0) {
            context.getApplicationContext().unregisterReceiver(globalPayReceiver);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localPayReceiver);
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Pay", "callbackId : " + callbackId + " action: " + action);
        Log.d("Pay", "args : " + args.toString());
        if (TextUtils.equals(action, "payOrder")) { //支付购买服务下单
            // The id is stored before the pay screen starts. The answer comes later from
            // localPayReceiver, and a second payOrder before then replaces it.
            pendingCallbackId = callbackId;
            String productName = "";
            String totalPrice = "";
            String orderId = "";
            String payType = "";
            String orderType = "";
            String callbackUrl = "";
            // Each missing field falls back to an empty string.
            if (args.has("productName")) {
                productName = args.getString("productName");
            }
            if (args.has("totalPrice")) {
                totalPrice = args.getString("totalPrice");
            }
            if (args.has("orderId")) {
                orderId = args.getString("orderId");
            }
            if (args.has("payType")) {
                payType = args.getString("payType");
            }
            if (args.has("orderType")) {
                orderType = args.getString("orderType");
            }
            if (args.has("callbackUrl")) {
                callbackUrl = args.getString("callbackUrl");
            }
            // Maps the page's payType to the SDK code: "1" gives 2, "5" gives 1 and "12" gives 3.
            // Anything else, including a missing value, gives 0.
            int outPayType = 0;
            if (TextUtils.equals(payType, "1")) {
                outPayType = 2;
            } else if (TextUtils.equals(payType, "5")) {
                outPayType = 1;
            } else if (TextUtils.equals(payType, "12")) {
                outPayType = 3;
            }
            // orderType "1" gives 1; every other value, including empty, gives 2.
            int outOrderType = 1;
            if (TextUtils.equals(orderType, "1")) {
                outOrderType = 1;
            } else {
                outOrderType = 2;
            }
            // The context is cast to Activity, so this action needs the plugin to be hosted by an
            // Activity.
            OpenApi.startPay((Activity) context, outOrderType, outPayType, orderId, productName, totalPrice, callbackUrl);
        } else if (TextUtils.equals(action, "isPayAvailable")) {
            // Uses the same payType mapping as payOrder. optString yields an empty string when the
            // key is absent, which maps to 0.
            String payType = args.optString("payType");
            int outPayType = 0;
            if (TextUtils.equals(payType, "1")) {
                outPayType = 2;
            } else if (TextUtils.equals(payType, "5")) {
                outPayType = 1;
            } else if (TextUtils.equals(payType, "12")) {
                outPayType = 3;
            }
            JSONObject resultObj = new JSONObject();
            // Answered at once: ret 0 when the SDK reports the method available, -1 otherwise.
            resultObj.put("ret", OpenApi.isPaymentAvailable(context, outPayType) ? 0 : -1);
            sendSuccessResult(callbackId, resultObj);
        } else {
            return false;
        }
        return true;
    }
}
