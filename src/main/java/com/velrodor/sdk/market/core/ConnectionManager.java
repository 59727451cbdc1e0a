/*
 * Builds six market-data service clients from one Context (four of them also get the Looper) and
 * starts five of them together. The interval client is never started here; it is only tuned
 * through setRefreshInterval. At construction a connectivity broadcast receiver is registered, and
 * once the network is available it restarts whichever of those five clients reports a failed
 * request.
 */
package com.velrodor.sdk.market.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.velrodor.base.format.NetworkUtil;
import com.velrodor.sdk.market.address.AddressService;
import com.velrodor.sdk.market.address.CalendarService;
import com.velrodor.sdk.market.address.CodeService;
import com.velrodor.sdk.market.address.HsgtService;
import com.velrodor.sdk.market.address.IntervalService;
import com.velrodor.sdk.market.address.PeriodService;

final class ConnectionManager {

    private final CodeService indexClient;
    private final AddressService accountClient;
    private final PeriodService quoteClient;
    private final IntervalService tickClient;
    private final CalendarService stockClient;
    private final HsgtService l2Client;

    ConnectionManager(Context context, Looper looper) {
        indexClient = new CodeService(context);
        accountClient = new AddressService(context);
        quoteClient = new PeriodService(context, looper);
        tickClient = new IntervalService(context, looper);
        l2Client = new HsgtService(context, looper);
        stockClient = new CalendarService(context, looper);

        // The receiver is registered after every client field is assigned, so the anonymous
        // receiver never sees a null client. It can fire before start() is called.
        registerNetworkReceiver(context);
    }

    void start() {
        quoteClient.start();
        accountClient.start();
        indexClient.start();
        stockClient.start();
        l2Client.start();
    }

    void setRefreshInterval(int interval) {
        tickClient.refreshInterval(interval);
    }

    // 监听网络状态广播，网络恢复后重新发起失败的请求
    private void registerNetworkReceiver(Context context) {
        BroadcastReceiver networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Nothing happens while the network is down. Once it is up, each client is
                // restarted only if its own isRequestFailed() is true, so healthy clients are left
                // alone. tickClient is never checked here.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (quoteClient.isRequestFailed()) {
                        quoteClient.start();
                    }
                    if (accountClient.isRequestFailed()) {
                        accountClient.start();
                    }
                    if (indexClient.isRequestFailed()) {
                        indexClient.start();
                    }
                    if (l2Client.isRequestFailed()) {
                        l2Client.start();
                    }
                    if (stockClient.isRequestFailed()) {
                        stockClient.start();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // This is the legacy connectivity-change action string, registered dynamically on the
        // given context.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }
}
