/*
 * Small date-text helpers: one splits an eight-character date string into 4-2-2 parts joined by a
 * separator, the other stamps the current time.
 */
package lthj.exchangestock.trade.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTextUtils {
    public static String formatDate(String date, String split) {
        // Null or any other length is returned unchanged; "12345678" with "-" gives "1234-56-78".
        if (date != null && date.length() == 8) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(date.substring(0, 4));
            buffer.append(split);
            buffer.append(date.substring(4, 6));
            buffer.append(split);
            buffer.append(date.substring(6, 8));
            return buffer.toString();
        }
        return date;
    }

    public static String currentTimeText() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // output has no year and uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
