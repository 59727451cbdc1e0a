/*
 * Entry Activity for a payment. It reads the order from Intent extras, starts it through
 * PayService and then closes itself. For most payment types it closes at once, but for type 2 it
 * waits until the result broadcast arrives or a timer fires. onDestroy releases both the receiver
 * registered in onCreate and any pending delayed finish.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;

import com.velrodor.taf.util.TafLogger;

/**
 * UPChina支付Activity
 *
 *
 */
public class UPPayActivity extends Activity {

    public static final String EXTRA_KEY_PAYMENT = "payment";                       // 支付方式
    public static final String EXTRA_KEY_ORDER_NO = "order_no";                     // 订单号
    public static final String EXTRA_KEY_ORDER_NAME = "order_name";                 // 订单名称
    public static final String EXTRA_KEY_AMOUNT = "amount";                         // 订单金额
    public static final String EXTRA_KEY_NOTIFY_URL = "notify_url";                 // 异步支付结果通知地址


    /**
     * Any pay-finished broadcast closes this screen, whatever its result code.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("UPPay.ACTION_PAY_FINISHED");
        // Registered before the payment starts, so a fast result is not missed.
        registerReceiver(resultReceiver, filter);

        Intent intent = getIntent();
        TafLogger.logFile("PAY", "UPPayActivity onCreate");
        if (intent != null) {
            int payment = intent.getIntExtra(EXTRA_KEY_PAYMENT, 0);
            String orderNo = intent.getStringExtra(EXTRA_KEY_ORDER_NO);
            String orderName = intent.getStringExtra(EXTRA_KEY_ORDER_NAME);
            // A missing amount defaults to 0.0.
            double amount = intent.getDoubleExtra(EXTRA_KEY_AMOUNT, 0f);
            String notifyUrl = intent.getStringExtra(EXTRA_KEY_NOTIFY_URL);
            PayOrder order = new PayOrder.OrderBuilder().payment(payment)
                    .orderNo(orderNo).orderName(orderName).amount(amount)
                    .notifyUrl(notifyUrl).build();
            PayService.get(this).startPay(this, order);
            // 2: 支付宝支付，延迟关闭
            if (payment != 2) {
                finish();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3500);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
        // Clears the pending delayed finish so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        TafLogger.logFile("PAY", "UPPayActivity onDestroy");
    }
}
