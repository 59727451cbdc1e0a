/*
 * Pins FormatUtil's number formatting under the China locale: large values get a unit suffix with
 * decimals, a small value such as 9876.5 rounds to a whole number, a plus sign is added when
 * requested but not on zero, and percents scale by 100.
 */
package com.velrodor.base.format;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormatUtilTest {

    /**
     * Setting the default locale once before all tests keeps the decimal separator fixed for every
     * assertion here.
     */
    @BeforeClass
    public static void chineseLocale() {
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void numbersGetTheirUnitSignAndDecimals() {
        assertEquals("1234.57万", FormatUtil.toStringWithUnit(12345678));
        assertEquals("-1.23亿", FormatUtil.toStringWithUnit(-123456789));
        assertEquals("9877", FormatUtil.toStringWithUnit(9876.5));
        assertEquals("+1.50", FormatUtil.toString(1.5, 2, true));
        assertEquals("0.00", FormatUtil.toString(0, 2, true));
        assertEquals("+12.34%", FormatUtil.toStringWithPercent(0.1234, true));
        assertEquals("0.12亿", FormatUtil.toStringWithMillionUnit(12345678));
        assertEquals("1.2亿", FormatUtil.toStringWithMillionUnit(123456789));
    }
}
