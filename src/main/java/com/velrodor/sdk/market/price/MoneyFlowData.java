package com.velrodor.sdk.market.price;

import java.io.Serializable;

/**
 * A stock's money flow by order size: inflow and outflow per tier.
 */
public class MoneyFlowData implements Serializable {
    public double bigBuyValue;
    public double bigIn;
    public double bigOut;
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
    public double smallIn;
    public double smallOut;
    public double smallSellValue;
    public float superBuyValue;
    public double superIn;
    public double superOut;
    public float superSellValue;
    public double thirdInflow;
    public double thirdOutflow;
}
