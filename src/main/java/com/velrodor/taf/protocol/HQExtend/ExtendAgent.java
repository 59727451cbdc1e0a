package com.velrodor.taf.protocol.HQExtend;


/**
 * Answers of the ExtendAgent functions that the market SDK parses.
 */
public final class ExtendAgent {

    private ExtendAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class CWReportDataResponse {
        public final int ret;
        public final HCWReportDataRsp result;

        public CWReportDataResponse(int ret, HCWReportDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class CWReportPeriodResponse {
        public final int ret;
        public final HCWPeriodRsp result;

        public CWReportPeriodResponse(int ret, HCWPeriodRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class CurTimeResponse {
        public final int ret;
        public final HCurTimeRsp result;

        public CurTimeResponse(int ret, HCurTimeRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class DzPoolResponse {
        public final int ret;
        public final HDZPoolRsp result;

        public DzPoolResponse(int ret, HDZPoolRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class HisPeriodDataResponse {
        public final int ret;
        public final HHisPeriodDataRsp result;

        public HisPeriodDataResponse(int ret, HHisPeriodDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class LBPoolDataResponse {
        public final int ret;
        public final HLBStockRsp result;

        public LBPoolDataResponse(int ret, HLBStockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class LtgzIndexStockListResponse {
        public final int ret;
        public final HIndexTC2StockRsp result;

        public LtgzIndexStockListResponse(int ret, HIndexTC2StockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class MainTSTCResponse {
        public final int ret;
        public final HMainTSTCRsp result;

        public MainTSTCResponse(int ret, HMainTSTCRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class PoolStatResponse {
        public final int ret;
        public final HPoolStatRsp result;

        public PoolStatResponse(int ret, HPoolStatRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockAddThemeResponse {
        public final int ret;
        public final HKlineAddTCRsp result;

        public StockAddThemeResponse(int ret, HKlineAddTCRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockRankExtResponse {
        public final int ret;
        public final HStockExtRsp result;

        public StockRankExtResponse(int ret, HStockExtRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockRankResponse {
        public final int ret;
        public final HStockExtRankRsp result;

        public StockRankResponse(int ret, HStockExtRankRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockThemeResponse {
        public final int ret;
        public final HStock2TSInfoRsp result;

        public StockThemeResponse(int ret, HStock2TSInfoRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class TSCycleResponse {
        public final int ret;
        public final HTSCycleRsp result;

        public TSCycleResponse(int ret, HTSCycleRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class TcqdIndexDataResponse {
        public final int ret;
        public final HIndexDataRsp result;

        public TcqdIndexDataResponse(int ret, HIndexDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class TcqdIndexThemeListResponse {
        public final int ret;
        public final HIndexTCRsp result;

        public TcqdIndexThemeListResponse(int ret, HIndexTCRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemePersonaResponse {
        public final int ret;
        public final HThemePersonaRsp result;

        public ThemePersonaResponse(int ret, HThemePersonaRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemeRankResponse {
        public final int ret;
        public final HTSRankInfoRsp result;

        public ThemeRankResponse(int ret, HTSRankInfoRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemeStockRankExtResponse {
        public final int ret;
        public final HStockExtRsp result;

        public ThemeStockRankExtResponse(int ret, HStockExtRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemeStrongStockResponse {
        public final int ret;
        public final HTCStrongStockRsp result;

        public ThemeStrongStockResponse(int ret, HTCStrongStockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemeTreeResponse {
        public final int ret;
        public final HIndexTCRsp result;

        public ThemeTreeResponse(int ret, HIndexTCRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class WinEffectResponse {
        public final int ret;
        public final HWinEffectRsp result;

        public WinEffectResponse(int ret, HWinEffectRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
