/*
 * Picks the delay before the next push heartbeat from the connection kind and the device's screen,
 * foreground and Wi-Fi state. While that state stays the same, the delay grows by 10 seconds on
 * each call. Each call recomputes the state as a bit mask. Any change, including switching between
 * long and short connection, resets both growing intervals to starting values chosen by the new
 * state. The fields are mutable and have no synchronization.
 */
package com.velrodor.taf.push.internal;

import android.content.Context;

import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

/**
 * 心跳计时器
 */
public final class HeartbeatTimer {
    private static final int INIT_STATE = 0x00;      // 初始状态
    private static final int LONG_CONNECT = 0x01;    // 长连接
    private static final int SCREEN_OFF = 0x02;      // 屏幕状态 1:灭屏 0:亮屏
    private static final int IN_FOREGROUND = 0x04;   // 程序在前台
    private static final int IN_WIFI = 0x08;         // 是否wifi

    private static final String TAG = "TAF_PUSH";

    private final Context context;

    /**
     * Bit mask from the last call. It starts at INIT_STATE, which equals a short-connection state
     * with no flags set.
     */
    private int state;
    /**
     * Long-connection delay: 270 s after reset, and it grows only while the screen is off.
     */
    private long keepAliveInterval;
    /**
     * Short-connection delay. It grows by 10 s on every short call, even on the Wi-Fi branch that
     * returns a fixed value.
     */
    private long backoffInterval;

    /**
     * 构造器
     *
     * @param context Context
     */
    public HeartbeatTimer(Context context) {
        this.state = INIT_STATE;
        this.context = context;
        reset();
    }

    /**
     * 获得下一次心跳的毫秒间隔
     *
     * @param isLongConn true-长连接心跳 false-短连接心跳
     * @param lastCost   长连接亮屏时指定的间隔，小于等于0时使用默认间隔
     * @return 下次心跳的毫秒间隔
     */
    public long getNextInterval(boolean isLongConn, long lastCost) {
        int newState = computeState(isLongConn);
        TafLogger.logFile(TAG, "[HeartbeatTimer] State: %x %x", state, newState);
        if (state != newState) {
            state = newState;
            reset();
        }

        long interval;
        if (isLongConn) {
            // 长连接心跳
            if ((state & SCREEN_OFF) != 0) {
                // 灭屏
                interval = keepAliveInterval;
                // Example: with the screen off and no state change, calls return 270000, 280000,
                // 290000 ms and so on, until the cap below holds them at 480000.
                keepAliveInterval += 10000;
            } else if (lastCost <= 0) {
                if ((state & IN_FOREGROUND) != 0) {
                    // 前台活动
                    interval = keepAliveInterval;
                } else {
                    // 后台活动
                    interval = keepAliveInterval;
                }
            } else {
                // 使用指定的间隔
                interval = lastCost;
            }
            // The cap also applies to a caller-given lastCost, so any value above 480000 ms is cut
            // down.
            interval = Math.min(interval, 480000);
        } else {
            // 短连接心跳
            if ((state & SCREEN_OFF) != 0) {
                // 灭屏
                interval = Math.min(backoffInterval, 600000);
            } else if ((state & IN_FOREGROUND) != 0) {
                // 前台活动
                interval = Math.min(backoffInterval, 20000);
            } else if ((state & IN_WIFI) != 0) {
                // Wifi下活动
                interval = 60000;
            } else {
                // 后台活动
                interval = Math.min(backoffInterval, 300000);
            }
            backoffInterval += 10000;
        }
        TafLogger.logFile(TAG, "[HeartbeatTimer] Next interval: %d", interval);
        return interval;
    }

    /**
     * 重置Timer
     */
    public void reset() {
        this.keepAliveInterval = 270000;
        if ((state & SCREEN_OFF) != 0) {
            // The starting values depend on the state at reset time, which is why getNextInterval
            // stores the new state before calling reset.
            this.backoffInterval = 120000;
        } else if ((state & IN_FOREGROUND) != 0) {
            this.backoffInterval = 5000;
        } else {
            this.backoffInterval = 60000;
        }
    }

    /**
     * 计算状态值
     *
     * @param isLongConn 是否是长连接
     * @return 状态值
     */
    private int computeState(boolean isLongConn) {
        // This local shadows the field; only getNextInterval stores the result.
        int state = INIT_STATE;
        if (isLongConn) {
            state |= LONG_CONNECT;
        }
        if (SystemInfoUtils.isScreenOff(context)) {
            state |= SCREEN_OFF;
        }
        if (SystemInfoUtils.isAppInForeground(context)) {
            state |= IN_FOREGROUND;
        }
        if (SystemInfoUtils.isNetworkWiFi(context)) {
            state |= IN_WIFI;
        }
        return state;
    }
}
