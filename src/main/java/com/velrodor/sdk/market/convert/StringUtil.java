package com.velrodor.sdk.market.convert;

import android.text.TextUtils;

/**
 * String helpers of the code search: the normalized form that names, codes and input are compared
 * in, and the split and joined pinyin lists.
 */
public final class StringUtil {

    private StringUtil() {
    }

    private static boolean isSkipped(char c) {
        return Character.isWhitespace(c) || c == '*' || c == '-' || c == '.' || c == '\u3000'
                || c == '\uff0a' || c == '\uff0d' || c == '\uff0e';
    }

    private static char normalize(char c) {
        if (c >= '\uff01' && c <= '\uff5e') {
            c = (char) (c - 0xfee0);
        }
        return Character.toUpperCase(c);
    }

    /**
     * The string in upper case with full-width letters and digits made half-width and blanks,
     * '*', '-' and '.' left out; null stays null.
     */
    public static String normalizeString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!isSkipped(c)) {
                sb.append(normalize(c));
            }
        }
        return sb.toString();
    }

    /**
     * The positions in the original string of the characters start to end of its normalized form;
     * null when they are outside it.
     */
    public static int[] getRealPosition(String original, int start, int end) {
        if (original == null || start < 0 || end < start) {
            return null;
        }
        int[] pos = {-1, -1};
        int index = 0;
        for (int i = 0; i < original.length(); i++) {
            if (isSkipped(original.charAt(i))) {
                continue;
            }
            if (index == start) {
                pos[0] = i;
            }
            if (index == end) {
                pos[1] = i;
                return pos;
            }
            index++;
        }
        return null;
    }

    public static String[] splitString(String s, String separator) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return s.split(java.util.regex.Pattern.quote(separator));
    }

    public static String concatString(String[] parts, String separator) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        return TextUtils.join(separator, parts);
    }

    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasChineseCharacter(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
