/*
 * Static helpers for the user screens: an 11-digit phone check, a letters-digits-ideographs check,
 * a short Chinese label for a span of days, and a risk-level label.
 */
package com.velrodor.user.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.user.R;

import java.util.regex.Pattern;

/**
 * 用户工具类
 *
 */
public class UserUtils {

    /**
     * Matches exactly 11 ASCII digits and nothing else, so a country code, spaces or dashes all
     * fail.
     */
    private static Pattern PHONE_PATTERN = Pattern.compile("^\\d{11}$");

    /**
     * phone must not be null, since Pattern.matcher throws on null input.
     */
    public static boolean isValidPhone(CharSequence phone) {
        return PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean containSpecialCharacter(String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        for (int i = 0; i < info.length(); i++) {
            char c = info.charAt(i);
            if (Character.isDigit(c) || (c >= '\u4e00' && c <= '\u9fa5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * -1 and values of 7300 or more give "". Otherwise 365 or more becomes whole years, 180 to 186
     * becomes 半年, and 30 to 364 becomes months only when the leftover days are at most the month
     * count. So 61 is 2 months with 1 left, giving "2月", but 75 leaves 15 over 2 months and stays
     * "75天". A result of exactly 1 drops the number: 1 gives "天" and 400 gives "年".
     */
    public static String getUnitDay(int day) {
        String unit = "";
        String span = "";

        if ((day == -1) || (day >= 7300)) { // 20年
            return "";
        }

        if (day >= 365) { // 1年
            day = day / 365;
            unit = "年";
        } else if ((day >= 180) && (day <= 186)) { // 半年
            day = 1;
            unit = "半年";
        } else if (day >= 30) { // 1月
            int rimainder = day % 30;
            int month = day / 30;

            if (rimainder <= month) {
                day = month;
                unit = "月";
            } else {
                unit = "天";
            }
        } else {
            unit = "天";
        }

        if (day == 1) {// 不写出
            span = unit;
        } else {
            span = day + unit;
        }
        return span;
    }

    /**
     * Levels 1 to 5 map to strings; any other value returns null.
     */
    public static String getRiskLevel(Context context, int riskLevel) {
        String risk = null;
        switch (riskLevel) {
            case 1:
                risk = context.getString(R.string.up_user_risk_level_conservative);
                break;
            case 2:
                risk = context.getString(R.string.up_user_risk_level_cautious);
                break;
            case 3:
                risk = context.getString(R.string.up_user_risk_level_steady);
                break;
            case 4:
                risk = context.getString(R.string.up_user_risk_level_positive);
                break;
            case 5:
                risk = context.getString(R.string.up_user_risk_level_radical);
                break;
            default:
                break;
        }
        return risk;
    }
}
