/*
 * Integer codes for chart periods, from 1 for the real-time minute line up to 11 for yearly
 * K-lines, in order of growing period length.
 */
package com.velrodor.taf.protocol.IC;

import java.io.Serializable;

/**
 * Codes are positions in this list, not minute counts: 2 is the 1-minute line and 3 the 5-minute
 * line.
 */
public final class PERIOD_TYPE implements Serializable {
    /**
     * 实时分钟线
     **/
    public final static int _E_TYPE_RTMIN = 1;
    /**
     * 1分钟K线
     **/
    public final static int _E_TYPE_MIN1 = 2;
    /**
     * 5分钟K线
     **/
    public final static int _E_TYPE_MIN5 = 3;
    /**
     * 15分钟K线
     **/
    public final static int _E_TYPE_MIN15 = 4;
    /**
     * 30分钟K线
     **/
    public final static int _E_TYPE_MIN30 = 5;
    /**
     * 60分钟K线
     **/
    public final static int _E_TYPE_MIN60 = 6;
    /**
     * 日K线数据
     **/
    public final static int _E_TYPE_DAY = 7;
    /**
     * 周K线数据
     **/
    public final static int _E_TYPE_WEEK = 8;
    /**
     * 月K线数据
     **/
    public final static int _E_TYPE_MONTH = 9;
    /**
     * 季K线数据
     **/
    public final static int _E_TYPE_SEASON = 10;
    /**
     * 年K线数据
     **/
    public final static int _E_TYPE_YEAR = 11;
}
