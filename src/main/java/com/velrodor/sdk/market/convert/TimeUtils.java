package com.velrodor.sdk.market.convert;

/**
 * Time conversions of the trading periods.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Minutes since midnight of a time given as HHMM (or HHMMSS); a time of the next day counts
     * from the day before's midnight (02:30 gives 26 * 60 + 30).
     */
    public static short timeToMin(int time, boolean nextDay) {
        if (time > 9999) {
            time /= 100;
        }
        int minutes = time / 100 * 60 + time % 100;
        return (short) (nextDay ? minutes + 24 * 60 : minutes);
    }
}
