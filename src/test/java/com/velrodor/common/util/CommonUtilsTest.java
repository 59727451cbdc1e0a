package com.velrodor.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void intDatesConvertBothWays() {
        long millis = CommonUtils.parseDateToMillis(20240229);
        assertEquals(20240229, CommonUtils.toDateInt(millis));
        assertEquals(20240301, CommonUtils.toDateInt(millis + 24 * 3600 * 1000L));
        assertEquals("2024-02-29", CommonUtils.formatYyyyMMdd(20240229));
        assertEquals("--", CommonUtils.formatYyyyMMdd(0));
        assertEquals(millis + 9 * 3600 * 1000L + 30 * 60 * 1000L, CommonUtils.parseDateTimeToMillis("2024-02-29 09:30:00"));
        assertEquals(millis + 9 * 3600 * 1000L + 30 * 60 * 1000L, CommonUtils.parseDateTimeToMillis("20240229093000"));
        assertEquals(0x4DFF0000, CommonUtils.withAlpha(0xFFFF0000, 77));
    }

    @Test
    public void regexGroupIsReplacedAndTheRestOfTheMatchKept() {
        java.util.regex.Pattern datePattern = java.util.regex.Pattern.compile("\\D(\\d{8})\\D");
        assertEquals("on 2024/03/05, not 123456789 ", RegexUtils.replaceGroup("on 20240305, not 123456789 ", datePattern, 1,
                s -> s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6)));
    }
}
