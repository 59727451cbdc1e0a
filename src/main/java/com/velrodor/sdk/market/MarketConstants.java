package com.velrodor.sdk.market;

/**
 * Market模型相关常量定义类
 *
 */
public class MarketConstants {

    /**
     * 上海市场类型
     */
    public static int SH_MARKET = 1;

    /**
     * 深圳市场类型
     */
    public static int SZ_MARKET = 2;
}
