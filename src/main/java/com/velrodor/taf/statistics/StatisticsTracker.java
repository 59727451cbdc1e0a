/*
 * Builds a comma-joined statistics name from a tag plus extra values, then passes it to the
 * inherited sum and duration-average calls.
 */
package com.velrodor.taf.statistics;

import android.content.Context;
import android.text.TextUtils;

/**
 * 带附加标签的统计（H5统计插件使用）：标签与附加值以","连接记为统计名
 */
public class StatisticsTracker extends StatisticsAgent {

    public StatisticsTracker(Context context, String bid) {
        super(context, bid);
    }

    public void count(String key, String tag, String[] extras) {
        sum(key, label(tag, extras), 1);
    }

    public void sum(String key, String tag, String[] extras, int value) {
        sum(key, label(tag, extras), value);
    }

    public void avg(String key, String tag, String[] extras, int value) {
        trackDuration(key, label(tag, extras), value);
    }

    private static String label(String tag, String[] extras) {
        if (extras == null || extras.length == 0) {
            return tag;
        }
        String joined = TextUtils.join(",", extras);
        // Tag "p" with extras {"a","b"} gives "p,a,b". A null or empty tag gives "a,b". Null or
        // empty extras give the tag unchanged, null included.
        return TextUtils.isEmpty(tag) ? joined : tag + "," + joined;
    }
}
