package com.velrodor.base.format;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void formatsDatesAndTradeTimes() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 9, 30, 15);
        long time = c.getTimeInMillis();
        assertEquals("2024-03-05", DateUtil.formatDate(time));
        assertEquals("2024年03月05日", DateUtil.formatDate(time, true));
        assertEquals("09:30:15", DateUtil.formatTime(time, true));
        assertEquals("2024-03-05 09:30", DateUtil.formatDateTime(time));
        assertEquals(20240302L, DateUtil.getDateBefore(c.getTime(), 3));
        assertEquals(570, DateUtil.timeToMin(930, false));
        assertEquals(-180, DateUtil.timeToMin(2100, true));
    }
}
