/*
 * Turns doubles into display text through three private helpers: fixed for plain decimals, percent
 * for ratios, and unit for shortened large values. Every public format method is a thin alias of
 * one helper with a default or given decimal count and sign flag, so names such as formatPrice,
 * formatPrecise and formatWithPrecision behave identically. Each helper checks NaN and infinity
 * first and clamps a negative decimal count to 0 before calling FormatUtil. The unit forms differ
 * only in forceDecimal: Number, Amount and Compact keep decimals below 1e4, the rest print whole.
 * formatTime and hash stand apart from the helpers.
 */
package com.velrodor.common.util;

import com.velrodor.base.format.FormatUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text for the numbers of quotes and charts. NaN and the infinities print as "--". A sign flag
 * puts "+" before positive values (negatives always carry "-"). Percent forms take a ratio, so
 * 0.1234 prints as "12.34%". Unit forms shorten large magnitudes with 万 (1e4), 亿 (1e8) and 万亿
 * (1e12). Unless a method takes a precision, two decimals are shown.
 */
public final class NumberFormatter {
    /**
     * Also returned by formatTime for a negative time.
     */
    public static final String INVALID = "--";
    private static final int DEFAULT_DECIMALS = 2;

    private NumberFormatter() {
    }

    private static boolean invalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    private static String fixed(double value, int decimals, boolean sign) {
        // Checked before FormatUtil is called, so it never sees NaN or an infinity.
        if (invalid(value)) {
            return INVALID;
        }
        // Fixed notation in US digits: decimals are always shown, e.g. 1.5 with 2 gives "1.50".
        return FormatUtil.toString(NumberFormat.getNumberInstance(Locale.US), value, Math.max(decimals, 0), sign);
    }

    private static String percent(double ratio, int decimals, boolean sign) {
        if (invalid(ratio)) {
            return INVALID;
        }
        // The US percent format multiplies by 100, so a ratio of 0.05 with 1 decimal gives "5.0%".
        return FormatUtil.toString(NumberFormat.getPercentInstance(Locale.US), ratio, Math.max(decimals, 0), sign);
    }

    /**
     * Unit form. Below 1e4 in magnitude, forceDecimal keeps the decimals; otherwise the value
     * prints whole.
     */
    private static String unit(double value, int decimals, boolean forceDecimal, boolean sign) {
        if (invalid(value)) {
            return INVALID;
        }
        // A negative decimal count becomes 0, e.g. formatNumber(12.345, -1) keeps no decimals.
        String text = FormatUtil.toStringWithUnit(value, Math.max(decimals, 0), forceDecimal);
        // The plus is added here, only for values above zero, so 0 prints with no sign and
        // negatives keep the minus FormatUtil gives them.
        return sign && value > 0 ? "+" + text : text;
    }

    // ---- fixed decimals -------------------------------------------------------------------

    public static String format(double value) {
        // Same result as formatDecimal, formatValue and formatDefault with one argument.
        return fixed(value, DEFAULT_DECIMALS, false);
    }

    public static String format(double value, int decimals) {
        return fixed(value, decimals, false);
    }

    public static String format(double value, boolean sign) {
        return fixed(value, DEFAULT_DECIMALS, sign);
    }

    public static String format(double value, int decimals, boolean sign) {
        return fixed(value, decimals, sign);
    }

    public static String formatDecimal(double value) {
        return fixed(value, DEFAULT_DECIMALS, false);
    }

    public static String formatDecimal(double value, int decimals) {
        return fixed(value, decimals, false);
    }

    public static String formatDecimal(double value, int decimals, boolean sign) {
        return fixed(value, decimals, sign);
    }

    public static String formatFixed(double value, int decimals) {
        return fixed(value, decimals, false);
    }

    public static String formatFixed(double value, int decimals, boolean sign) {
        return fixed(value, decimals, sign);
    }

    public static String formatPrice(double price, int precision) {
        // The precision is the decimal count, e.g. a price of 10.1 at precision 3 prints "10.100".
        return fixed(price, precision, false);
    }

    public static String formatPrice(double price, int precision, boolean sign) {
        return fixed(price, precision, sign);
    }

    public static String formatPriceValue(double price, int precision) {
        return fixed(price, precision, false);
    }

    public static String formatPrecise(double value, int precision) {
        return fixed(value, precision, false);
    }

    public static String formatWithPrecision(double value, int precision) {
        return fixed(value, precision, false);
    }

    public static String formatValue(double value) {
        return fixed(value, DEFAULT_DECIMALS, false);
    }

    public static String formatDefault(double value) {
        return fixed(value, DEFAULT_DECIMALS, false);
    }

    /**
     * Needs the sign flag passed in; formatSigned(-0.5, true) gives "-0.50".
     */
    public static String formatSigned(double value, boolean sign) {
        return fixed(value, DEFAULT_DECIMALS, sign);
    }

    public static String formatSigned(double value, int decimals, boolean sign) {
        return fixed(value, decimals, sign);
    }

    /**
     * A change is signed unless told otherwise.
     */
    public static String formatChange(double change) {
        return fixed(change, DEFAULT_DECIMALS, true);
    }

    public static String formatChange(double change, boolean sign) {
        // Passing false here gives the same text as format(change).
        return fixed(change, DEFAULT_DECIMALS, sign);
    }

    public static String formatChange(double change, int precision, boolean sign) {
        return fixed(change, precision, sign);
    }

    // ---- percent (the value is a ratio) -----------------------------------------------------

    public static String formatPercent(double ratio) {
        // formatRatio and formatRate with one argument give the same text.
        return percent(ratio, DEFAULT_DECIMALS, false);
    }

    public static String formatPercent(double ratio, boolean sign) {
        return percent(ratio, DEFAULT_DECIMALS, sign);
    }

    public static String formatPercent(double ratio, int decimals, boolean sign) {
        return percent(ratio, decimals, sign);
    }

    public static String formatSignedPercent(double ratio, boolean sign) {
        return percent(ratio, DEFAULT_DECIMALS, sign);
    }

    public static String formatChangeRatio(double ratio, boolean sign) {
        // Takes a ratio, so a change of 0.0321 with sign gives "+3.21%".
        return percent(ratio, DEFAULT_DECIMALS, sign);
    }

    public static String formatRatio(double ratio) {
        return percent(ratio, DEFAULT_DECIMALS, false);
    }

    public static String formatRatio(double ratio, boolean sign) {
        return percent(ratio, DEFAULT_DECIMALS, sign);
    }

    public static String formatRatio(double ratio, int decimals, boolean sign) {
        return percent(ratio, decimals, sign);
    }

    public static String formatRate(double rate) {
        return percent(rate, DEFAULT_DECIMALS, false);
    }

    public static String formatRate(double rate, boolean sign) {
        return percent(rate, DEFAULT_DECIMALS, sign);
    }

    // ---- unit forms (万 / 亿 / 万亿) ---------------------------------------------------------

    /**
     * Numbers keep two decimals below 1e4, e.g. 12.345 gives "12.35", 123456 gives "12.35万".
     */
    public static String formatNumber(double value) {
        // forceDecimal true: values under 1e4 keep both decimals.
        return unit(value, DEFAULT_DECIMALS, true, false);
    }

    public static String formatNumber(double value, int decimals) {
        return unit(value, decimals, true, false);
    }

    public static String formatNumber(double value, boolean sign) {
        return unit(value, DEFAULT_DECIMALS, true, sign);
    }

    public static String formatNumber(double value, int decimals, boolean sign) {
        return unit(value, decimals, true, sign);
    }

    public static String formatAmount(double amount) {
        // Identical to formatNumber; only the name differs.
        return unit(amount, DEFAULT_DECIMALS, true, false);
    }

    public static String formatAmount(double amount, int decimals) {
        return unit(amount, decimals, true, false);
    }

    public static String formatAmount(double amount, boolean sign) {
        return unit(amount, DEFAULT_DECIMALS, true, sign);
    }

    public static String formatAmount(double amount, int decimals, boolean sign) {
        return unit(amount, decimals, true, sign);
    }

    public static String formatWithUnit(double value) {
        // forceDecimal false: values under 1e4 print whole.
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    public static String formatWithUnit(double value, int decimals) {
        return unit(value, decimals, false, false);
    }

    public static String formatWithUnit(double value, boolean sign) {
        return unit(value, DEFAULT_DECIMALS, false, sign);
    }

    /**
     * Counts (shares, hands, lots) print whole below 1e4, e.g. 9876 gives "9876", 123456 gives
     * "12.35万".
     */
    public static String formatVolume(double volume) {
        return unit(volume, DEFAULT_DECIMALS, false, false);
    }

    public static String formatBigNumber(double value) {
        // formatBigNumber, formatLargeNumber, formatLarge, formatUnit and formatShort all equal
        // formatVolume.
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    public static String formatLargeNumber(double value) {
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    public static String formatLarge(double value) {
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    public static String formatUnit(double value) {
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    public static String formatShort(double value) {
        return unit(value, DEFAULT_DECIMALS, false, false);
    }

    /**
     * Axis labels: the unit form with decimals kept below 1e4, e.g. 10.5 gives "10.50".
     */
    public static String formatCompact(double value) {
        // Same helper call as formatNumber(value).
        return unit(value, DEFAULT_DECIMALS, true, false);
    }

    // ---- other ------------------------------------------------------------------------------

    /**
     * A time held as the number HHmmss, e.g. 93015 gives "09:30:15".
     */
    public static String formatTime(long time) {
        // Zero is allowed and prints "00:00:00".
        if (time < 0) {
            return INVALID;
        }
        // Splits the digits by division and remainder: 145959 gives 14, 1459 % 100 = 59 and 59, so
        // "14:59:59"; each part is padded to two digits.
        return String.format(Locale.US, "%02d:%02d:%02d", time / 10000, time / 100 % 100, time % 100);
    }

    /**
     * A stable file name for a text (a URL): its MD5 in hex.
     */
    public static String hash(String text) {
        // A null from the MD5 call is turned into an empty string, so callers never receive null.
        String md5 = FormatUtil.MD5Encode(text, "UTF-8");
        return md5 == null ? "" : md5;
    }

    public static String encode(String text) {
        // Same result as hash.
        return hash(text);
    }
}
