/*
 * Converts between Date and epoch-millisecond Long for database columns, passing null through in
 * both directions.
 */
package lthj.exchangestock.trade.db.converter;

import java.util.Date;

public class DateConverter {
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
