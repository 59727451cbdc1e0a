/*
 * Turns counting, summing, duration and UI-event calls into ContentValues rows, and hands each row
 * to an insert task posted on the inherited handler. Counts, sums and durations pass through
 * stat() into the statistics table. Page enters and clicks pass through event() into
 * statisticsEvent. Both paths drop a call whose key is null or empty, so no row is written. The
 * static setUID and upload calls skip the tables and go straight to TafClient.call with the
 * statistics target.
 */
package com.velrodor.taf.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.TafClient;
import com.velrodor.taf.protocol.Base.StatType;

/**
 * 打点统计：计数与求和记入 statistics 表（按 bid、key、name 合并上传），
 * 页面进入与点击记入用户行为事件串（statisticsEvent）。写入在统计线程上进行。
 */
public class StatisticsAgent extends StatisticsRecorder {
    /** 事件串类型：页面进入 **/
    static final int EVENT_UI_ENTER = 1;
    /** 事件串类型：点击 **/
    static final int EVENT_UI_CLICK = 2;

    private final String bid;

    public StatisticsAgent(Context context) {
        // Without an explicit bid, every row is filed under "app".
        this(context, "app");
    }

    public StatisticsAgent(Context context, String bid) {
        super(context);
        this.bid = bid;
    }

    public static void setUID(Context context, String uid) {
        TafClient.call(context, "statistics", "SET_UID", uid, null);
    }

    public static void upload(Context context) {
        TafClient.call(context, "statistics", "UPLOAD", null, null);
    }

    public void uiEnter(String key) {
        uiEnter(key, null);
    }

    public void uiEnter(String key, String[] labels) {
        event(EVENT_UI_ENTER, key, labels);
    }

    public void uiClick(String key) {
        uiClick(key, null);
    }

    public void uiClick(String key, String[] labels) {
        event(EVENT_UI_CLICK, key, labels);
    }

    public void count(String key) {
        count(key, null);
    }

    public void count(String key, String label) {
        // A count is a sum with number 1, so two counts of key k with label "x" insert two rows,
        // each with value 1.
        sum(key, label, 1);
    }

    public void sum(String key, String label, int number) {
        stat(key, StatType._E_ST_SUM, label, number);
    }

    /**
     * Each value counts once under its own name.
     */
    public void trackValues(String eventId, String[] values) {
        // A null array records nothing. Each element becomes its own count with that element as
        // the name, and a null element becomes the name "".
        if (values != null) {
            for (String value : values) {
                count(eventId, value);
            }
        }
    }

    /**
     * Seconds, averaged per date.
     */
    public void trackDuration(String eventId, String date, int seconds) {
        // The date goes in as the row's name and _E_ST_KAVG as its type, so each day's seconds
        // form a separate group.
        stat(eventId, StatType._E_ST_KAVG, date, seconds);
    }

    private void stat(String key, int type, String name, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ContentValues values = new ContentValues(5);
        values.put("bid", bid);
        values.put("key", key);
        values.put("type", type);
        // A null name is stored as "", so unlabelled rows for one key share a single name.
        values.put("name", name == null ? "" : name);
        values.put("value", value);
        insert("statistics", values);
    }

    private void event(int type, String key, String[] labels) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ContentValues values = new ContentValues(3);
        values.put("type", type);
        values.put("key", key);
        // Labels are joined with commas into one value: {"a","b"} gives "a,b", and a null array
        // gives "".
        values.put("value", labels == null ? "" : TextUtils.join(",", labels));
        insert("statisticsEvent", values);
    }

    private void insert(String tableName, ContentValues values) {
        // A pooled task is reused when one is free, and a new one is built otherwise. update
        // refills it with this row before it is posted.
        InsertTask task = pool.acquire();
        if (task == null) {
            task = new InsertTask();
        }
        task.update(context, tableName, values);
        handler.post(task);
    }
}
