package com.velrodor.common.usage;

import android.content.Context;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.base.format.DateUtil;
import com.velrodor.taf.statistics.StatisticsAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计
 */
public final class TeachAnalytics {

    /**
     * Set only by init. Every track method silently drops events until then.
     */
    static TeachAnalytics instance;

    /**
     * A shared static map that is not synchronized. A second startTimer with the same id
     * overwrites the start time. endTimer removes the entry, so a repeated endTimer without a new
     * startTimer reports nothing.
     */
    private static Map<String, Long> lastEventTimes = new HashMap<>();

    final StatisticsAgent tracker; // 追踪器

    private TeachAnalytics(Context context) {
        this.tracker = new StatisticsAgent(context, "teach");
    }

    /**
     * 记录事件
     *
     * @param eventId 事件标识
     */
    public static void trackEvent(String eventId) {
        if (instance != null) {
            instance.tracker.uiClick(eventId);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Uses the application context so the tracker outlives any Activity.
        context = AppProcessUtils.getApplication(context);
        if (instance == null) {
            synchronized (TeachAnalytics.class) {
                if (instance == null) {
                    instance = new TeachAnalytics(context);
                }
            }
        }
    }

    /**
     * 设置用户Id
     *
     * @param context 上下文
     * @param userId  用户Id
     */
    public static void setUserId(Context context, String userId) {
        // Goes straight to StatisticsAgent, so it works even before init.
        StatisticsAgent.setUID(context, userId);
    }

    /**
     * 启动计时器
     *
     * @param timerEventId 计时事件标识
     */
    public static void startTimer(String timerEventId) {
        lastEventTimes.put(timerEventId, System.currentTimeMillis());
    }

    /**
     * 结束计时器
     *
     * @param timerEventId 计时事件标识
     */
    public static void endTimer(String timerEventId) {
        Long lastTime = lastEventTimes.remove(timerEventId);
        if (lastTime == null) {
            return;
        }
        long duration = System.currentTimeMillis() - lastTime;
        // A clock that went backwards or no elapsed time drops the sample.
        if (duration <= 0) {
            return;
        }
        // Reported in whole seconds, truncated: 1999 ms reports 1, and anything under 1000 ms
        // reports 0.
        trackDuration(timerEventId, DateUtil.dateFormat.format(new Date()), (int) (duration / 1000));
    }

    /**
     * 记录时长事件
     *
     * @param eventId 事件标识
     * @param date    日期
     * @param value   时长
     */
    public static void trackDuration(String eventId, String date, int value) {
        if (instance != null) {
            instance.tracker.trackDuration(eventId, date, value);
        }
    }

    /**
     * 记录次数事件
     *
     * @param eventId 事件标识
     */
    public static void trackCount(String eventId) {
        if (instance != null) {
            instance.tracker.count(eventId);
        }
    }

    /**
     * 记录值事件
     *
     * @param eventId 事件标识
     * @param values  值统计
     */
    public static void trackValues(String eventId, String[] values) {
        if (instance != null) {
            instance.tracker.trackValues(eventId, values);
        }
    }

    /**
     * 记Label事件
     *
     * @param eventId 事件标识
     */
    public static void trackLabel(String eventId) {
        if (instance != null) {
            instance.tracker.uiEnter(eventId);
        }
    }

    /**
     * 上传统计数据
     *
     * @param context 上下文
     */
    public static void uploadStats(Context context) {
        // Static call to StatisticsAgent, independent of init.
        StatisticsAgent.upload(context);
    }

    public static void reportEvent(String eventId) {
        trackEvent(eventId);
    }

    /**
     * A click or an exposure counts one occurrence of its event.
     */
    public static void reportClick(String eventId) {
        trackCount(eventId);
    }

    public static void trackClick(String eventId) {
        trackCount(eventId);
    }

    public static void reportExposure(String eventId) {
        trackCount(eventId);
    }
}
