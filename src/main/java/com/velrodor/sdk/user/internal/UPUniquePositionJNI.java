package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

/**
 * Wrappers around a native library that generates sortable position strings for ordering items.
 */
public class UPUniquePositionJNI {

    static {
        // Runs at class load. If the library is missing, the first use of this class throws
        // UnsatisfiedLinkError.
        System.loadLibrary("UniquePosition");
    }

    public native static boolean compare(String pos1, String pos2);

    public native static String getBefore(String position, String posAfter);

    public native static String getAfter(String position, String posBefore);

    public native static String getBetween(String pos1, String pos2, String posIn);

    public native static String initialPosition(String item);

    /**
     * Comparator-style result. Equal strings, including two nulls, give 0, and empty positions
     * sort last. Otherwise the native compare returning true means pos1 comes first.
     */
    public static int comparePosition(String pos1, String pos2) {
        //相同的字符串,返回0
        if (TextUtils.equals(pos1, pos2)) {
            return 0;
        }

        //若第一个为空,放后面
        if (TextUtils.isEmpty(pos1)) {
            return 1;
        }

        //若第二个为空,放后面
        if (TextUtils.isEmpty(pos2)) {
            return -1;
        }

        return compare(pos1, pos2) ? -1 : 1;
    }

    public static String safeInitialPosition(String item) {
        // The safe wrappers return "" instead of passing empty or null input to native code.
        if (TextUtils.isEmpty(item)) {
            return "";
        }

        return initialPosition(item);
    }

    public static String safeGetAfter(String pos1, String posBefore) {
        if (TextUtils.isEmpty(pos1) || TextUtils.isEmpty(posBefore)) {
            return "";
        }
        return getAfter(pos1, posBefore);
    }

    public static String safeGetBefore(String pos1, String posAfter) {
        if (TextUtils.isEmpty(pos1) || TextUtils.isEmpty(posAfter)) {
            return "";
        }
        return getBefore(pos1, posAfter);
    }

    public static String safeGetBetween(String pos1, String pos2, String posIn) {
        if (TextUtils.isEmpty(pos1) || TextUtils.isEmpty(pos2) || TextUtils.isEmpty(posIn)) {
            return "";
        }
        return getBetween(pos1, pos2, posIn);
    }
}
