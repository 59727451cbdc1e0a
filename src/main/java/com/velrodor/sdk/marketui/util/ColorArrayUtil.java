package com.velrodor.sdk.marketui.util;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Array and text helpers of the chart renderers' title rows.
 */
public final class ColorArrayUtil {
    private ColorArrayUtil() {
    }

    public static int[] toIntArray(List<Integer> values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            Integer value = values.get(i);
            result[i] = value == null ? 0 : value;
        }
        return result;
    }

    public static String[] concatStrings(String[] first, String[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static int[] concatInts(int[] first, int[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        int[] result = new int[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static int compare(double first, double second) {
        return Double.compare(first, second);
    }

    /**
     * The direction codes (1 above, 0 equal, -1 below) an auction point is coloured by: matched
     * against unmatched volume, then price against the previous value.
     */
    public static int[] getColors(long matched, long unmatched, double price, double previous) {
        return new int[]{Long.signum(Long.compare(matched, unmatched)), Integer.signum(compare(price, previous))};
    }

    /**
     * The text cut to fit maxWidth at the paint's size, ending in "..." when cut.
     */
    public static String ellipsize(String text, int maxWidth, Paint paint) {
        if (TextUtils.isEmpty(text) || paint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        int end = text.length();
        while (end > 0 && paint.measureText(text, 0, end) + paint.measureText(ellipsis) > maxWidth) {
            end--;
        }
        return text.substring(0, end) + ellipsis;
    }

    /**
     * A date yyyyMMdd as the K-line axis shows it, "yyyy-MM-dd"; empty for no date.
     */
    public static String formatDateLabel(int date) {
        if (date <= 0) {
            return "";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }
}
