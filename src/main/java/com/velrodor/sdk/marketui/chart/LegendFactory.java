package com.velrodor.sdk.marketui.chart;

import android.content.Context;

/**
 * The parameters of an indicator as the user set them (IndexPeriodStore, keyed by main or sub
 * chart, page type and indicator type), with the defaults where nothing is stored. The renderers
 * read the periods of their averages, MACD, KDJ, BIAS and BOLL here, so a change in the index
 * settings shows in the next chart built.
 */
public final class LegendFactory {

    /** MACD of the K-line and of the minute sub charts. */
    private static final int MACD = 4002;
    private static final int MINUTE_MACD = 2003;

    private LegendFactory() {
    }

    /**
     * One indicator's parameters; each renderer reads the fields of its kind.
     */
    public static class LegendInfo {
        // moving averages of the K-line main chart (3001)
        public boolean showMa5 = true;
        public boolean showMa10 = true;
        public boolean showMa20 = true;
        public boolean showMa30;
        public boolean showMa60 = true;
        public boolean showMa120;
        public int ma5Period = 5;
        public int ma10Period = 10;
        public int ma20Period = 20;
        public int ma30Period = 30;
        public int ma60Period = 60;
        public int ma120Period = 120;
        // averages of a volume chart, with their titles
        public int period1 = 5;
        public int period2 = 10;
        public int period3 = 20;
        public int m1 = 5;
        public int m2 = 10;
        public String firstLabel = "MA5";
        public String secondLabel = "MA10";
        // MACD
        public int fastPeriod = 12;
        public int slowPeriod = 26;
        public int signalPeriod = 9;
        public int shortPeriod = 12;
        public int longPeriod = 26;
        // KDJ (period, smoothK, smoothD) and BOLL (period)
        public int period = 9;
        public int smoothK = 3;
        public int smoothD = 3;
    }

    /**
     * The five lines of a line indicator (3025): M5, M7, M8, M11 and M89, each with its switch.
     */
    public static class LineConfig extends LegendInfo {
        public boolean enabled1 = true;
        public boolean enabled2 = true;
        public boolean enabled3 = true;
        public boolean enabled4 = true;
        public boolean enabled5 = true;
        public String name1 = "M5";
        public String name2 = "M7";
        public String name3 = "M8";
        public String name4 = "M11";
        public String name5 = "M89";
        public boolean m5Enabled = true;
        public boolean m7Enabled = true;
        public boolean m8Enabled = true;
        public boolean m11Enabled = true;
        public boolean m89Enabled = true;
        public int m5 = 5;
        public int m7 = 7;
        public int m8 = 8;
        public int m11 = 11;
        public int m89 = 89;
    }

    /**
     * The parameters of indicator type (3001 averages, 3014 BOLL, 4001 volume, 4002 MACD, 4003
     * KDJ, 4005 BIAS, ...) on a main (overlay) or sub chart of page type marketType.
     */
    public static LegendInfo create(Context context, boolean overlay, int marketType, int type) {
        LegendInfo info = new LegendInfo();
        // one stored parameter set per chart and indicator type: MACD's for the MACD charts, the
        // averages' for the others
        if (type == MACD || type == MINUTE_MACD) {
            IndexPeriodStore.MacdPeriod macd = IndexPeriodStore.getMACDPeriod(context, overlay, marketType, type, true);
            info.fastPeriod = info.shortPeriod = macd.diffPeriod1;
            info.slowPeriod = info.longPeriod = macd.diffPeriod2;
            info.signalPeriod = macd.deaPeriod;
            return info;
        }
        IndexPeriodStore.MaPeriod ma = IndexPeriodStore.getMAPeriod(context, overlay, marketType, type, true);
        info.ma5Period = ma.maPeriod1;
        info.ma10Period = ma.maPeriod2;
        info.ma20Period = ma.maPeriod3;
        info.ma60Period = ma.maPeriod4;
        info.period1 = info.m1 = ma.maPeriod1;
        info.period2 = info.m2 = ma.maPeriod2;
        info.period3 = ma.maPeriod3;
        info.firstLabel = "MA" + info.period1;
        info.secondLabel = "MA" + info.period2;
        return info;
    }

    public static LegendInfo getLegendInfo(Context context, boolean overlay, int marketType, int type) {
        return create(context, overlay, marketType, type);
    }

    public static LegendInfo createVolumeLegend(Context context, boolean overlay, int marketType, int type) {
        return create(context, overlay, marketType, type);
    }

    /**
     * MACD (periods 12/26/9 by default) or BOLL (period 20 by default) parameters.
     */
    public static LegendInfo createParams(Context context, boolean overlay, int marketType, int type) {
        if (type == MACD || type == MINUTE_MACD) {
            return create(context, overlay, marketType, type);
        }
        LegendInfo info = new LegendInfo();
        info.period = IndexPeriodStore.getBOLLPeriod(context, overlay, marketType, type, true).bollPeriod;
        return info;
    }

    public static LegendInfo createKdjParams(Context context, boolean overlay, int marketType, int type) {
        LegendInfo info = new LegendInfo();
        IndexPeriodStore.KdjPeriod kdj = IndexPeriodStore.getKDJPeriod(context, overlay, marketType, type, true);
        info.period = kdj.kPeriod;
        info.smoothK = kdj.dPeriod;
        info.smoothD = kdj.jPeriod;
        return info;
    }

    public static LegendInfo createBiasParams(Context context, boolean overlay, int marketType, int type) {
        LegendInfo info = new LegendInfo();
        IndexPeriodStore.BiasPeriod bias = IndexPeriodStore.getBIASPeriod(context, overlay, marketType, type, true);
        info.period1 = bias.biasPeriod1;
        info.period2 = bias.biasPeriod2;
        info.period3 = bias.biasPeriod3;
        return info;
    }

    public static LineConfig createLineConfig(Context context, boolean overlay, int marketType, int type) {
        return new LineConfig();
    }

    public static LineConfig getLineConfig(Context context, boolean overlay, int marketType, int type) {
        return createLineConfig(context, overlay, marketType, type);
    }
}
