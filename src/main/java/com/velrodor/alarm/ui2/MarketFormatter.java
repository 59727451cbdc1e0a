/*
 * Turns raw market values into display text, colors and drawables. Packed integer dates of at
 * least eight digits and minute-of-day counts become dashed, dotted or clock strings. Codes for
 * periods, categories, types and markets become localized resource strings or label drawables, and
 * prices or ranges choose a quote color. Every member is static; the only shared state is a lazily
 * built lookup of twenty dragon labels. Much of the lower half is aliases that forward to the core
 * methods, so a change made in a core method reaches all of them.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.velrodor.resources.ColorIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.stock.MarketStockLandActivity;

public final class MarketFormatter {

    public static String formatDateDash(int date) {
        StringBuilder builder = new StringBuilder(10);
        builder.append(date);
        // Fewer than eight characters, as for 0 or 1234567, gives the all-zero placeholder instead
        // of a malformed date; longer numbers are not cut.
        if (builder.length() < 8) {
            return "0000-00-00";
        }
        // Inserting at 4 and then at 7 (the second index already counts the first dash) turns
        // 12345678 into 1234-5678 and then 1234-56-78.
        builder.insert(4, "-");
        builder.insert(7, "-");
        return builder.toString();
    }

    public static String formatDateDot(int date) {
        StringBuilder builder = new StringBuilder(10);
        builder.append(date);
        if (builder.length() < 8) {
            return "0000.00.00";
        }
        // Same steps as formatDateDash with dots, so 12345678 gives 1234.56.78.
        builder.insert(4, ".");
        builder.insert(7, ".");
        return builder.toString();
    }

    public static String formatMonthDay(int date) {
        StringBuilder builder = new StringBuilder(8);
        builder.append(date);
        if (builder.length() < 8) {
            return "00-00";
        }
        // Dropping the first four digits keeps the last four, so 12345678 becomes 5678 and then
        // 56-78 after the dash at index 2.
        builder.delete(0, 4);
        builder.insert(2, "-");
        return builder.toString();
    }

    public static String formatDateTime(int date, short minute) {
        StringBuilder builder = new StringBuilder(10);
        builder.append(date);
        if (builder.length() < 8) {
            return "00-00 00:00";
        }
        // Removing the first four characters leaves the month-day part as in formatMonthDay, and
        // the clock time follows one space: 12345678 with minute 570 gives 56-78 09:30.
        builder.replace(0, 4, "");
        builder.insert(2, "-");
        builder.append(" ").append(formatHourMinute(minute));
        return builder.toString();
    }

    // hourOrTime holds the minutes of the day.
    public static String formatTime(short hourOrTime, int second) {
        StringBuilder builder = new StringBuilder(8);
        // The count is split into hours and minutes, with the hour taken modulo 24 so a count past
        // one day wraps: 570 gives 09 and 30, and 1500 gives 01 and 00.
        int hour = hourOrTime / 60 % 24;
        int minute = hourOrTime % 60;
        // Each part gets a leading zero below 10 so every field has two digits; minute count 570
        // with second 5 yields 09:30:05.
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);
        builder.append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }

    public static String formatHourMinute(short min) {
        StringBuilder builder = new StringBuilder(5);
        // Same split as formatTime without the seconds: 570 gives 09:30 and 45 gives 00:45.
        int hour = min / 60 % 24;
        int minute = min % 60;
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);
        return builder.toString();
    }

    // Each duration is {start, end, flag}; flagged durations count one extra minute or are skipped.
    public static int countTradingMinutes(short[][] durations, boolean includeLast) {
        // A null table counts as no trading time.
        if (durations == null) {
            return 0;
        }
        short count = 0;
        for (short[] duration : durations) {
            // Each row needs at least three entries, since start, end and flag are read at indexes
            // 0, 1 and 2.
            int diff = duration[1] - duration[0];
            // Flag 1 rows are dropped when includeLast is false and otherwise counted inclusively.
            // With rows {570,690,0} and {780,900,1} the total is 120 without the flagged row and
            // 241 with it.
            if (duration[2] == 1) {
                if (!includeLast) {
                    continue;
                }
                diff++;
            }
            count += diff;
        }
        return count;
    }

    public static String formatTwoDecimals(double value) {
        return NumberFormatter.formatNumber(value, 2);
    }

    public static String formatTwoDecimalsOrNeg(Context ctx, double value) {
        // Any negative value shows a localized text from the string resources in place of a
        // number; zero and positive values get two decimals.
        if (value < 0.0) {
            return ctx.getString(InfoStrings.market_negative_value_text);
        } else {
            return NumberFormatter.formatNumber(value, 2);
        }
    }

    public static String formatChangePercent(double change, double base) {
        // The percent text comes from NumberFormatter.formatRate, and a sign is added from base
        // only when that text reads exactly 0.00%. A change that rounds to zero shows +0.00% with
        // base 0.5, -0.00% with base -0.5, and stays 0.00% with base 0.
        String value = NumberFormatter.formatRate(change, true);
        if ("0.00%".equals(value)) {
            if (base > 0.0) {
                value = "+" + value;
            } else if (base < 0.0) {
                value = "-" + value;
            }
        }
        return value;
    }

    public static String formatChangePercentOrNA(double change, double base, double marker) {
        // When CommonUtils.allWithinEpsilon accepts marker, the dash placeholder is returned and
        // change and base are not formatted at all.
        if (CommonUtils.allWithinEpsilon(marker)) {
            return "--";
        } else {
            return formatChangePercent(change, base);
        }
    }

    public static String formatValueOrNA(double value, int precision, double marker) {
        // Same marker test as formatChangePercentOrNA, guarding NumberFormatter.formatAmount at
        // the given precision.
        if (CommonUtils.allWithinEpsilon(marker)) {
            return "--";
        } else {
            return NumberFormatter.formatAmount(value, precision, true);
        }
    }

    public static String formatPeriodName(Context ctx, int period) {
        // Periods 1 through 8 each have their own string; every other value, including 0 and
        // negatives, gives the dash placeholder.
        if (period == 1) {
            return ctx.getString(InfoStrings.market_period_1);
        } else if (period == 2) {
            return ctx.getString(InfoStrings.market_period_2);
        } else if (period == 3) {
            return ctx.getString(InfoStrings.market_period_3);
        } else if (period == 4) {
            return ctx.getString(InfoStrings.market_period_4);
        } else if (period == 5) {
            return ctx.getString(InfoStrings.market_period_5);
        } else if (period == 6) {
            return ctx.getString(InfoStrings.market_period_6);
        } else if (period == 7) {
            return ctx.getString(InfoStrings.market_period_7);
        } else if (period == 8) {
            return ctx.getString(InfoStrings.market_period_8);
        } else {
            return "--";
        }
    }

    public static String getCategoryName(Context ctx, int category) {
        // Several codes share one string: 1 with 19, 5 with 13, 9 with 15, 20 with 11 and 12, and
        // 14 with 16, 17, 18, 21 and 22.
        if (category == 1 || category == 19) {
            return ctx.getString(InfoStrings.market_category_1);
        } else if (category == 3) {
            return ctx.getString(InfoStrings.market_category_3);
        } else if (category == 2) {
            return ctx.getString(InfoStrings.market_category_2);
        } else if (category == 4) {
            return ctx.getString(InfoStrings.market_category_4);
        } else if (category == 5 || category == 13) {
            return ctx.getString(InfoStrings.market_category_5);
        } else if (category == 6) {
            return ctx.getString(InfoStrings.market_category_6);
        } else if (category == 7) {
            return ctx.getString(InfoStrings.market_category_7);
        } else if (category == 8) {
            return ctx.getString(InfoStrings.market_category_8);
        } else if (category == 9 || category == 15) {
            return ctx.getString(InfoStrings.market_category_9);
        } else if (category == 10) {
            return ctx.getString(InfoStrings.market_category_10);
        } else if (category == 20 || category == 11 || category == 12) {
            return ctx.getString(InfoStrings.market_category_11);
        } else if (category == 14 || category == 16 || category == 17 || category == 18 || category == 21 || category == 22) {
            return ctx.getString(InfoStrings.market_category_14);
        } else if (category == 100) {
            return ctx.getString(InfoStrings.market_category_100);
        } else if (category == 101) {
            return ctx.getString(InfoStrings.market_category_101);
        } else if (category == 102) {
            return ctx.getString(InfoStrings.market_category_102);
        } else {
            // Unknown categories return null rather than a placeholder, so callers have to check
            // the result before displaying it.
            return null;
        }
    }

    public static String getTypeName(Context ctx, long type) {
        // Types 1 through 16 and 18 through 20 have strings; 17 and every other value give an
        // empty string.
        if (type == 1L) {
            return ctx.getString(InfoStrings.market_type_1);
        } else if (type == 2L) {
            return ctx.getString(InfoStrings.market_type_2);
        } else if (type == 3L) {
            return ctx.getString(InfoStrings.market_type_3);
        } else if (type == 4L) {
            return ctx.getString(InfoStrings.market_type_4);
        } else if (type == 5L) {
            return ctx.getString(InfoStrings.market_type_5);
        } else if (type == 6L) {
            return ctx.getString(InfoStrings.market_type_6);
        } else if (type == 7L) {
            return ctx.getString(InfoStrings.market_type_7);
        } else if (type == 8L) {
            return ctx.getString(InfoStrings.market_type_8);
        } else if (type == 9L) {
            return ctx.getString(InfoStrings.market_type_9);
        } else if (type == 10L) {
            return ctx.getString(InfoStrings.market_type_10);
        } else if (type == 11L) {
            return ctx.getString(InfoStrings.market_type_11);
        } else if (type == 12L) {
            return ctx.getString(InfoStrings.market_type_12);
        } else if (type == 13L) {
            return ctx.getString(InfoStrings.market_type_13);
        } else if (type == 14L) {
            return ctx.getString(InfoStrings.market_type_14);
        } else if (type == 15L) {
            return ctx.getString(InfoStrings.market_type_15);
        } else if (type == 16L) {
            return ctx.getString(InfoStrings.market_type_16);
        } else if (type == 18L) {
            return ctx.getString(InfoStrings.market_type_18);
        } else if (type == 19L) {
            return ctx.getString(InfoStrings.market_type_19);
        } else if (type == 20L) {
            return ctx.getString(InfoStrings.market_type_20);
        } else {
            return "";
        }
    }

    public static int getPriceColor(Context ctx, double price, double reference) {
        // A zero price is flat whatever the reference. Otherwise a price above the reference gives
        // the up color, below it the down color, and equal to it the flat color.
        if (price == 0.0 || price == reference) {
            return QuoteColorUtil.getFlatColor(ctx);
        }
        return price < reference ? QuoteColorUtil.getDownColor(ctx) : QuoteColorUtil.getUpColor(ctx);
    }

    public static int getRangeColor(Context ctx, double range) {
        // Buckets: exactly 0 is flat, above 0 and below 1 is the down color, and from 1 up to but
        // not including 3 is the up color. Negatives, 3 and above, and NaN fall through to a
        // separate color resource. For example, 0.8 is down, 2.5 is up and 3.0 takes the other
        // color.
        if (range == 0.0) {
            return QuoteColorUtil.getFlatColor(ctx);
        } else if (0.0 < range && range < 1.0) {
            return QuoteColorUtil.getDownColor(ctx);
        } else if (1.0 <= range && range < 3.0) {
            return QuoteColorUtil.getUpColor(ctx);
        }
        return ctx.getResources().getColor(ColorIds.market_range_other);
    }

    public static boolean isIndexCode(String code) {
        // Matches only these eight code strings, using equals on the literal, so a null code
        // returns false.
        return "000001".equals(code) || "000300".equals(code) || "000016".equals(code) || "000905".equals(code)
            || "399001".equals(code) || "399005".equals(code) || "399006".equals(code) || "399300".equals(code);
    }

    public static boolean isSpecialIndex(int marketCode, String code) {
        // && binds tighter than ||, so each clause is a market and code pair: 000001 and 000688
        // count only with market 1, and 399001 and 399006 only with market 0.
        return marketCode == 1 && "000001".equals(code) || marketCode == 0 && "399001".equals(code)
            || marketCode == 0 && "399006".equals(code) || marketCode == 1 && "000688".equals(code);
    }

    /**
     * Cache of the twenty dragon labels, created by the first getDragonName call and reused
     * afterwards.
     */
    private static SparseArray<String> chineseNumerals;

    public static String getDragonName(int dragon) {
        // Built on first use, with keys 1 through 20 mapped to their labels.
        if (chineseNumerals == null) {
            chineseNumerals = new SparseArray<>();
            chineseNumerals.put(1, "龙一");
            chineseNumerals.put(2, "龙二");
            chineseNumerals.put(3, "龙三");
            chineseNumerals.put(4, "龙四");
            chineseNumerals.put(5, "龙五");
            chineseNumerals.put(6, "龙六");
            chineseNumerals.put(7, "龙七");
            chineseNumerals.put(8, "龙八");
            chineseNumerals.put(9, "龙九");
            chineseNumerals.put(10, "龙十");
            chineseNumerals.put(11, "龙十一");
            chineseNumerals.put(12, "龙十二");
            chineseNumerals.put(13, "龙十三");
            chineseNumerals.put(14, "龙十四");
            chineseNumerals.put(15, "龙十五");
            chineseNumerals.put(16, "龙十六");
            chineseNumerals.put(17, "龙十七");
            chineseNumerals.put(18, "龙十八");
            chineseNumerals.put(19, "龙十九");
            chineseNumerals.put(20, "龙二十");
        }
        // SparseArray.get returns null for a key that was never put, so values outside 1 to 20
        // give null.
        return chineseNumerals.get(dragon);
    }

    public static int normalizeType(int type) {
        // 0 maps to 1 and 1 maps to 2, so inputs 1 and 2 both come out as 2; every other value
        // passes through unchanged.
        return type == 0 ? 1 : type == 1 ? 2 : type;
    }

    public static Drawable formatMarketIcon(Context ctx, int market) {
        // Markets 1 to 4 each build a label drawable from a string and a color resource; any other
        // market gives null.
        if (market == 1) {
            return CommonUtils.createLabelDrawable(ctx, InfoStrings.market_icon_text_1, ColorIds.market_icon_color_1);
        } else if (market == 2) {
            return CommonUtils.createLabelDrawable(ctx, InfoStrings.market_icon_text_2, ColorIds.market_icon_color_2);
        } else if (market == 3) {
            return CommonUtils.createLabelDrawable(ctx, InfoStrings.market_icon_text_3, ColorIds.market_icon_color_3);
        } else if (market == 4) {
            return CommonUtils.createLabelDrawable(ctx, InfoStrings.market_icon_text_4, ColorIds.market_icon_color_4);
        }
        return null;
    }

    public static boolean isLandscape(Context ctx) {
        // True only for a MarketStockLandActivity or a subclass of it, so a non-activity context
        // such as the application gives false.
        return ctx instanceof MarketStockLandActivity;
    }

    /**
     * The names the screens call for {@link #formatChangePercent}: a change ratio whose zero takes
     * its sign from the second value.
     */
    public static String formatChange(double change, double base) {
        return formatChangePercent(change, base);
    }

    public static String formatChangeRatio(double change, double base) {
        // Another name that forwards unchanged to formatChangePercent, like formatChange above.
        return formatChangePercent(change, base);
    }

    /**
     * The watchlist's price and volume-ratio columns: the value as the quote gives it, two decimals
     * (an open of 9.96 gives "9.96"). The rate columns call {@link #formatChangePercent}.
     */
    public static String formatRate(double value, double base) {
        return NumberFormatter.formatDecimal(value, 2);
    }

    public static String formatPercent(double change, double base) {
        // formatPercent, formatRatio and formatSignedValue likewise pass both arguments unchanged
        // to formatChangePercent.
        return formatChangePercent(change, base);
    }

    public static String formatRatio(double change, double base) {
        return formatChangePercent(change, base);
    }

    public static String formatSignedValue(double change, double base) {
        return formatChangePercent(change, base);
    }

    /**
     * Change and change ratio side by side ("+0.12  +1.23%"); "--" while there is no price.
     */
    public static String formatChange(double changeRatio, double change, double price) {
        // Zero and NaN are both treated as no price.
        if (price == 0.0 || Double.isNaN(price)) {
            return "--";
        }
        // The change itself serves as the base of formatChangePercent, so a ratio whose text is
        // 0.00% gets + when change is positive and - when change is negative; two spaces separate
        // the two parts.
        return NumberFormatter.formatChange(change, true) + "  " + formatChangePercent(changeRatio, change);
    }

    public static String formatRatio(double ratio) {
        return NumberFormatter.formatRatio(ratio);
    }

    public static String formatCount(Context ctx, double count) {
        return NumberFormatter.formatVolume(count);
    }

    public static String formatRank(int rank) {
        // Plain decimal text with no padding and no plus sign: rank 3 gives 3 and -1 gives -1.
        return String.valueOf(rank);
    }

    public static int getValueColor(Context ctx, double value) {
        // The color choice is left wholly to QuoteColorUtil.getColorByValue, unlike getPriceColor,
        // which compares against a reference.
        return QuoteColorUtil.getColorByValue(ctx, value);
    }

    /**
     * A volume ratio is coloured as {@link #getRangeColor} colours a range.
     */
    public static int getRatioColor(Context ctx, double ratio) {
        return getRangeColor(ctx, ratio);
    }

    public static String getPeriodName(Context ctx, int period) {
        // Same lookup as formatPeriodName, dash placeholder included.
        return formatPeriodName(ctx, period);
    }

    public static String getTagText(Context ctx, int type) {
        // The int type is widened to long for getTypeName, so unknown types give an empty string.
        return getTypeName(ctx, type);
    }

    public static String getTagText(Integer dragon) {
        // Unboxing needs a non-null dragon, because a null Integer throws NullPointerException
        // before the lookup.
        return getDragonName(dragon);
    }

    /**
     * The tag image of a status type ({@link TypeHelper#getResourceId}); null when it has none.
     */
    public static Drawable getIconByType(Context ctx, int type) {
        // Resource id 0 is never a valid Android resource, so it marks a type with no image and
        // skips ContextCompat.getDrawable.
        int resId = TypeHelper.getResourceId(type);
        return resId == 0 ? null : ContextCompat.getDrawable(ctx, resId);
    }

    public static Drawable getFlagDrawable(Context ctx, int type) {
        // getFlagDrawable and getTagDrawable both return the same image as getIconByType.
        return getIconByType(ctx, type);
    }

    public static Drawable getTagDrawable(Context ctx, int type) {
        return getIconByType(ctx, type);
    }

    public static Drawable getMarketTagDrawable(Context ctx, int market) {
        // Markets outside 1 to 4 give null, as in formatMarketIcon.
        return formatMarketIcon(ctx, market);
    }

    public static boolean isLandscapeActivity(Context ctx) {
        return isLandscape(ctx);
    }

}
