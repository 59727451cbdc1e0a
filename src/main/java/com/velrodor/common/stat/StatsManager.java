package com.velrodor.common.stat;

import android.app.Application;
import android.content.Context;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.taf.statistics.StatisticsAgent;

/**
 * 打点统计管理类.
 *
 */
public final class StatsManager {

    static StatsManager instance;
    final StatisticsAgent tracker;

    private StatsManager(Context context) {
        tracker = new StatisticsAgent(context);
    }

    public static void init(Context context) {
        Application appCtx = AppProcessUtils.getApplication(context);
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(appCtx);
                }
            }
        }
    }

    public static void setUID(Context context, String uid) {
        StatisticsAgent.setUID(context, uid);
    }

    public static void upload(Context context) {
        StatisticsAgent.upload(context);
    }

    /**
     * 记录事件的 UI enter 操作
     */
    public static void uiEnter(String key) {
        if (instance != null) {
            instance.tracker.uiEnter(key);
        }
    }

    /**
     * 记录事件的 UI enter 操作
     *
     * @param key 事件ID
     * @param labels 扩展标签
     */
    public static void uiEnter(String key, String[] labels) {
        if (instance != null) {
            instance.tracker.uiEnter(key, labels);
        }
    }

    /**
     * 记录事件的 UI click 操作
     */
    public static void uiClick(String key) {
        if (instance != null) {
            instance.tracker.uiClick(key);
        }
    }

    /**
     * 记录事件的 UI click 操作
     *
     * @param key 事件ID
     * @param labels 扩展标签
     */
    public static void uiClick(String key, String[] labels) {
        if (instance != null) {
            instance.tracker.uiClick(key, labels);
        }
    }

    /**
     * 记录特定事件产生的求和结果
     *
     * @param key 事件ID
     * @param labels  扩展标签
     * @param number 累加的数值
     */
    public static void sum(String key, String labels, int number) {
        if (instance != null) {
            instance.tracker.sum(key, labels, number);
        }
    }

    /**
     * 记录事件的次数
     *
     * @param key 事件ID
     */
    public static void count(String key) {
        if (instance != null) {
            instance.tracker.count(key);
        }
    }

    /**
     * 记录事件的次数
     *
     * @param key 事件ID
     * @param labels  扩展标签
     */
    public static void count(String key, String labels) {
        if (instance != null) {
            instance.tracker.count(key, labels);
        }
    }

}
