/*
 * Keeps one shared agent under bid "web" and a map from URL to enter time. Enter and exit do
 * nothing until start has created the agent. Every method is synchronized on the class, which
 * guards both static fields.
 */
package com.velrodor.taf.statistics;

import android.content.Context;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * H5页面统计：进入、离开及停留时长，记入统计库（bid "web"）
 */
public final class WebStats {

    private static StatisticsAgent agent;
    private static final Map<String, Long> enterTimes = new HashMap<>();

    private WebStats() {
    }

    public static synchronized void start(Context context) {
        if (agent == null) {
            agent = new StatisticsAgent(context.getApplicationContext(), "web");
        }
    }

    public static synchronized void webViewEnter(String url, String ext) {
        if (agent == null) {
            return;
        }
        enterTimes.put(url, SystemClock.elapsedRealtime());
        agent.uiEnter(url, ext == null ? null : new String[]{ext});
    }

    public static synchronized void webViewExit(String url, String ext) {
        // The time is removed before the agent check, so a second exit for the same URL finds
        // nothing and records nothing.
        Long enterTime = enterTimes.remove(url);
        if (agent == null || enterTime == null) {
            return;
        }
        // Integer division drops the remainder: 2999 ms on the elapsed-realtime clock gives 2
        // seconds.
        int seconds = (int) ((SystemClock.elapsedRealtime() - enterTime) / 1000);
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        agent.trackDuration(url, date, seconds);
    }
}
