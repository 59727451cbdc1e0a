package com.velrodor.supervise.data.format;

import android.text.TextUtils;

/**
 * The dates of the supervise lists as the rows show them.
 */
public final class ValueFormatter {

    private ValueFormatter() {
    }

    /**
     * A server date (yyyyMMdd, yyyy-MM-dd or a date and time) as yyyy-MM-dd; "--" when there is none.
     */
    public static String format(String date) {
        if (TextUtils.isEmpty(date)) {
            return "--";
        }
        if (date.length() == 8 && TextUtils.isDigitsOnly(date)) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
