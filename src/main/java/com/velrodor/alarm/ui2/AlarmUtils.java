/*
 * Static helpers for the alarm screens. Two of them map an integer alarm type code to a localized
 * name or an icon id. Three return on/off decisions from the clock, a quote's category and a
 * cached auction-status preference. The methods share no state, so they can be called in any
 * order.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;

import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.PrefCache;
import com.velrodor.base.format.DateUtil;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.market.dataset.StockQuote;

import java.util.Date;

public final class AlarmUtils {

    /**
     * Only codes 2 through 15, 17 and 1000000 have a string; any other code, including 1 and 16,
     * gets the placeholder "-" rather than an exception.
     */
    public static String getAlarmTypeName(Context context, int type) {
        String name;
        if (type == 1000000) {
            name = context.getString(InfoStrings.signalTypeName1000000);
        } else if (type == 2) {
            name = context.getString(InfoStrings.signalTypeName2);
        } else if (type == 3) {
            name = context.getString(InfoStrings.signalTypeName3);
        } else if (type == 4) {
            name = context.getString(InfoStrings.signalTypeName4);
        } else if (type == 5) {
            name = context.getString(InfoStrings.signalTypeName5);
        } else if (type == 6) {
            name = context.getString(InfoStrings.signalTypeName6);
        } else if (type == 7) {
            name = context.getString(InfoStrings.signalTypeName7);
        } else if (type == 8) {
            name = context.getString(InfoStrings.signalTypeName8);
        } else if (type == 9) {
            name = context.getString(InfoStrings.signalTypeName9);
        } else if (type == 10) {
            name = context.getString(InfoStrings.signalTypeName10);
        } else if (type == 11) {
            name = context.getString(InfoStrings.signalTypeName11);
        } else if (type == 12) {
            name = context.getString(InfoStrings.signalTypeName12);
        } else if (type == 13) {
            name = context.getString(InfoStrings.signalTypeName13);
        } else if (type == 14) {
            name = context.getString(InfoStrings.signalTypeName14);
        } else if (type == 15) {
            name = context.getString(InfoStrings.signalTypeName15);
        } else if (type == 17) {
            name = context.getString(InfoStrings.signalTypeName17);
        } else {
            name = "-";
        }
        return name;
    }

    /**
     * Codes 14, 15 and 17 have their own icon; every other code, including ones getAlarmTypeName
     * cannot name, shares the default icon.
     */
    public static int getAlarmTypeIcon(int type) {
        int icon;
        if (type == 14) {
            icon = ImageIds.signalTypeIcon14;
        } else if (type == 15) {
            icon = ImageIds.signalTypeIcon15;
        } else if (type == 17) {
            icon = ImageIds.signalTypeIcon17;
        } else {
            icon = ImageIds.signalTypeIconDefault;
        }
        return icon;
    }

    /**
     * Only codes 2 and 5 consult the clock; any other code gives false whatever the time.
     */
    public static boolean isWithinHalfDay(int time) {
        boolean result = false;
        if (time == 2 || time == 5) {
            Date date = new Date();
            long startMillis = DateUtil.getStartOfDay(date);
            // 12 * 3600 * 1000 = 43,200,000 ms, which fits in int before being added to the long.
            // So this is true while now is earlier than twelve hours after the value
            // DateUtil.getStartOfDay returns for today.
            result = date.getTime() < startMillis + (12 * 3600 * 1000);
        }
        return result;
    }

    /**
     * All three must hold: the foreign flag, a non-null quote, and a category accepted by
     * QuoteColorUtil.isStatusOneOrThree; a null stock gives false instead of throwing.
     */
    public static boolean isMarketEnabled(boolean isForeign, StockQuote stock) {
        boolean result = false;
        if (isForeign) {
            if (stock != null) {
                if (QuoteColorUtil.isStatusOneOrThree(stock.category)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only type 1 on a non-null quote whose category passes isStatusOneOrThree or equals 27 can
     * come out on; every other case returns false and ignores enable.
     */
    public static boolean resolveAlarmEnabled(Context context, StockQuote stock, int type, boolean enable) {
        boolean checked;
        if (type == 1) {
            if (stock != null && (QuoteColorUtil.isStatusOneOrThree(stock.category) || stock.category == 27)) {
                // The cached auction status overrides the caller: 2 forces off and 1 forces on.
                // Any other value keeps enable, so status 0 with enable true gives true.
                int status = PrefCache.getAuctionStatus(context);
                if (status == 2) {
                    checked = false;
                } else if (status == 1) {
                    checked = true;
                } else {
                    checked = enable;
                }
            } else {
                checked = false;
            }
        } else {
            checked = false;
        }
        return checked;
    }
}
