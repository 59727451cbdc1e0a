package com.velrodor.sdk.market.internal.convert;

import java.util.Map;

/**
 * Reads one number out of a server value map; a missing key (or map) reads as 0.
 */
final class MapValueUtil {

    private MapValueUtil() {
    }

    static double getDouble(Map<Integer, ? extends Number> map, int key) {
        Number value = map == null ? null : map.get(key);
        return value == null ? 0 : value.doubleValue();
    }

    static int getInt(Map<Integer, ? extends Number> map, int key) {
        Number value = map == null ? null : map.get(key);
        return value == null ? 0 : value.intValue();
    }

    static long getLong(Map<Integer, ? extends Number> map, int key) {
        Number value = map == null ? null : map.get(key);
        return value == null ? 0 : value.longValue();
    }
}
