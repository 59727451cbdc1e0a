/*
 * Process-wide payment dispatcher. startPay hands a PayOrder to a background AsyncTask, which
 * routes it by paymentType to the Alipay, WeiXin or Huawei helper. The channels report back
 * through payOK, payError or payCanceled. Each of these sends one broadcast restricted to this
 * app's package, carrying a result code (0 success, -1 error, -2 canceled) and a message;
 * UPPayActivity listens for it.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velrodor.taf.util.TafLogger;

/**
 * UPChina支付服务类
 *
 *
 */
public final class PayService {

    private static PayService instance;

    private final Context appContext;

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed to
     * any later call is ignored.
     */
    public static synchronized PayService get(Context context) {
        if (instance == null) {
            instance = new PayService(context);
        }
        return instance;
    }

    private PayService(Context context) {
        // Holding the application context means the singleton keeps no Activity alive.
        appContext = context.getApplicationContext();
    }

    class PayTask2 extends AsyncTask<ActivityPayRequest, Void, Boolean> {

        @Override
        protected Boolean doInBackground(ActivityPayRequest... params) {
            return doPay(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onPayFinished(aBoolean);
        }

        /**
         * Returns true once a channel has been started, not when the payment has succeeded, and
         * the result arrives later through the pay* callbacks. Alipay runs synchronously on this
         * worker thread and takes the Activity from the weak reference, which may already be null.
         */
        protected Boolean doPay(ActivityPayRequest... params) {
            if (params != null && params.length > 0) {
                ActivityPayRequest request = params[0];
                if (request.order != null) {
                    // 2: 支付宝，1: 微信，3: 华为
                    if (request.order.paymentType == 2) {
                        AlipayPay.pay(PayService.this, request.activityRef.get(), request.order);
                        return true;
                    } else if (request.order.paymentType == 1) {
                        WeiXinPayHelper.startPay(appContext, request.order);
                        return true;
                    } else if (request.order.paymentType == 3) {
                        HuaweiPay.startPay(appContext, request.order);
                        return true;
                    }
                }
            }
            return false;
        }

        protected void onPayFinished(Boolean success) {
            super.onPostExecute(success);
            // Only a missing request, a null order or an unknown paymentType lands here, and it is
            // broadcast as error -1.
            if (!success) {
                sendPayResult(-1, "");
            }
        }

    }

    /**
     * 进行支付
     */
    public void startPay(final Activity activity, PayOrder order) {
        TafLogger.logFile("PAY", "UPPayService Start Pay: %s", order);
        ActivityPayRequest request = new ActivityPayRequest(activity, order);
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new PayTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }


    /**
     * 在支付回调中调用此方法来通知调用方（如果是微信，则在回调接收类（UPPayWeiXinActivity）中调用）支付结果
     */
    public void payOK(String msg) {
        sendPayResult(0, msg);
    }

    public void payError(String msg) {
        sendPayResult(-1, msg);
    }

    public void payCanceled(String msg) {
        sendPayResult(-2, msg);
    }

    private void sendPayResult(int result, String msg) {
        Intent intent = new Intent("UPPay.ACTION_PAY_FINISHED");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("UPPay.EXTRA_RESULT", result);
        intent.putExtra("UPPay.EXTRA_ERROR_MESSAGE", msg);
        appContext.sendBroadcast(intent);
    }
}
