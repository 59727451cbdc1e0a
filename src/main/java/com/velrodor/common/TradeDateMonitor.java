package com.velrodor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrodor.common.session.TradeSessionManager;

/**
 * Watches the trade date for a list that follows it: while started, and not disabled or paused, it calls
 * back with the new trade date each time the trade session reports a change
 * (com.velrodor.common.ACTION_TRADE_DATE_CHANGED).
 */
public class TradeDateMonitor {

    public interface Callback {
        void onTradeDateChanged(int date);
    }

    private final Context context;
    private final Callback callback;
    private boolean started;
    private boolean disabled;
    private boolean paused;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (started && !disabled && !paused) {
                callback.onTradeDateChanged(TradeSessionManager.currentTradeDate(context));
            }
        }
    };

    public TradeDateMonitor(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void start() {
        if (!started) {
            started = true;
            context.registerReceiver(receiver, new IntentFilter("com.velrodor.common.ACTION_TRADE_DATE_CHANGED"));
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * A disabled monitor stays registered but reports no change (the user picked a date).
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
