/*
 * Does arithmetic on decimal strings through BigDecimal, so intermediate results carry no binary
 * rounding error, and converts to double only at the end; divide delegates to divideWithScale with
 * ten places.
 */
package lthj.exchangestock.trade.utils;

import java.math.BigDecimal;

import lthj.exchangestock.common.utils.Logger;

public class DecimalMath {

    /**
     * For example "0.3" minus "0.1" gives 0.2, where plain double subtraction gives
     * 0.19999999999999998.
     */
    public static double subtract(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    public static double divide(String v1, String v2) {
        return divideWithScale(v1, v2, 10);
    }

    /**
     * The quotient is rounded half-up to scale places before conversion, so "1" over "3" at scale
     * 10 gives 0.3333333333. A zero divisor, unparsable text or a negative scale throws, and each
     * is logged and rethrown.
     */
    public static double divideWithScale(String v1, String v2, int scale) {
        double ret = 0d;
        try {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must "
                        + "be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            ret = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        } catch (RuntimeException e) {
            Logger.printStackTrace(e);
            throw e;
        }
        return ret;
    }
}
