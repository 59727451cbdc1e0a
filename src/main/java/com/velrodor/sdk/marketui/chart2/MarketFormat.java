/*
 * Formats market values as display text and sizes a row of labels to fit a width for chart
 * painting. The sizing pair tries the largest style text size first, measures each non-null label
 * plus its icon with the given Paint, and steps down one size while the even gap between items is
 * under 8 pixels. The trade-minute methods read a session table whose rows start with a start and
 * an end minute of the day. The string methods turn packed integer dates, times and minutes into
 * text, and index type codes map to fixed labels or string resources.
 */
package com.velrodor.sdk.marketui.chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.velrodor.sdk.marketui.R;
import com.velrodor.sdk.marketui.chart.DrawCache;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.chart.TrendStyle;

public final class MarketFormat {

    /**
     * Starts at level 5, the base text size; the paint keeps the chosen text size after the call.
     */
    public static IndexPainter.TextMetrics getTextSizeAndMargin(Context context, Paint paint, String[] texts, Bitmap[] bitmaps, int width) {
        // 设定各项显示宽度相同情况下，每项的字体以及边距
        return computeTextSizeAndMargin(context, paint, texts, bitmaps, width, 5);
    }

    /**
     * Level 5 picks the base size, 4 down to 1 the small styles, and anything below 1 the last
     * style; each retry drops one level, so at most six passes run.
     */
    private static IndexPainter.TextMetrics computeTextSizeAndMargin(Context context, Paint paint, String[] texts, Bitmap[] bitmaps, int width, int level) {
        int textSize;
        int n = texts.length;
        if (level == 5) {
            textSize = TrendStyle.getBaseTextSize(context);
        } else if (level == 4) {
            textSize = TrendStyle.getSmallTextSize(context);
        } else if (level == 3) {
            textSize = TrendStyle.getSmall2TextSize(context);
        } else if (level == 2) {
            textSize = TrendStyle.getSmall3TextSize(context);
        } else if (level == 1) {
            textSize = TrendStyle.getSmall4TextSize(context);
        } else {
            textSize = TrendStyle.getSmall5TextSize(context);
        }
        // Measuring depends on this step, since getTextBounds below uses the paint's current text
        // size.
        paint.setTextSize(textSize);
        int validTextCount = 0;
        int totalTextWidth = 0;
        for (int i = 0; i < n; ++i) {
            if (texts[i] != null) {
                validTextCount++;
                // Bounds are written into the shared DrawCache.tempRect scratch rectangle, which
                // each measurement overwrites.
                paint.getTextBounds(texts[i], 0, texts[i].length(), DrawCache.tempRect);
                totalTextWidth += DrawCache.tempRect.width();
                // A bitmap counts only at an index that has a text; a bitmap beside a null text is
                // ignored, and a null or shorter bitmap array is allowed.
                if (bitmaps != null && i < bitmaps.length && bitmaps[i] != null) {
                    totalTextWidth += bitmaps[i].getWidth();
                }

            }
        }
        // Nothing to lay out, so the size just set is kept with no margin and no further
        // shrinking.
        if (validTextCount == 0) {
            return new IndexPainter.TextMetrics(textSize, 0);
        }
        // Free space is shared by count+1 gaps, before, between and after the items; width 300
        // with two items totalling 260 gives 40/3 = 13, while a total of 290 gives 3.
        int textMargin = (width - totalTextWidth) / (validTextCount + 1);
        // A gap under 8 retries one size smaller; at level 0 the margin is kept as it is, even
        // below 8 or negative if the items still overflow.
        if (level > 0 && textMargin < 8) {
            return computeTextSizeAndMargin(context, paint, texts, bitmaps, width, level - 1);
        }
        // Wide rows do not spread out: the gap never exceeds the style's base margin.
        textMargin = Math.min(textMargin, TrendStyle.getBaseTextMargin(context));
        return new IndexPainter.TextMetrics(textSize, textMargin);
    }

    /**
     * Rows need three entries here; a row whose third entry is 1 counts one extra minute when
     * nowEndMi is true and is skipped when it is false, so rows {570,690,0} and {780,900,1} give
     * 120+121 = 241, or 120.
     */
    public static int getTradeMinutes(short[][] tradeDays, boolean nowEndMi) {
        if (tradeDays == null) {
            return 0;
        }
        short minuteInToday = 0;
        for (short[] tradeDay : tradeDays) {
            int minuteInTradeDay = tradeDay[1] - tradeDay[0];
            if (tradeDay[2] == 1) {
                if (nowEndMi) {
                    minuteInTradeDay++;
                } else {
                    continue;
                }
            }
            minuteInToday += minuteInTradeDay;
        }
        return minuteInToday;
    }

    public static int getTradeMinutes(short[][] tradeDays, int nowHMSTime) {
        if (tradeDays == null) {
            return 0;
        }
        // HHmmss 转换为当天的分钟数
        int nowHMinute = nowHMSTime / 10000 * 60 + nowHMSTime % 10000 / 100;
        short minuteInToday = 0;
        int tradeDaysCount = tradeDays.length;
        for (int i = 0; i < tradeDaysCount; ++i) {
            // Whole rows are added until the row whose end is not before now, which adds only now
            // minus its start, or nothing in a break before its start. A time before the first row
            // gives a negative count, and a time past every row sums them all.
            if (nowHMinute <= tradeDays[i][1]) {//只加截止到目前的分钟数
                // With rows {570,690} and {780,900}, a time of 630 gives 60, and 720 gives 120 +
                // max(0, -60) = 120.
                minuteInToday += i > 0 ? Math.max(0, nowHMinute - tradeDays[i][0]) : nowHMinute - tradeDays[i][0];
                break;
            } else {
                minuteInToday += tradeDays[i][1] - tradeDays[i][0];
            }
        }
        return minuteInToday;
    }

    /**
     * Fewer than eight digits gives the placeholder; otherwise the first four digits go and a dash
     * follows the next two, so an eight-digit value shows its last four digits as two pairs.
     */
    public static String getTradeDateStr(int date) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(date);
        if (sb.length() < 8) {
            return "00-00";
        } else {
            sb.delete(0, 4);
            sb.insert(2, "-");
            return sb.toString();
        }
    }

    public static String getTradeTimeStr(int time) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(time);
        // Left-pads to six digits so the colon positions hold for hours under 10, e.g. 93000
        // becomes 093000 and then 09:30:00.
        int padCount = 6 - sb.length();
        for (int i = 0; i < padCount; ++i) {
            sb.insert(0, "0");
        }
        sb.insert(2, ":");
        // Index 5 rather than 4, because the first colon already made the string one longer.
        sb.insert(5, ":");
        return sb.toString();
    }

    public static String getTradeMinuteStr(short minute) {
        StringBuilder sb = new StringBuilder(5);

        // Hours wrap at 24, so 570 gives 09:30 and 1500 gives 01:00.
        short h = (short) (minute / 60 % 24);
        short m = (short) (minute % 60);
        if (h < 10) {
            sb.append("0");
        }
        sb.append(h);
        sb.append(":");
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);

        return sb.toString();
    }

    public static String getKLineDateStr(int date) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(date);
        if (sb.length() < 8) {
            return "0000.00.00";
        } else {
            sb.insert(4, ".");
            // Position 7 is the end of the sixth digit once the first dot is in, giving four, two
            // and two digits separated by dots.
            sb.insert(7, ".");
            return sb.toString();
        }
    }

    public static String getKLineMinuteStr(int date, short minuteOfDay) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(date);
        if (sb.length() < 8) {
            return "00-00 00:00";
        } else {
            // Same day part as getTradeDateStr, the last four of eight digits as two
            // dash-separated pairs, followed by a space and the HH:mm of minuteOfDay.
            sb.replace(0, 4, "");
            sb.insert(2, "-");
            sb.append(" ").append(getTradeMinuteStr(minuteOfDay));
            return sb.toString();
        }
    }

    /**
     * Each code has its own branch, so the order of checks does not change the result; codes
     * without a branch, such as 0, 12 or 105, return an empty string. Some names are fixed
     * abbreviations and the rest come from string resources, following the context's locale.
     */
    public static String getIndexName(Context context, int indexType) {
        if (indexType == 1) {
            return context.getString(R.string.up_marketui_sdk_index_trad_mode);
        } else if (indexType == 2) {
            return context.getString(R.string.up_marketui_sdk_index_qk_mode);
        } else if (indexType == 7) {
            return context.getString(R.string.up_marketui_sdk_index_xsfstp);
        } else if (indexType == 3) {
            return context.getString(R.string.up_marketui_sdk_index_ma_mode);
        } else if (indexType == 4) {
            return context.getString(R.string.up_marketui_sdk_index_wxcp_mode);
        } else if (indexType == 5) {
            return context.getString(R.string.up_marketui_sdk_index_djwtd);
        } else if (indexType == 6) {
            return context.getString(R.string.up_marketui_sdk_index_xsbdw);
        } else if (indexType == 8) {
            return context.getString(R.string.up_marketui_sdk_index_jzxl);
        } else if (indexType == 10) {
            return context.getString(R.string.up_marketui_sdk_index_ddtj);
        } else if (indexType == 11) {
            return context.getString(R.string.up_marketui_sdk_index_fjld);
        } else if (indexType == 9) {
            return "BOLL";
        } else if (indexType == 101) {
            return "VOL";
        } else if (indexType == 102) {
            return "MACD";
        } else if (indexType == 103) {
            return "KDJ";
        } else if (indexType == 104) {
            return "RSI";
        } else if (indexType == 106) {
            return "DDX";
        } else if (indexType == 107) {
            return  "DDY";
        } else if (indexType == 108) {
            return "DDZ";
        } else if (indexType == 109) {
            return context.getString(R.string.up_marketui_sdk_index_zlzj);
        } else if (indexType == 110) {
            return context.getString(R.string.up_marketui_sdk_index_zjby);
        } else if (indexType == 111) {
            return context.getString(R.string.up_marketui_sdk_index_zjlx);
        }else if (indexType == 123) {
            return context.getString(R.string.up_marketui_sdk_index_zljc);
        } else if (indexType == 112) {
            return context.getString(R.string.up_marketui_sdk_index_zjkp);
        } else if (indexType == 113) {
            return context.getString(R.string.up_marketui_sdk_index_cpxhd);
        } else if (indexType == 115) {
            return context.getString(R.string.up_marketui_sdk_index_fjx);
        } else if (indexType == 114) {
            return "BIAS";
        } else if (indexType == 118) {
            return context.getString(R.string.up_marketui_sdk_index_zlgz);
        } else if (indexType == 119) {
            return context.getString(R.string.up_marketui_sdk_index_zlt0);
        } else if (indexType == 120) {
            return context.getString(R.string.up_marketui_sdk_index_lb);
        } else if (indexType == 121) {
            return context.getString(R.string.up_marketui_sdk_mmld_title);
        } else if (indexType == 117) {
            return context.getString(R.string.up_marketui_sdk_zjdl_title);
        } else if (indexType == 122) {
            return context.getString(R.string.up_marketui_sdk_zcyl_title);
        } else if (indexType == 124) {
            return context.getString(R.string.up_marketui_sdk_ddldj_title);
        } else if (indexType == 125) {
            return context.getString(R.string.up_marketui_sdk_index_ddcm);
        } else if (indexType == 126) {
            return context.getString(R.string.up_marketui_sdk_index_dddn);
        } else if (indexType == 127) {
            return context.getString(R.string.up_marketui_sdk_index_zlzd);
        } else if (indexType == 128) {
            return context.getString(R.string.up_marketui_sdk_index_xbld);
        }
        return "";
    }

}
