package com.velrodor.player.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells the kinds of video address apart: live (an RTMP stream), time-shift (a live stream pulled
 * over HTTP as FLV) and on-demand (anything else).
 */
public final class PlayerUtil {

    private PlayerUtil() {
    }

    public static boolean isLive(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("rtmp://");
    }

    public static boolean isTimeShift(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        String path = Uri.parse(lower).getPath();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && path != null && path.endsWith(".flv");
    }
}
