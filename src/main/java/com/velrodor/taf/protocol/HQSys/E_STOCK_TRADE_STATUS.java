/*
 * Named int codes for trading status, each value distinct; 0 is _E_STATUS_UNKOWN, so an int left
 * at its Java default reads as that status.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

/**
 * Codes 0 through 14 are dense, then 20 and 23 through 25 follow; as plain ints, a status outside
 * this set is not rejected here and simply has no name.
 */
public final class E_STOCK_TRADE_STATUS implements Serializable {
    public static final int _E_STATUS_AFTER_TRADE = 11;
    public static final int _E_STATUS_AM_TRADE = 6;
    public static final int _E_STATUS_ATP_TRADE = 23;
    public static final int _E_STATUS_AUTION = 3;
    public static final int _E_STATUS_CLOSED = 1;
    public static final int _E_STATUS_JJSS = 24;
    public static final int _E_STATUS_NON_RECOVERABLE_FUSING = 14;
    public static final int _E_STATUS_NOONTIME = 7;
    public static final int _E_STATUS_NOT_OPEN = 2;
    public static final int _E_STATUS_PM_AUCTION = 20;
    public static final int _E_STATUS_PM_TRADE = 8;
    public static final int _E_STATUS_RECOVERABLE_FUSING = 13;
    public static final int _E_STATUS_STOPPED = 9;
    public static final int _E_STATUS_TEMP_STOPPED = 10;
    public static final int _E_STATUS_TRADE = 5;
    public static final int _E_STATUS_TS = 25;
    public static final int _E_STATUS_UNKOWN = 0;
    public static final int _E_STATUS_UPCOMING = 4;
    public static final int _E_STATUS_VOLATILITY_STOPPED = 12;
}
