package com.velrodor.sdk.market.price;

import java.io.Serializable;

/**
 * A stock's money flow by order size: inflow and outflow per tier (the tiers of MoneyFlow; the
 * middle tier also as middleIn/middleOut).
 */
public class MoneyFlowData extends MoneyFlow implements Serializable {
    public double bigBuyValue;
    public double bigSellValue;
    public double firstInflow;
    public double firstOutflow;
    public double fourthInflow;
    public double fourthOutflow;
    public double midBuyValue;
    public double midSellValue;
    public double middleIn;
    public double middleOut;
    public double secondInflow;
    public double secondOutflow;
    public double smallBuyValue;
    public double smallSellValue;
    public float superBuyValue;
    public float superSellValue;
    public double thirdInflow;
    public double thirdOutflow;
}
