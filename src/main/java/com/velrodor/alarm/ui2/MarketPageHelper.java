/*
 * Static helpers that turn numeric index type codes into setting codes, filtered item lists, chart
 * renderers and parameter maps for a market page. Most lookups go through IndexConfigManager,
 * either as an IndexConfig.Group by type or as an IndexDefinition.Item by code, and then filter
 * entries with the item's isAvailable and matches checks against the current StockQuote.
 * createComponent chooses a renderer first from a configured item with detail, then from fixed
 * per-type tables, and otherwise falls back to a volume chart. The remaining predicates test a
 * type against fixed sets of codes and keep no state between calls.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;

import com.velrodor.resources.AppEventManager;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.market.setting.MarketIndexItem;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.marketui.chart.AbstractChartRenderer;
import com.velrodor.sdk.marketui.chart.LegendFactory;
import com.velrodor.sdk.marketui.chart.indicator.BarIndicatorView;
import com.velrodor.sdk.marketui.chart.indicator.BarMarkerChart;
import com.velrodor.sdk.marketui.chart.indicator.BiasIndicator;
import com.velrodor.sdk.marketui.chart.indicator.CandleStickDrawer;
import com.velrodor.sdk.marketui.chart.indicator.CapitalFlowChart;
import com.velrodor.sdk.marketui.chart.indicator.ColumnIndicator;
import com.velrodor.sdk.marketui.chart.indicator.ControlChart;
import com.velrodor.sdk.marketui.chart.indicator.DiffBarIndicator;
import com.velrodor.sdk.marketui.chart.indicator.DualLineIndicator;
import com.velrodor.sdk.marketui.chart.indicator.FormulaLineIndicator;
import com.velrodor.sdk.marketui.chart.indicator.KdjChart;
import com.velrodor.sdk.marketui.chart.indicator.KlineIndexRenderer;
import com.velrodor.sdk.marketui.chart.indicator.KlineMainRenderer;
import com.velrodor.sdk.marketui.chart.indicator.LineIndicator;
import com.velrodor.sdk.marketui.chart.indicator.LtgzRenderer;
import com.velrodor.sdk.marketui.chart.indicator.MarkerLineIndicator;
import com.velrodor.sdk.marketui.chart.indicator.MultiLineIndicatorView;
import com.velrodor.sdk.marketui.chart.indicator.PriceRangeChart;
import com.velrodor.sdk.marketui.chart.indicator.RangeBarIndicator;
import com.velrodor.sdk.marketui.chart.indicator.RateHistogramIndicator;
import com.velrodor.sdk.marketui.chart.indicator.RateIndicatorView;
import com.velrodor.sdk.marketui.chart.indicator.RatioLineChart;
import com.velrodor.sdk.marketui.chart.indicator.SignRenderer;
import com.velrodor.sdk.marketui.chart.indicator.SubIndexDrawer;
import com.velrodor.sdk.marketui.chart.indicator.TcqdRenderer;
import com.velrodor.sdk.marketui.chart.indicator.ThreeValueBarIndicator;
import com.velrodor.sdk.marketui.chart.indicator.TrendRenderer;
import com.velrodor.sdk.marketui.chart.indicator.TrendSignalChart;
import com.velrodor.sdk.marketui.chart.indicator.VolumeChart;
import com.velrodor.sdk.marketui.chart.indicator.VolumeIndicator;
import com.velrodor.sdk.marketui.chart.indicator.VolumeIndicator2;
import com.velrodor.sdk.marketui.chart.indicator3.BuySellVolumeChart;
import com.velrodor.sdk.marketui.chart.indicator3.ChangeLineChart;
import com.velrodor.sdk.marketui.chart.indicator3.DdxDrawer;
import com.velrodor.sdk.marketui.chart.indicator3.FormulaLineDrawer;
import com.velrodor.sdk.marketui.chart.indicator3.MacdRenderer;
import com.velrodor.sdk.marketui.chart.indicator3.MinuteViceIndexDrawer;
import com.velrodor.sdk.marketui.chart.indicator3.NetAmountChart;
import com.velrodor.sdk.marketui.chart.indicator3.PercentLineChart;
import com.velrodor.sdk.marketui.chart.indicator3.PriceRatioChart;
import com.velrodor.sdk.marketui.chart.indicator3.RangeBarRenderer;
import com.velrodor.sdk.marketui.chart.indicator3.ScaledLineRenderer;
import com.velrodor.sdk.marketui.chart.indicator3.TimelineChart;
import com.velrodor.sdk.marketui.chart.indicator3.TradeMarkChart;
import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only static methods, so calls from any thread share nothing held here.
 */
public final class MarketPageHelper {

    /**
     * True exactly when getCodeForType knows the type; for example 3022 maps to 1 and gives true,
     * while an unlisted type maps to 0 and gives false.
     */
    public static boolean hasKind(int kind) {
        return getCodeForType(kind) != 0;
    }

    /**
     * Translates a type code into a setting code through a fixed table, and 0 means the type has
     * no entry. The mapping follows no numeric order: 3013 gives 12, 4030 gives 14 and 3015 gives
     * 101. Any new type must get a non-zero result here, or hasKind will report it as absent.
     */
    public static int getCodeForType(int type) {
        switch (type) {
            case 3022:
                return 1;
            case 3023:
                return 3;
            case 3017:
                return 5;
            case 3013:
                return 12;
            case 4029:
                return 2;
            case 1002:
                return 7;
            case 1003:
                return 9;
            case 2013:
                return 6;
            case 4018:
                return 8;
            case 4034:
                return 11;
            case 4030:
                return 14;
            case 3006:
                return 25;
            case 4015:
                return 26;
            case 4016:
                return 27;
            case 3020:
                return 38;
            case 4027:
                return 39;
            case 4028:
                return 37;
            case 3019:
                return 40;
            case 3009:
                return 47;
            case 4007:
                return 63;
            case 4008:
                return 64;
            case 3005:
                return 42;
            case 3010:
                return 65;
            case 3012:
                return 69;
            case 3015:
                return 101;
            case 3016:
                return 100;
            case 3011:
                return 56;
            case 4024:
                return 70;
            case 4026:
                return 71;
            case 3021:
                return 73;
            case 3008:
                return 74;
            case 4020:
                return 75;
            case 4021:
                return 77;
            case 4023:
                return 78;
            case 3007:
                return 79;
            case 4022:
                return 76;
            case 3004:
                return 80;
            case 4033:
                return 82;
            case 3003:
                return 83;
            case 3024:
                return 84;
            // 4001 and 4036 fall through to the same result of 85; getMetricMap also treats these
            // two types as one case.
            case 4001:
            case 4036:
                return 85;
            case 3025:
                return 86;
        }
        return 0;
    }

    /**
     * Always returns a new MarketIndexItem whose code, pinned and sortOrder come straight from the
     * arguments. The display fields are filled only when IndexConfigManager has an item for code;
     * otherwise they keep the defaults of MarketIndexItem.
     */
    public static MarketIndexItem buildSetting(Context context, boolean selected, int selectIndex, int code) {
        final MarketIndexItem item = new MarketIndexItem();
        item.code = code;
        item.pinned = selected;
        item.sortOrder = selectIndex;
        // The lookup is by code, not by a page type, so it finds the same configured item that
        // isUnavailable uses.
        IndexDefinition.Item indexItem = IndexConfigManager.getIndexItem(context, code);
        if (indexItem != null) {
            item.name = indexItem.name;
            item.link = indexItem.link;
            item.subtitle = indexItem.subtitle;
            item.type = indexItem.type;
            // joined with "-", as MarketIndexItem writes and reads them
            item.requiredApps = indexItem.requiredApps == null || indexItem.requiredApps.isEmpty() ? null : indexItem.requiredApps.split("-");
            item.jumpUrl = indexItem.jumpUrl;
            item.description = indexItem.description;
            item.remark = indexItem.remark;
        }
        return item;
    }

    /**
     * Builds an array from group.items in config order and returns an empty array when there is no
     * group for type. Null entries and unavailable type 2 items are dropped, and every other item
     * must pass matches, except as noted for code 3013.
     */
    public static IndexDefinition.Item[] getVisibleItems(Context context, StockQuote quote, int type) {
        IndexConfig.Group group = IndexConfigManager.getIndexConfig(context, type);
        List<IndexDefinition.Item> items = new ArrayList<>();
        if (group != null) {
            for (IndexDefinition.Item item : group.items) {
                if (item == null) {
                    continue;
                }
                // Availability is checked before any quote test, so an unavailable type 2 item is
                // dropped even when it would match.
                if (item.type == 2 && !item.isAvailable(context)) {
                    continue;
                }
                // An item with code 3013 is kept for an index quote without calling matches;
                // quote.code is read only for such items, so a null quote fails here only when a
                // 3013 item is reached.
                if (item.code == 3013 && MarketFormatter.isIndexCode(quote.code)) {
                    items.add(item);
                    continue;
                }
                if (item.matches(quote)) {
                    items.add(item);
                }
            }
        }
        // Passing a zero-length array lets toArray allocate one of the right size, so an empty
        // list gives an empty array rather than null.
        return items.toArray(new IndexDefinition.Item[0]);
    }

    /**
     * Follows the same steps as getVisibleItems but reads group.filterItems and has no code 3013
     * exception, so every kept item must pass matches.
     */
    public static IndexDefinition.Item[] getFilteredItems(Context context, StockQuote quote, int type) {
        IndexConfig.Group group = IndexConfigManager.getIndexConfig(context, type);
        List<IndexDefinition.Item> items = new ArrayList<>();
        if (group != null) {
            for (IndexDefinition.Item item : group.filterItems) {
                if (item == null) {
                    continue;
                }
                if (item.type == 2 && !item.isAvailable(context)) {
                    continue;
                }
                if (item.matches(quote)) {
                    items.add(item);
                }
            }
        }
        return items.toArray(new IndexDefinition.Item[0]);
    }

    /**
     * Types 2 and 4 are gated by isAvailable here, while ListFilter.isEnabled gates types 2 and 3;
     * the item must be non-null.
     */
    public static boolean isItemEnabled(Context context, IndexDefinition.Item item) {
        return (item.type != 2 &&
                item.type != 4) || item.isAvailable(context);
    }

    /**
     * A code with no configured item gives false, so an unknown code is never reported as
     * unavailable.
     */
    public static boolean isUnavailable(Context context, int code) {
        IndexDefinition.Item item = IndexConfigManager.getIndexItem(context, code);
        return item != null && !item.isAvailable(context);
    }

    /**
     * Only the first length entries are checked: a length of 0 or less gives false, and a length
     * larger than types.length throws ArrayIndexOutOfBoundsException once the scan passes the end
     * without finding a match.
     */
    public static boolean hasAnyDdeType(int[] types, int length){
        for (int i = 0; i < length; i++) {
            if (isDdeType(types[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fixed set of 15 codes. createComponent gives each of them a dedicated renderer, through
     * the KlineMainRenderer chain for 3018 and through the switch for the rest.
     */
    public static boolean isDdeType(int type) {
        return type == 2008
                || type == 4009
                || type == 2009
                || type == 4010
                || type == 2010
                || type == 4011
                || type == 2011
                || type == 4012
                || type == 2012
                || type == 4013
                || type == 2004
                || type == 4017
                || type == 2005
                || type == 4006
                || type == 3018;
    }

    /**
     * The three codes 3009, 3005 and 3021 also have entries in getCodeForType (47, 42 and 73) and
     * in the KlineMainRenderer chain of createComponent.
     */
    public static boolean isSpecialType(int type) {
        return type == 3009
                || type == 3005
                || type == 3021;
    }

    /**
     * Both codes also belong to isPairType, so any group type is also a pair type.
     */
    public static boolean isGroupType(int type) {
        return type == 3015
                || type == 3016;
    }

    /**
     * Includes the two group types plus 3001 and 3014, and all four are KlineMainRenderer types in
     * createComponent.
     */
    public static boolean isPairType(int type) {
        return type == 3001
                || type == 3014
                || type == 3015
                || type == 3016;
    }

    /**
     * For the three special types the result is whatever AppEventManager.isNotAvailable returns;
     * every other type gives false without any call.
     */
    public static boolean isSupported(int type) {
        if (isSpecialType(type)) {
            return AppEventManager.isNotAvailable();
        }
        return false;
    }

    /**
     * A fixed set of 10 codes. It includes 4001, 4036 and 3025, the only types for which
     * getMetricMap fills its map.
     */
    public static boolean isSpecialMode(int type) {
        return type == 3001
                || type == 4001
                || type == 2003
                || type == 4002
                || type == 4003
                || type == 4004
                || type == 3014
                || type == 4005
                || type == 4036
                || type == 3025;
    }

    /**
     * Resolution runs in three stages: a configured item with hasDetail, then fixed tables keyed
     * by type, then a volume chart fallback. Because the fallback always assigns a new object, the
     * method never returns null. For example, type 3022 with no detailed item gives a
     * KlineMainRenderer built with 24L, while an unknown type gives a VolumeIndicator or a
     * BuySellVolumeChart.
     */
    public static AbstractChartRenderer createComponent(Context context, AbstractChartRenderer.Callback callback, int pageType,
                                                 int type, int marketType) {
        AbstractChartRenderer component = null;
        // This flag is derived only from marketType. It picks the K-line or the minute variant,
        // both for detailed items and for the final fallback.
        final boolean isSpecial = MarketTypeUtils.isKLineType(marketType);
        // The item is looked up with the type as its code, so the configuration can take over any
        // type, including those listed in the tables below.
        IndexDefinition.Item item = IndexConfigManager.getIndexItem(context, type);
        // A detailed item takes precedence over every type-specific branch below, so a type listed
        // there is still drawn by the generic renderers if its configured item has hasDetail set.
        if (item != null && item.hasDetail) {
            if (isSpecial) {
                // Compare items pass item.code along with a fixed long constant; non-compare items
                // pass the type itself to SubIndexDrawer or MinuteViceIndexDrawer.
                if (item.isCompare) {
                    component = new KlineMainRenderer(context, callback, marketType, pageType,
                            137438953480L, item.code);
                } else {
                    component = new SubIndexDrawer(context, callback, marketType, pageType, type);
                }
            } else {
                if (item.isCompare) {
                    component = new TimelineChart(context, callback, marketType, 68719476739L, item.code);
                } else {
                    component = new MinuteViceIndexDrawer(context, callback, marketType, pageType, type);
                }
            }
        } else {
            // Each type here gets its own long constant passed to TimelineChart for 1001 to 1003
            // and to KlineMainRenderer for the 3xxx types; the constant is the only difference
            // between branches of the same class.
            if (type == 1001) {
                component = new TimelineChart(context, callback, marketType, 3L);
            } else if (type == 1002) {
                component = new TimelineChart(context, callback, marketType, 5L);
            } else if (type == 1003) {
                component = new TimelineChart(context, callback, marketType, 259L);
            }else if (type == 3001) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 8L);
            } else if (type == 3022) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 24L);
            } else if (type == 3023) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 32L);
            } else if (type == 3017) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 72L);
            } else if (type == 3013) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 520L);
            } else if (type == 3006) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 2056L);
            } else if (type == 3020) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 4096L);
            } else if (type == 3018) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 8192L);
            } else if (type == 3019) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 16384L);
            } else if (type == 3009) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 131080L);
            } else if (type == 3014) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 1024L);
            } else if (type == 3005) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 2097160L);
            } else if (type == 3012) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 16777216L);
            } else if (type == 3015) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 524296L);
            } else if (type == 3016) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 1048584L);
            } else if (type == 3010) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 8388616L);
            } else if (type == 3011) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 4194304L);
            } else if (type == 3021) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 33554440L);
            } else if (type == 3002) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 268435464L);
            } else if (type == 3008) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 536870912L);
            } else if (type == 3007) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 1073741824L);
            } else if (type == 3004) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 2147483656L);
            } else if (type == 3003) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 4294967296L);
            } else if (type == 3024) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 8589934600L);
            } else if (type == 3025) {
                component = new KlineMainRenderer(context, callback, marketType, pageType, 17179869184L);
            }
            // No type in this chain appears in the switch below, so returning early only skips a
            // switch that would find no case.
            if (component != null) {
                return component;
            }
            // The switch handles the sub-chart indicator types, and a type with no case leaves
            // component null for the fallback.
            switch (type) {
                case 2002:
                    // FormulaLineDrawer and FormulaLineIndicator receive the type as their last
                    // argument, so one class serves several types: 2002, 2009 and 2010 for the
                    // former, and 4004, 4009, 4010, 4011, 4006, 4014 and 4007 for the latter.
                    component = new FormulaLineDrawer(context, callback, marketType, 2002);
                    break;
                case 2003:
                    component = new MacdRenderer(context, callback, marketType, pageType);
                    break;
                case 4002:
                    // Type 4002 uses the MacdRenderer from the indicator package, while 2003 uses
                    // the imported one from indicator3, so the full name is needed to tell them
                    // apart.
                    component = new com.velrodor.sdk.marketui.chart.indicator.MacdRenderer(context, callback, marketType, pageType);
                    break;
                case 4003:
                    component = new KdjChart(context, callback, marketType, pageType);
                    break;
                case 4004:
                    component = new FormulaLineIndicator(context, callback, marketType, 4004);
                    break;
                case 2008:
                    component = new DdxDrawer(context, callback, marketType);
                    break;
                case 4009:
                    component = new FormulaLineIndicator(context, callback, marketType, 4009);
                    break;
                case 2009:
                    component = new FormulaLineDrawer(context, callback, marketType, 2009);
                    break;
                case 4010:
                    component = new FormulaLineIndicator(context, callback, marketType, 4010);
                    break;
                case 2010:
                    component = new FormulaLineDrawer(context, callback, marketType, 2010);
                    break;
                case 4011:
                    component = new FormulaLineIndicator(context, callback, marketType, 4011);
                    break;
                case 2011:
                    component = new PercentLineChart(context, callback, marketType);
                    break;
                case 4012:
                    component = new RateIndicatorView(context, callback, marketType);
                    break;
                case 2012:
                    component = new PriceRatioChart(context, callback, marketType);
                    break;
                case 4013:
                    component = new RatioLineChart(context, callback, marketType);
                    break;
                case 2004:
                    component = new NetAmountChart(context, callback, marketType);
                    break;
                case 4017:
                    component = new DiffBarIndicator(context, callback, marketType);
                    break;
                case 2005:
                    component = new ChangeLineChart(context, callback, marketType);
                    break;
                case 4006:
                    component = new FormulaLineIndicator(context, callback, marketType, 4006);
                    break;
                case 4019:
                    component = new RateHistogramIndicator(context, callback, marketType);
                    break;
                case 4029:
                    component = new CandleStickDrawer(context, callback, marketType);
                    break;
                case 4005:
                    component = new BiasIndicator(context, callback, marketType, pageType);
                    break;
                case 4014:
                    component = new FormulaLineIndicator(context, callback, marketType, 4014);
                    break;
                case 2013:
                    component = new TradeMarkChart(context, callback, marketType);
                    break;
                case 2006:
                    component = new ScaledLineRenderer(context, callback, marketType);
                    break;
                case 2007:
                    component = new RangeBarRenderer(context, callback, marketType);
                    break;
                case 4018:
                    component = new ThreeValueBarIndicator(context, callback, marketType);
                    break;
                case 4034:
                    component = new LineIndicator(context, callback, marketType);
                    break;
                case 4030:
                    component = new MarkerLineIndicator(context, callback, marketType);
                    break;
                case 4015:
                    component = new BarMarkerChart(context, callback, marketType);
                    break;
                case 4016:
                    component = new DualLineIndicator(context, callback, marketType);
                    break;
                case 4027:
                    component = new BarIndicatorView(context, callback, marketType);
                    break;
                case 4028:
                    component = new RangeBarIndicator(context, callback, marketType);
                    break;
                case 4007:
                    component = new FormulaLineIndicator(context, callback, marketType, 4007);
                    break;
                case 4008:
                    component = new ColumnIndicator(context, callback, marketType);
                    break;
                case 4024:
                    component = new SignRenderer(context, callback, marketType);
                    break;
                case 4025:
                    component = new KlineIndexRenderer(context, callback, marketType);
                    break;
                case 4026:
                    component = new MultiLineIndicatorView(context, callback, marketType);
                    break;
                case 4020:
                    component = new TrendRenderer(context, callback, marketType);
                    break;
                case 4021:
                    component = new CapitalFlowChart(context, callback, marketType);
                    break;
                case 4023:
                    component = new TrendSignalChart(context, callback, marketType);
                    break;
                case 4022:
                    component = new ControlChart(context, callback, marketType);
                    break;
                case 4031:
                    component = new TcqdRenderer(context, callback, marketType);
                    break;
                case 4032:
                    component = new LtgzRenderer(context, callback, marketType);
                    break;
                case 4033:
                    component = new PriceRangeChart(context, callback, marketType);
                    break;
                case 4035:
                    component = new VolumeChart(context, callback, marketType);
                    break;
                case 4036:
                    // Type 4036 takes the VolumeIndicator2 variant with the same 8L constant as
                    // the K-line fallback below, and also appears in isSpecialMode and
                    // getMetricMap.
                    component = new VolumeIndicator2(context, callback, marketType, pageType, 8L);
                    break;
            }
        }
        // Reached both for detailed items and for unmatched types. For example, type 9999 with a
        // K-line market type gets a VolumeIndicator, and with any other market type gets a
        // BuySellVolumeChart.
        if (component == null) {
            if (isSpecial) {
                component = new VolumeIndicator(context, callback, marketType, pageType, 8L);
            } else {
                component = new BuySellVolumeChart(context, callback, marketType);
            }
        }
        return component;
    }

    /**
     * Returns a new map that is never null: types 4001 and 4036 always get M1 and M2, type 3025
     * gets only its enabled lines, and any other type gets an empty map. Every value is widened to
     * double before it is stored.
     */
    public static Map<String, Double> getMetricMap(Context context, boolean daily, int marketType, int type) {
        Map<String, Double> map = new HashMap<>();
        // 4001 and 4036 share one branch, matching their shared setting code of 85 in
        // getCodeForType.
        if (type == 4001 || type == 4036) {
            final LegendFactory.LegendInfo legendInfo = LegendFactory.getLegendInfo(context, daily, marketType, type);
            map.put("M1", (double) legendInfo.m1);
            map.put("M2", (double) legendInfo.m2);
        } else if (type == 3025) {
            final LegendFactory.LineConfig config = LegendFactory.getLineConfig(context, daily, marketType, type);
            // Each key is added only when its flag is set, so a 3025 map holds between zero and
            // five entries.
            if (config.m5Enabled) {
                map.put("M5", (double) config.m5);
            }
            if (config.m7Enabled) {
                map.put("M7", (double) config.m7);
            }
            if (config.m8Enabled) {
                map.put("M8", (double) config.m8);
            }
            if (config.m11Enabled) {
                map.put("M11", (double) config.m11);
            }
            if (config.m89Enabled) {
                map.put("M89", (double) config.m89);
            }
        }
        return map;
    }

    /**
     * Picks a code from the configured group's codes: the first one when first is true, otherwise
     * the entry at layoutIndex + 1, so layoutIndex 0 gives the second code. With codes [5, 7, 9],
     * layoutIndex 1 gives 9 and layoutIndex 2 gives 0. It also returns 0 when there is no group or
     * the list is too short.
     */
    public static int getSubIndex(Context context, int type, boolean first, int layoutIndex) {
        IndexConfig.Group group = IndexConfigManager.getIndexConfig(context, type);
        if (group != null) {
            if (first) {
                if (group.codes.size() > 0) {
                    return group.codes.get(0);
                }
            } else {
                // Only the upper bound is checked, so layoutIndex must be at least -1; a smaller
                // value passes the size test and makes get throw.
                if (group.codes.size() > layoutIndex + 1) {
                    return group.codes.get(layoutIndex + 1);
                }
            }
        }
        return 0;
    }
}
