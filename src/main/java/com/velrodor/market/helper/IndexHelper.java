/*
 * Maps integer indicator ids to the chart renderer that draws them, the settings model that lists
 * them, the data request code they need, and the permission group that can lock them. Every method
 * is a static lookup over fixed ids with no shared state. Callers can build a renderer with
 * createRender, describe the same id with buildBaseIndex, and ask isIndexLocked before showing it.
 * isIndexLocked folds the group predicates at the bottom of the class together with the
 * MarketManager and VipPrivileges checks. The same id can yield different classes or texts
 * depending on whether the chart is a K-line chart or a time-sharing chart.
 */
package com.velrodor.market.helper;

import android.content.Context;

import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.MarketManager;
import com.velrodor.market.R;
import com.velrodor.market.setting.MarketIndexSettingModel;
import com.velrodor.sdk.marketui.chart.IndexPainter;
import com.velrodor.sdk.marketui.indicator.BiasIndicator;
import com.velrodor.sdk.marketui.indicator.ColorBarIndicator;
import com.velrodor.sdk.marketui.indicator.DdcmIndicator;
import com.velrodor.sdk.marketui.indicator.DddnIndicator;
import com.velrodor.sdk.marketui.indicator.DdeChart;
import com.velrodor.sdk.marketui.indicator.DdldjIndicator;
import com.velrodor.sdk.marketui.indicator.DdxIndicator;
import com.velrodor.sdk.marketui.indicator.DdyIndicator;
import com.velrodor.sdk.marketui.indicator.DdzIndicator;
import com.velrodor.sdk.marketui.indicator.KdjIndicator;
import com.velrodor.sdk.marketui.indicator.MacdGraph;
import com.velrodor.sdk.marketui.indicator.MainForceChart;
import com.velrodor.sdk.marketui.indicator.MainForceChart2;
import com.velrodor.sdk.marketui.indicator.MainForceChart3;
import com.velrodor.sdk.marketui.indicator.MainGraph;
import com.velrodor.sdk.marketui.indicator.MoneyDeltaChart;
import com.velrodor.sdk.marketui.indicator.MoneyFlowChart;
import com.velrodor.sdk.marketui.indicator.OpenPriceChart;
import com.velrodor.sdk.marketui.indicator.RangeIndex;
import com.velrodor.sdk.marketui.indicator.RsiView;
import com.velrodor.sdk.marketui.indicator.VolumeView;
import com.velrodor.sdk.marketui.indicator3.FundFlowIndicator;
import com.velrodor.sdk.marketui.indicator3.MinutePriceChart;
import com.velrodor.sdk.marketui.indicator.TwoLineIndex;
import com.velrodor.sdk.marketui.indicator3.Zlt0Indicator;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

/**
 * Holds only static methods and is final, so it is never subclassed; every branch compares one
 * indexId against literal ids and returns on the first match.
 */
public final class IndexHelper {

    /**
     * 创建指标Render对象
     *
     * @param context    上下文对象
     * @param host       指标绘制所需的Host
     * @param viewIndex  指标展示位置
     * @param indexId    指标ID
     * @param isKLineGps 是否是K线的指标
     * @return 指标的Render
     */
    public static IndexPainter createRender(Context context, IndexPainter.IndexHost host, int viewIndex, int indexId, boolean isKLineGps) {
        // Ids 1, 2 and 7 all build a MinutePriceChart and differ only in the constant third
        // argument, which is handed to the chart unchanged.
        if (indexId == 1) {
            return new MinutePriceChart(context, host, 3);
        } else if (indexId == 2) {
            return new MinutePriceChart(context, host, 5);
        } else if (indexId == 7) {
            return new MinutePriceChart(context, host, 259);
        } else if (indexId == 3) {
            // Ids 3, 4, 5, 6, 8, 10, 11 and 9 all build a MainGraph with the caller's viewIndex
            // and differ only in the constant last argument; the order of these branches does not
            // change the result because each id is tested once.
            return new MainGraph(context, host, viewIndex, 8);
        } else if (indexId == 4) {
            return new MainGraph(context, host, viewIndex, 24);
        } else if (indexId == 5) {
            return new MainGraph(context, host, viewIndex, 32);
        } else if (indexId == 6) {
            return new MainGraph(context, host, viewIndex, 72);
        } else if (indexId == 8) {
            return new MainGraph(context, host, viewIndex, 520);
        } else if (indexId == 10) {
            return new MainGraph(context, host, viewIndex, 2056);
        } else if (indexId == 11) {
            return new MainGraph(context, host, viewIndex, 4096);
        } else if (indexId == 9) {
            return new MainGraph(context, host, viewIndex, 1024);
        } else if (indexId == 115) {
            // Ids 115 and 122 both build a TwoLineIndex with no extra arguments, so the two ids
            // draw with the same class.
            return new TwoLineIndex(context, host);
        } else if (indexId == 102) {
            // The K-line variant uses the imported MacdGraph, while the time-sharing variant is
            // written with its full indicator3 package name because both classes share the simple
            // name MacdGraph.
            return isKLineGps ? new MacdGraph(context, host, viewIndex) : new com.velrodor.sdk.marketui.indicator3.MacdGraph(context, host, viewIndex);
        } else if (indexId == 103) {
            return new KdjIndicator(context, host, viewIndex);
        } else if (indexId == 104) {
            return new RsiView(context, host, viewIndex);
        } else if (indexId == 106) {
            // From here to id 123, isKLineGps picks a class from the indicator package for K-line
            // charts and a class from the indicator3 package for time-sharing charts.
            return isKLineGps ? new DdxIndicator(context, host) : new com.velrodor.sdk.marketui.indicator3.DdxChart(context, host);
        } else if (indexId == 107) {
            return isKLineGps ? new DdyIndicator(context, host) : new com.velrodor.sdk.marketui.indicator3.DdyIndexView(context, host);
        } else if (indexId == 108) {
            return isKLineGps ? new DdzIndicator(context, host) : new com.velrodor.sdk.marketui.indicator3.DdzIndexView(context, host);
        } else if (indexId == 109) {
            return isKLineGps ? new MoneyFlowChart(context, host) : new FundFlowIndicator(context, host);
        } else if (indexId == 110) {
            return isKLineGps ? new DdeChart(context, host) : new com.velrodor.sdk.marketui.indicator3.FundRatioIndex(context, host);
        } else if (indexId == 111) {
            return isKLineGps ? new MainForceChart(context, host) : new com.velrodor.sdk.marketui.indicator3.FundFlowIndex(context, host);
        } else if (indexId == 123) {
            return isKLineGps ? new MainForceChart2(context, host) : new com.velrodor.sdk.marketui.indicator3.FundDeltaIndex(context, host);
        } else if (indexId == 112) {
            return new OpenPriceChart(context, host);
        } else if (indexId == 113) {
            return new ColorBarIndicator(context, host);
        } else if (indexId == 114) {
            return new BiasIndicator(context, host, viewIndex);
        } else if (indexId == 118) {
            return new MoneyDeltaChart(context, host);
        } else if (indexId == 119) {
            return new Zlt0Indicator(context, host);
        } else if (indexId == 120) {
            return new com.velrodor.sdk.marketui.indicator3.VolumeRatioIndexView(context, host);
        } else if (indexId == 121) {
            return new com.velrodor.sdk.marketui.indicator3.MmldGraph(context, host);
        } else if (indexId == 117) {
            // Ids 117 and 128 both build a RangeIndex, so they share one drawing class.
            return new RangeIndex(context, host);
        } else if (indexId == 122) {
            return new TwoLineIndex(context, host);
        } else if (indexId == 124) {
            return new DdldjIndicator(context, host);
        } else if (indexId == 125) {
            return new DdcmIndicator(context, host);
        } else if (indexId == 126) {
            return new DddnIndicator(context, host);
        } else if (indexId == 127) {
            return new MainForceChart3(context, host);
        } else if (indexId == 128) {
            return new RangeIndex(context, host);
        } else {
            // Any id with no branch above lands here, including 101, which buildBaseIndex
            // describes as volume. K-line charts get a VolumeView with viewIndex and the constant
            // 8, and time-sharing charts get a MinuteVolumeChart.
            return isKLineGps ? new VolumeView(context, host, viewIndex, 8)
                    : new com.velrodor.sdk.marketui.indicator3.MinuteVolumeChart(context, host);
        }
    }

    /**
     * 判断指标是否是L2指标
     *
     * @param indexId 指标ID
     * @return true表示是L2指标
     */
    public static boolean isL2Index(int indexId) {
        // True when the id is in the base set or the elite set. For example 110 is elite, so the
        // result is true, while 111 is in neither set, so it is false.
        return isBaseL2Index(indexId) || isEliteL2Index(indexId);
    }

    /**
     * 指标是否Lock
     *
     * @param context 上下文对象
     * @param indexId 指标ID
     * @return true表示没权限
     */
    public static boolean isIndexLocked(Context context, int indexId) {
        // The result means locked, that is, the user lacks the right. The groups are tested in a
        // fixed order and the first matching group decides. The six id groups are currently
        // disjoint, so the order only matters if an id is later added to two groups. For example,
        // id 110 is elite and is locked unless MarketManager.isEliteL2Online() returns true.
        if (isEliteL2Index(indexId)) {
            return !MarketManager.isEliteL2Online();
        } else if (isBaseL2Index(indexId)) {
            return !MarketManager.isL2Online();
        } else if (isVipIndex(indexId)) {
            // The VIP, student, XSFSTP and CJDD groups read their rights from VipPrivileges with
            // the caller's context, unlike the two L2 groups, which use MarketManager.
            return !VipPrivileges.isVip(context);
        } else if (isXsStudentIndex(indexId)) {
            return !VipPrivileges.isXSStudent(context);
        } else if (isXsfstpIndex(indexId)) {
            return !VipPrivileges.isXSFSTPEnable(context);
        } else if (isCjddIndex(indexId)) {
            return !VipPrivileges.isCJDDEnable(context);
        } else {
            // Ids outside every group are never locked.
            return false;
        }
    }

    /**
     * 是否有使用到DDE指标数据的指标ID
     *
     * @param ids   指标ID数组
     * @param count 需要检查的个数
     * @return true表示有使用到DDE指标数据的指标ID
     */
    public static boolean isUsedDDEData(int[] ids, int count) {
        // Scans only the first count entries. A count of zero or less returns false without
        // touching the array, and a count larger than ids.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            // ids[i] is an int, so this resolves to the single-id overload below rather than
            // recursing.
            if (isUsedDDEData(ids[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该指标id是否使用IndexData的数据
     *
     * @param indexId :指标ID
     * @return :true标识使用IndexData的数据
     */
    public static boolean isUsedIndexData(int indexId) {
        // True exactly when getIndexReqType gives a nonzero code. For example, id 4 maps to 1 and
        // returns true, while id 3 maps to 0 and returns false.
        return getIndexReqType(indexId) != 0;
    }

    /**
     * 构建基本的指标
     *
     * @param context         上下文
     * @param isMainView      是否是主图指标
     * @param isKLineGps      是否是K线指标
     * @param viceAndMainView 副图和主图共存
     * @param indexId         指标ID
     * @return 指标对象
     */
    public static MarketIndexSettingModel buildBaseIndex(Context context, boolean isMainView, boolean isKLineGps, int viceAndMainView, int indexId) {
        // Every call returns a new model. name, indexId and the flags are always set, and explain
        // is set only for the ids listed below.
        MarketIndexSettingModel model = new MarketIndexSettingModel();
        model.name = MarketFormat.getIndexName(context, indexId);
        model.indexId = indexId;
        // settable follows isKLineGps alone, whatever the id. The narrower per-id check is
        // isCanSetting, which this method does not consult.
        model.settable = isKLineGps;
        model.isMainMap = isMainView;
        model.viceMapIndex = viceAndMainView;
        // Each id picks one explanation string. Where the K-line and time-sharing texts differ, as
        // for 101, 102 and 106 to 111 and 123, isKLineGps chooses between two resources.
        if (indexId == 1) {
            model.explain = context.getString(R.string.up_market_index_explain_line_main_trad_mode);
        } else if (indexId == 2) {
            model.explain = context.getString(R.string.up_market_index_explain_line_main_qk_mode);
        } else if (indexId == 7) {
            model.explain = context.getString(R.string.up_market_index_explain_line_main_xsfstp);
        } else if (indexId == 3) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_ma);
        } else if (indexId == 4) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_wxcp);
        } else if (indexId == 5) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_djwtd);
        } else if (indexId == 6) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_xsbdw);
        } else if (indexId == 8) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_jzxl);
        } else if (indexId == 10) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_ddtj);
        } else if (indexId == 11) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_fjld);
        } else if (indexId == 9) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_main_boll);
        } else if (indexId == 101) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_vol :
                    R.string.up_market_index_explain_line_vice_vol);
        } else if (indexId == 115) {
            model.explain = context.getString(R.string.up_market_index_explain_line_vice_fjx);
        } else if (indexId == 102) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_macd :
                    R.string.up_market_index_explain_line_vice_macd);
        } else if (indexId == 103) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_kdj);
        } else if (indexId == 104) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_rsi);
        } else if (indexId == 106) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_ddx :
                    R.string.up_market_index_explain_line_vice_ddx);
        } else if (indexId == 107) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_ddy :
                    R.string.up_market_index_explain_line_vice_ddy);
        } else if (indexId == 108) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_ddz :
                    R.string.up_market_index_explain_line_vice_ddz);
        } else if (indexId == 109) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_zlzj :
                    R.string.up_market_index_explain_line_vice_zlzj);
        } else if (indexId == 110) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_zjby :
                    R.string.up_market_index_explain_line_vice_zjby);
        } else if (indexId == 111) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_zjlx :
                    R.string.up_market_index_explain_line_vice_zjlx);
        } else if (indexId == 112) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_zjkp);
        } else if (indexId == 113) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_cpxhd);
        } else if (indexId == 114) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_bias);
        } else if (indexId == 118) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_zlgz);
        } else if (indexId == 119) {
            model.explain = context.getString(R.string.up_market_index_explain_line_vice_zlt0);
        } else if (indexId == 120) {
            model.explain = context.getString(R.string.up_market_index_explain_line_vice_lb);
        } else if (indexId == 121) {
            model.explain = context.getString(R.string.up_market_index_explain_line_vice_mmld);
        } else if (indexId == 117) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_zjdl);
        } else if (indexId == 122) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_zcyl);
        } else if (indexId == 123) {
            model.explain = context.getString(isKLineGps ?
                    R.string.up_market_index_explain_kline_vice_zljc :
                    R.string.up_market_index_explain_line_vice_zljc);
        } else if (indexId == 124) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_ddldj);
        } else if (indexId == 125) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_ddcm);
        } else if (indexId == 126) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_dddn);
        } else if (indexId == 127) {
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_zlzd);
        } else if (indexId == 128) {
            // An id matching no branch leaves explain as the new model holds it.
            model.explain = context.getString(R.string.up_market_index_explain_kline_vice_xbld);
        }
        return model;
    }

    /**
     * 获取指标对应的数据请求类型，0表示不需要IndexData
     *
     * @param indexId 指标ID
     */
    public static int getIndexReqType(int indexId) {
        // The returned codes are not ordered by id. For example, 8 maps to 12, 10 to 25 and 128 to
        // 37. isUsedIndexData relies on 0 meaning that no IndexData is needed.
        if (indexId == 4) {
            return 1;
        } else if (indexId == 5) {
            return 3;
        } else if (indexId == 6) {
            return 5;
        } else if (indexId == 8) {
            return 12;
        } else if (indexId == 113) {
            return 2;
        } else if (indexId == 2) {
            return 7;
        } else if (indexId == 7) {
            return 9;
        } else if (indexId == 119) {
            return 6;
        } else if (indexId == 117) {
            return 8;
        } else if (indexId == 122) {
            return 11;
        } else if (indexId == 124) {
            return 14;
        } else if (indexId == 10) {
            return 25;
        } else if (indexId == 125) {
            return 26;
        } else if (indexId == 126) {
            return 27;
        } else if (indexId == 11) {
            return 38;
        } else if (indexId == 127) {
            return 39;
        } else if (indexId == 128) {
            return 37;
        } else {
            // Every id not listed, such as 3 or 102, needs no IndexData.
            return 0;
        }
    }

    /**
     * 是否是基础L2指标
     *
     * @param indexId 指标ID
     * @return true表示是基础L2指标
     */
    public static boolean isBaseL2Index(int indexId) {
        // These six ids make up the base L2 group, which isIndexLocked unlocks through
        // MarketManager.isL2Online(). Elite ids such as 110 are not included here.
        return indexId == 106
                || indexId == 107
                || indexId == 108
                || indexId == 109
                || indexId == 118
                || indexId == 119;
    }

    /**
     * 是否能进行设定操作
     *
     * @param indexId 指标ID
     * @param isKline 是否是K线
     */
    public static boolean isCanSetting(int indexId, boolean isKline) {
        // Id 101 is settable only on K-line charts, while the other listed ids are settable on
        // either chart type.
        return indexId == 3
                || (indexId == 101 && isKline)
                || indexId == 102
                || indexId == 103
                || indexId == 104
                || indexId == 9
                || indexId == 114
                || indexId == 116;
    }

    /**
     * The CJDD group, which isIndexLocked gates with VipPrivileges.isCJDDEnable.
     */
    public static boolean isCjddIndex(int indexId) {
        return indexId == 10
                || indexId == 125
                || indexId == 126;
    }

    /**
     * 是否是卓越L2指标
     *
     * @param indexId 指标ID
     * @return true表示是卓越L2指标
     */
    public static boolean isEliteL2Index(int indexId) {
        // Elite L2 ids are tested first in isIndexLocked, so MarketManager.isEliteL2Online() alone
        // decides whether they are locked.
        return indexId == 11
                || indexId == 110
                || indexId == 127
                || indexId == 128;
    }

    /**
     * Seven ids use DDE data. The set overlaps the base L2 group on 106 to 109 and the elite group
     * on 110, but leaves out 118 and 119.
     */
    public static boolean isUsedDDEData(int indexId) {
        return indexId == 106
                || indexId == 107
                || indexId == 108
                || indexId == 109
                || indexId == 110
                || indexId == 111
                || indexId == 123;
    }

    /**
     * 是否需要权限vip
     *
     * @param indexId 指标ID
     * @return true表示需要vip
     */
    public static boolean isVipIndex(int indexId) {
        // Ids 113, 5 and 124 are unlocked by VipPrivileges.isVip in isIndexLocked.
        return indexId == 113
                || indexId == 5
                || indexId == 124;
    }

    /**
     * 判断是否需要学生vip权限
     *
     * @param indexId 指标id
     * @return true表示需要学生vip
     */
    public static boolean isXsStudentIndex(int indexId) {
        // Only id 6 requires student rights.
        return indexId == 6;
    }

    /**
     * 判断是否是XSFSTP分时指标
     *
     * @param indexId 指标ID
     * @return true表示是XSFSTP指标
     */
    public static boolean isXsfstpIndex(int indexId) {
        // Only id 7 is gated by VipPrivileges.isXSFSTPEnable.
        return indexId == 7;
    }
}
