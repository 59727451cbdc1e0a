package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

/**
 * Sortable position strings for ordering items. A position is a prefix followed by the item's key (the
 * 28-character keys of SuffixBuilder and TafUserKeyUtil), so two items never share one; positions sort
 * as plain strings. A prefix is made of the printable ASCII characters '!' to '~'.
 */
public class UPUniquePositionJNI {

    /** Just below and just above the characters a prefix is made of. */
    private static final int FLOOR = ' ';
    private static final int CEILING = 0x7f;

    /** Whether pos1 sorts before pos2. */
    public static boolean compare(String pos1, String pos2) {
        return pos1.compareTo(pos2) < 0;
    }

    /** A position with the key posAfter that sorts before position. */
    public static String getBefore(String position, String posAfter) {
        return prefix("", position) + posAfter;
    }

    /** A position with the key posBefore that sorts after position. */
    public static String getAfter(String position, String posBefore) {
        return prefix(position, null) + posBefore;
    }

    /** A position with the key posIn that sorts after pos1 and before pos2. */
    public static String getBetween(String pos1, String pos2, String posIn) {
        return prefix(pos1, pos2) + posIn;
    }

    /** The first position of an item: its key. */
    public static String initialPosition(String item) {
        return item;
    }

    /**
     * A prefix that sorts any key after lo and before hi (null: no upper bound): it takes the characters
     * the two share, then one between them. Where none lies between, it takes lo's character (it is
     * then below hi) or, once past lo, hi's, and looks at the next. The character chosen is one step from
     * the bound when only one bound is left, so that repeated adds at either end grow the prefix slowly.
     */
    private static String prefix(String lo, String hi) {
        StringBuilder prefix = new StringBuilder();
        boolean aboveLo = false;
        boolean belowHi = hi == null;
        for (int i = 0; ; i++) {
            aboveLo |= i >= lo.length();
            int low = aboveLo ? FLOOR : lo.charAt(i);
            int high = belowHi || i >= hi.length() ? CEILING : hi.charAt(i);
            if (high - low >= 2) {
                int c = aboveLo == belowHi ? (low + high) / 2 : aboveLo ? high - 1 : low + 1;
                return prefix.append((char) c).toString();
            }
            if (aboveLo) {
                prefix.append((char) high);
            } else {
                prefix.append((char) low);
                belowHi |= high > low;
            }
        }
    }

    /**
     * Comparator-style result. Equal strings, including two nulls, give 0, and empty positions
     * sort last. Otherwise compare returning true means pos1 comes first.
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
        // The safe wrappers return "" for empty or null input.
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
