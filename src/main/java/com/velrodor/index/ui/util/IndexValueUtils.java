package com.velrodor.index.ui.util;

import android.text.TextUtils;

import com.velrodor.market.dataset.model.IndexData;
import com.velrodor.market.dataset.model.IndexDrawLine;

import java.util.List;
import java.util.Map;

/**
 * Values and colours of the index drawing items: a value names an output of the index formula
 * (looked up in the bar's values) or is a constant.
 */
public final class IndexValueUtils {

    private IndexValueUtils() {
    }

    /**
     * The formula output named by the field's title, else the field's first datum: a number as
     * it is, a name looked up in values. 0 when there is nothing.
     */
    public static double getValue(IndexDrawLine.IndexDataLabel field, Map<String, Double> values) {
        if (field == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(field.title) && values != null && values.get(field.title) != null) {
            return values.get(field.title);
        }
        List<Object> data = field.data;
        Object first = data == null || data.isEmpty() ? null : data.get(0);
        if (first instanceof Number) {
            return ((Number) first).doubleValue();
        }
        if (first instanceof String && values != null && values.get(first) != null) {
            return values.get(first);
        }
        return 0;
    }

    /**
     * The formula output named by the label, 0 when the bar has none.
     */
    public static double getValue(IndexData.IndexDataLabel label, Map<String, Double> values) {
        if (label == null || label.name == null || values == null || values.get(label.name) == null) {
            return 0;
        }
        return values.get(label.name);
    }

    /**
     * A constant: the value itself.
     */
    public static double getValue(double value, Map<String, Double> values) {
        return value;
    }

    /**
     * A colour sent as a number (ARGB in its low 32 bits).
     */
    public static int toColor(double color) {
        return (int) (long) color;
    }

    public static int toColor(int color) {
        return color;
    }

    public static int parseColor(double color) {
        return toColor(color);
    }

    /**
     * The colour of a style: the style id is the colour.
     */
    public static int getColor(int styleId) {
        return styleId;
    }
}
