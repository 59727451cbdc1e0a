/*
 * Serializable bundle of values for one data point, keyed by the int fields date, time, id and
 * key, with each further group of values kept in its own nested static class. All fields are
 * public and mutable and there is no logic, so any group that no producer fills stays null and
 * readers must check it before dereferencing. IndexDataSource hands lists of these to its chart
 * drawers together with the slot keys, so renaming or retyping a field here changes what those
 * drawers receive.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Market data model.
 */
public class StockData implements Serializable {
    public BarData barData;
    public CapitalFlow capitalFlow;
    public ControlData control;
    /**
     * date and time are separate ints, each capped at Integer.MAX_VALUE (2147483647), so a value
     * wider than ten digits cannot fit in either one.
     */
    public int date;
    public Detail detail;
    public ExtInfo extInfo;
    public Extra extra;
    public HoldItem holdData;
    public int id;
    /**
     * Values are boxed Doubles, so a lookup for a missing name returns null, and unboxing that
     * into a double throws NullPointerException; Java serialization of the whole object also needs
     * the Map instance stored here to be serializable.
     */
    public Map<String,Double> indexValueMap;
    public IndicatorValue indicator;
    public IndicatorValueInfo indicatorValue;
    public IndicatorValuesInfo indicatorValues;
    public int key;
    public Label label;
    public KlineBar latestBar;
    public Levels levels;
    public LimitInfo limitInfo;
    public Line line;
    public LineData lineData;
    public LineValues lineValues;
    public Marker marker;
    public TrendPoint moneyData;
    public Price price;
    public PriceData priceData;
    public PriceInfo priceInfo;
    public Range range;
    public RsiMaData rsiMaData;
    public Shadow shadow;
    public SignInfo signInfo;
    public SignalFlags signal;
    public SuspendInfo suspendInfo;
    public int time;
    public TrendInfo trend;
    public TrendLines trendLines;
    public TrendMark trendMark;

    public static class BarData implements Serializable {
        public double downValue;
        public double flatValue;
        public double upValue;
    }

    public static class CapitalFlow implements Serializable {
        public int downMark;
        public int upMark;
        public double value;
        public double xys1;
        public double xys2;
    }

    public static class ControlData implements Serializable {
        public double controlValue;
        public double extraValue;
        public double highControlValue;
        public double trialValue;
        public double withdrawValue;
    }

    public static class Detail implements Serializable {
        public int fallSignal;
        public double firstValue;
        public double primaryValue;
        public int riseSignal;
        public double secondValue;
        public double secondaryValue;
        public int type;
    }

    /**
     * ExtInfo, LimitInfo and SuspendInfo declare the same two booleans but are unrelated classes,
     * so one cannot be assigned or cast to another; values must be copied field by field.
     */
    public static class ExtInfo implements Serializable {
        public boolean bottom;
        public boolean top;
    }

    public static class Extra implements Serializable {
        public int color;
    }

    public static class HoldItem implements Serializable {
        public int date;
        public double ratio;
        public double shares;
    }

    /**
     * Mixes double fields with int ones (ma1, ma2, volume, volumeMa); putting a double into one of
     * the ints needs an explicit cast that truncates toward zero, so 12.9 becomes 12.
     */
    public static class IndicatorValue implements Serializable {
        public double barValue;
        public double baseLevel;
        public double firstMarker;
        public double lineEnd;
        public double lineStart;
        public double lowerPoint;
        public int ma1;
        public int ma2;
        public double primaryLevel;
        public double secondMarker;
        public double secondaryLevel;
        public double upperPoint;
        public int volume;
        public int volumeMa;
    }

    public static class IndicatorValueInfo implements Serializable {
        public double downValue;
        public int type;
        public double upValue;
        public double value;
    }

    /**
     * Holds value1 to value5 but is not a supertype of IndicatorValuesInfo, so an
     * IndicatorValuesInfo is never an IndicatorValues despite the matching field names.
     */
    public static class IndicatorValues implements Serializable {
        public double value1;
        public double value2;
        public double value3;
        public double value4;
        public double value5;
    }

    /**
     * Ten doubles in long/short pairs numbered 2 to 6; neither series has a 1.
     */
    public static class IndicatorValues2 implements Serializable {
        public double long2;
        public double long3;
        public double long4;
        public double long5;
        public double long6;
        public double short2;
        public double short3;
        public double short4;
        public double short5;
        public double short6;
    }

    /**
     * Extends IndicatorValues2 rather than IndicatorValues: value1 to value5 below are declared
     * here, the ten long/short fields come from the parent, and all fifteen default to 0.0.
     */
    public static class IndicatorValuesInfo extends IndicatorValues2 {
        public double value1;
        public double value2;
        public double value3;
        public double value4;
        public double value5;
    }

    public static class KlineBar implements Serializable {
        public int boardCount;
        public int bottomMarker;
        public double change;
        public double close;
        public int flagOne;
        public int flagThree;
        public int flagTwo;
        public double high;
        public double low;
        public int open;
        public int topMarker;
        public double volume;
    }

    /**
     * up and down are independent booleans, so both can be true or both false at once; nothing
     * here makes them exclusive.
     */
    public static class Label implements Serializable {
        public boolean down;
        public int kind;
        public boolean up;
    }

    public static class Levels implements Serializable {
        public double alert;
        public double bottom;
        public double focus;
        public double lowBuy;
        public double mainLine;
        public double middle;
        public double top;
        public double watch;
    }

    public static class LimitInfo implements Serializable {
        public boolean bottom;
        public boolean top;
    }

    public static class Line implements Serializable {
        public double value;
    }

    public static class LineData implements Serializable {
        public double downLineValue;
        public boolean downSignal;
        public double highValue;
        public double lowValue;
        public boolean showDownMarker;
        public boolean showUpMarker;
        public double upLineValue;
        public boolean upSignal;
    }

    public static class LineValues implements Serializable {
        public boolean marked;
        public double valueA;
        public double valueB;
        public double valueC;
        public double valueD;
    }

    public static class Marker implements Serializable {
        public boolean pressure;
        public boolean support;
    }

    public static class Price implements Serializable {
        public double change;
        public double close;
        public double last;
        public double lower;
        public double open;
        public double price;
        public int trend;
        public int upper;
    }

    public static class PriceData implements Serializable {
        public double barEnd;
        public double barStart;
        public double center;
        public double lowerLine;
        public double upperLine;
    }

    public static class PriceInfo implements Serializable {
        public double amount;
        public double priceCents;
        public double unit;
    }

    /**
     * Nothing enforces high >= low, and both default to 0.0 until set; this is a different type
     * from StockInfo2.Range, which holds a start and a length.
     */
    public static class Range implements Serializable {
        public double high;
        public double low;
    }

    /**
     * ratio is a float, so storing a double there needs a cast and keeps only about seven
     * significant digits; volume is a long here.
     */
    public static class RatioItem implements Serializable {
        public int date;
        public double price;
        public float ratio;
        public long volume;
    }

    public static class RsiMaData implements Serializable {
        public double ma125;
        public double ma25;
        public double ma250;
        public double rsi;
        public int signal;
    }

    public static class Shadow implements Serializable {
        public int downSignal;
        public double ifValue;
        public double lower;
        public int upSignal;
        public double upper;
        public double xxma;
    }

    public static class SignInfo implements Serializable {
        public double alert;
        public boolean buy;
        public double sell;
        /**
         * The array stays null until assigned, and this class fixes no length for it.
         */
        public int[] signs;
    }

    /**
     * Mixes boolean flags (up, down, upSignal, downSignal) with int and double fields; the
     * booleans default to false and the numbers to zero, so a fresh instance reads as all flags
     * off.
     */
    public static class SignalFlags implements Serializable {
        public int active;
        public int autumnValue;
        public double bottom;
        public double buy;
        public boolean down;
        public double downBar;
        public boolean downSignal;
        public int flag;
        public int pressureFlag;
        public double pressureValue;
        public double primaryValue;
        public double secondaryValue;
        public double sell;
        public int springValue;
        public int summerValue;
        public int supportFlag;
        public double supportValue;
        public double trend;
        public boolean up;
        public double upBar;
        public boolean upSignal;
        public double value;
        public int winterValue;
    }

    public static class SuspendInfo implements Serializable {
        public boolean bottom;
        public boolean top;
    }

    /**
     * change here is an int, while Price.change and KlineBar.change are doubles, so copying a
     * double into it needs a cast.
     */
    public static class TrendInfo implements Serializable {
        public int change;
        public double close;
        public boolean down;
        public double highSell;
        public int level;
        public double lineE;
        public double lineF;
        public double lowBuy;
        public double open;
        public boolean up;
    }

    public static class TrendLines implements Serializable {
        public double line1;
        public double line2;
        public double line3;
        public double line4;
    }

    public static class TrendMark implements Serializable {
        public double defendPrice;
        public double downSignal;
        public boolean lineStart;
        public double lowBuyEnd;
        public double lowBuyStart;
        public double upSignals;
    }

    public static class TrendPoint implements Serializable {
        public int date;
        public double netInflow;
    }

    /**
     * Same four field names as RatioItem but every number is a double: copying from a RatioItem
     * widens ratio and volume, while the reverse narrows them.
     */
    public static class VolumeItem implements Serializable {
        public int date;
        public double price;
        public double ratio;
        public double volume;
    }
}
