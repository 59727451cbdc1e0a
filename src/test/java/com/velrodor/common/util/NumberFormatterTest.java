package com.velrodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void numbersGetTheirUnitSignAndDecimals() {
        assertEquals("+12.34%", NumberFormatter.formatPercent(0.1234, true));
        assertEquals("25%", NumberFormatter.formatPercent(0.25, 0, false));
        assertEquals("-1.50", NumberFormatter.formatChange(-1.5));
        assertEquals("+1.50", NumberFormatter.formatChange(1.5));
        assertEquals("0.00", NumberFormatter.format(0, true));
        assertEquals("12.346", NumberFormatter.formatPrice(12.3456, 3));
        assertEquals("12.35万", NumberFormatter.formatVolume(123456));
        assertEquals("9876", NumberFormatter.formatVolume(9876));
        assertEquals("98.50", NumberFormatter.formatAmount(98.5));
        assertEquals("+1.23亿", NumberFormatter.formatAmount(123456789, 2, true));
        assertEquals("--", NumberFormatter.format(Double.NaN));
        assertEquals("--", NumberFormatter.formatPercent(Double.POSITIVE_INFINITY));
        assertEquals("09:30:15", NumberFormatter.formatTime(93015));
    }

    @Test
    public void comparesWithinPrecision() {
        assertTrue(MathUtil.isSamePrice(10.001, 10.004, 2));
        assertFalse(MathUtil.isSamePrice(10.001, 10.006, 2));
        assertEquals(9.0, MathUtil.max(1.0, 9.0, Double.NaN), 0);
        assertTrue(MathUtil.isInvalid(0.0 / 0.0));
    }
}
