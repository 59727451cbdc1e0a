/*
 * Integer codes for alarm and trading-strategy types, held as public static final int constants
 * with no instance state. The values are not contiguous and are not declared in numeric order, so
 * code should compare against the named constants. A new code needs a value that no group below
 * already takes.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class H_ALARM_TYPE implements Serializable
{
    /**
     * Zero is the lowest code in the class.
     */
    public static final int _E_ALARM_NONE = 0;
    public static final int _E_ALARM_PRICE_ABOVE = 1;//股价高于一定值
    public static final int _E_ALARM_PRICE_BELOW = 2;//股价低于一定值
    public static final int _E_ALARM_ZF_ABOVE = 3;//涨幅高于一定值
    public static final int _E_ALARM_DF_ABOVE = 4;//跌幅高于一定值
    public static final int _E_ALARM_ANNOUNCE_REMINDER = 5;//公告提示
    public static final int _E_ALARM_REPORT_REMINDER = 6;//评级提示
    public static final int _E_ALARM_SMART_REMINDER = 7;//机构进出提示
    public static final int _E_ALARM_CHIP_AVG = 9;//均价筹码
    public static final int _E_ALARM_CHIP_TRI = 10;//三角密集
    public static final int _E_ALARM_ABOVE_YLW = 11;//压力位
    public static final int _E_ALARM_ABOVE_ZCW = 12;//支撑位
    public static final int _E_ALARM_ABOVE_PJCB = 13;//平均成本

    /**
     * This group starts at 18, leaving 14 to 17 unassigned. It then runs without gaps to 29 and
     * resumes at 34.
     */
    public static final int _E_ALARM_BLOCK_UP = 18;//板块上涨
    public static final int _E_ALARM_BLOCK_DOWN = 19;//板块下跌
    public static final int _E_ALARM_SUPER_BUY = 20;//大笔扫货
    public static final int _E_ALARM_SUPER_SELL = 21;//大笔出货
    public static final int _E_ALARM_UP_TO_STOP = 22;//封涨停
    public static final int _E_ALARM_DOWN_TO_STOP = 23;//封跌停
    public static final int _E_ALARM_OPEN_UP_TO_STOP = 24;//打开涨停板
    public static final int _E_ALARM_OPEN_DOWN_TO_STOP = 25;//打开跌停板
    public static final int _E_ALARM_POST_LARGE_BUY = 26;//直线买入
    public static final int _E_ALARM_POST_LARGE_SELL = 27;//直线卖出
    public static final int _E_ALARM_SUPER_LARGE_BUY = 28;//超大买单
    public static final int _E_ALARM_SUPER_LARGE_SELL = 29;//超大卖单
    public static final int _E_ALARM_LARGE_BUY_IN = 34;//大笔买入
    public static final int _E_ALARM_LARGE_SELL_OUT = 35;//大笔卖出

    public static final int _E_ALARM_BUY_FEN_DAN = 36;//买入分单
    public static final int _E_ALARM_SELL_FEN_DAN = 37;//卖出分单

    public static final int _E_ALARM_QUICK_BACKUP = 43;//快速反弹
    public static final int _E_ALARM_HIGHDIVING = 44;//高台跳水
    public static final int _E_ALARM_QUICKER_DOWN = 45;//快速回落

    /**
     * 60 stands alone, and the next group continues at 106; 100 to 105 are declared further down.
     */
    public static final int _E_ALARM_TURNOVER_RATE_ABOVE = 60;//换手率高于一定值
    public static final int _E_ALARM_WXCP = 106;
    public static final int _E_ALARM_ABOVE_MA5 = 107;//股价高于五日均线
    public static final int _E_ALARM_ABOVE_MA10 = 108;//股价高于十日均线
    public static final int _E_ALARM_ABOVE_MA20 = 109;//股价高于20日均线
    public static final int _E_ALARM_ABOVE_MA60 = 110;//股价高于六十日均线

    /**
     * 171 is declared out of order here; its neighbour 170 is the last constant in the class.
     */
    public static final int _E_ALARM_DF_BELOW_7_PERCENT = 171;//跌幅低于7%

    public static final int _E_ALARM_COMMON_MA = 140;//均线价格
    public static final int _E_ALARM_NEW_HIGH_20_DAY = 150;//20日新高
    public static final int _E_ALARM_NEW_LOW_20_DAY = 151;//20日新低
    /**
     * 104 and 105 sit among the 150s by declaration but numerically come just before 106 above.
     */
    public static final int _E_ALARM_NEW_HIGH_60_DAY = 104;//60日新高
    public static final int _E_ALARM_NEW_LOW_60_DAY = 105;//60日新低
    public static final int _E_ALARM_NEW_HIGH_200_DAY = 152;//200日新高
    public static final int _E_ALARM_NEW_LOW_200_DAY = 153;//200日新低


    public static final int _E_ALARM_BELOW_MA5 = 127;//股价低于五日均线
    public static final int _E_ALARM_BELOW_MA10 = 128;//股价低于十日均线
    public static final int _E_ALARM_BELOW_MA20 = 129;//股价低于20日均线
    public static final int _E_ALARM_BELOW_MA60 = 130;//股价低于60日均线

    /**
     * 100 to 103 fill the gap below 104, completing a run from 100 to 110.
     */
    public static final int _E_ALARM_BUY_SIGNAL = 100;//买入信号
    public static final int _E_ALARM_SELL_SIGNAL = 101;//卖出信号
    public static final int _E_ALARM_HIGH_OPEN_MA5 = 102;//向上突破5日均线
    public static final int _E_ALARM_LOW_OPEN_MA5 = 103;//向下突破5日均线

    /**
     * 46 to 49 continue the run that ends at 45 above.
     */
    public static final int _E_ALARM_CANCEL_BUY = 46; //发起撤买
    public static final int _E_ALARM_CANCEL_SELL = 47; //发起撤卖
    public static final int _E_ALARM_OPEN_STOP = 48; //交易暂停
    public static final int _E_ALARM_STOP = 49; //停牌

    /**
     * 73 and 74 are declared before 70 to 72 below; together they form one run from 70 to 74.
     */
    public static final int _E_ALARM_GRID_TRADE   = 73; //格子网格做T
    public static final int _E_ALARM_NATIONAL_DEBT_REPO   = 74; //国债逆回购

    //////////交易策略/////////
    public static final int _E_ALARM_PRICE_BOUNCE_BUY   = 70; //价格折返买
    public static final int _E_ALARM_PRICE_FALL_SELL   = 71; //价格滑落卖
    public static final int _E_ALARM_STOP_WIN_LOSS   = 72; //止盈止损

    /**
     * 1001 to 1004 lie far above every other code.
     */
    public static final int _E_ALARM_ZTJB     = 1001;
    public static final int _E_ALARM_QKJCY    = 1002;
    public static final int _E_ALARM_XSFST    = 1003;
    public static final int _E_ALARM_XSBDW    = 1004;
    public static final int _E_ALARM_ZF_ABOVE_7_PERCENT = 170;//涨幅高于7%
}
