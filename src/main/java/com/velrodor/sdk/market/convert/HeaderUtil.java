package com.velrodor.sdk.market.convert;

import android.content.Context;

import com.velrodor.taf.TAFManager;
import com.velrodor.taf.protocol.HQSys.ClientInfo;
import com.velrodor.taf.protocol.HQSys.E_INDEX_TYPE;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;
import com.velrodor.taf.protocol.HQSys.E_STOCK_HQ_DATA;
import com.velrodor.taf.protocol.HQSys.FHeaderInfo;
import com.velrodor.taf.protocol.HQSys.HeaderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request headers of the quote servers and maps the SDK's query values (list types,
 * sort columns and orders, data levels, push flags, K-line and index types) onto the values the
 * servers take, and the servers' codes (categories, statuses) back onto the SDK's.
 * <p>
 * The SDK numbers its codes as the servers do (statuses, K-line and index types, sort columns pass
 * unchanged), except for these:
 * <ul>
 * <li>stock categories: see {@link #getStockCategory};</li>
 * <li>list types: 0 (and the money lists' -2) the A shares of both exchanges, 1 industry blocks, 2 concept blocks, 3 region
 * blocks, 4 all blocks (block 9999900000's list); any other type is sent as the server category of
 * the same number;</li>
 * <li>sort order: the SDK's 1 ascending, 2 descending become the server's 0 ascending, 1
 * descending;</li>
 * <li>data level: 0 full quotes (simple, order book and derived data), 1 simple quotes only, 2
 * simple quotes without static data;</li>
 * <li>push flag: the SDK's 1 (push on) and 2 (cancel push) pass; 3 and 4 (poll) send 0.</li>
 * </ul>
 */
public final class HeaderUtil {

    private HeaderUtil() {
    }

    public static HeaderInfo newHeaderInfo(Context context) {
        return newHeaderInfo(context, -1);
    }

    /**
     * The header of a request for one market (-1: no market).
     */
    public static HeaderInfo newHeaderInfo(Context context, int setCode) {
        HeaderInfo header = new HeaderInfo();
        header.shtMarket = (short) setCode;
        header.stClientInfo = newClientInfo(context);
        return header;
    }

    public static ClientInfo newClientInfo(Context context) {
        ClientInfo info = new ClientInfo();
        info.vGuid = TAFManager.getGUID(context);
        info.sXua = TAFManager.getXUA(context);
        return info;
    }

    public static FHeaderInfo newFactorHeaderInfo(Context context) {
        FHeaderInfo header = new FHeaderInfo();
        header.vGuid = TAFManager.getGUID(context);
        header.sXua = TAFManager.getXUA(context);
        return header;
    }

    /**
     * The market a list of the given type is asked for: the query's own market.
     */
    public static int getBusinessMarket(int type, int setCode) {
        return setCode;
    }

    /**
     * The block whose stocks make up a list type: type 4 (all blocks) is the block of all blocks;
     * no other SDK list type is a block, so null.
     */
    public static String getBlockCode(int type) {
        return type == 4 ? "9999900000" : null;
    }

    public static boolean isCustomType(int type) {
        return false;
    }

    public static int getCustomType(int type) {
        return type;
    }

    /**
     * The server category of a list type (see the class comment).
     */
    public static int getBusinessType(int type, int setCode) {
        switch (type) {
            case 0:
            case -2:
                return E_STOCK_CATEGORY._STKC_ALL_AG;
            case 1:
                return E_STOCK_CATEGORY._STKC_BK_HY;
            case 2:
                return E_STOCK_CATEGORY._STKC_BK_GN;
            case 3:
                return E_STOCK_CATEGORY._STKC_BK_DQ;
            default:
                return type;
        }
    }

    public static int getSortColumn(int column) {
        return column;
    }

    public static int getMoneyRankSortColumn(int column) {
        return column;
    }

    public static int getDDERankSortColumn(int column) {
        return column;
    }

    public static int getAHSortColumn(int column) {
        return column;
    }

    /**
     * The server's sort order: 1 from the largest (the SDK's 2), 0 from the smallest.
     */
    public static int getSortOrder(int order) {
        return order == 2 ? 1 : 0;
    }

    /**
     * The index servers sort by a field name: the column's number.
     */
    public static String getIndexSortColumn(int column) {
        return column > 0 ? String.valueOf(column) : "";
    }

    public static int getIndexSortOrder(int order) {
        return getSortOrder(order);
    }

    /**
     * The quote parts to send for a data level (see the class comment).
     */
    public static int getHqDataType(int type, byte dataLevel) {
        if (dataLevel == 1 || dataLevel == 2) {
            return E_STOCK_HQ_DATA._E_SHD_SIMPLE;
        }
        return E_STOCK_HQ_DATA._E_SHD_SIMPLE | E_STOCK_HQ_DATA._E_SHD_ORDER | E_STOCK_HQ_DATA._E_SHD_BLOCK
                | E_STOCK_HQ_DATA._E_SHD_DERIVE;
    }

    /**
     * The money-flow parts to send: the day's flow and the flows of the last minutes.
     */
    public static int getMoneyType(int type) {
        return E_STOCK_HQ_DATA._E_SHD_SIMPLE | E_STOCK_HQ_DATA._E_SHD_1DAY_ZJ | E_STOCK_HQ_DATA._E_SHD_3MIN_ZJ
                | E_STOCK_HQ_DATA._E_SHD_5MIN_ZJ | E_STOCK_HQ_DATA._E_SHD_10MIN_ZJ | E_STOCK_HQ_DATA._E_SHD_30MIN_ZJ
                | E_STOCK_HQ_DATA._E_SHD_60MIN_ZJ;
    }

    public static int getHqPushFlag(byte pushFlag) {
        return pushFlag == 1 || pushFlag == 2 ? pushFlag : 0;
    }

    public static int getKLineType(int type) {
        return type;
    }

    public static int getIndexType(int type) {
        return type;
    }

    public static int getIndexPeriodType(int period) {
        return period;
    }

    /**
     * The query condition of an index list: its sub type, when one is given.
     */
    public static Map<String, String> getIndexQueryCondition(int type, int subType) {
        Map<String, String> condition = new HashMap<>();
        if (type != E_INDEX_TYPE._E_INDEX_NONE && subType != 0) {
            condition.put("subType", String.valueOf(subType));
        }
        return condition;
    }

    public static int getL2PoolType(int type) {
        return type;
    }

    public static int getDDEType(int type) {
        return type;
    }

    public static int getFactorType(int type) {
        return type;
    }

    /**
     * The SDK category of a stock from its server type ({@link E_STOCK_CATEGORY}). The SDK numbers
     * them as its pages read them (StockFormatUtils.getStockTypeStr, StockUtils, StockTabPresenter,
     * CodeCache): 1 Shenzhen A (with the SME board and ChiNext), 2 Shenzhen B, 3 Shanghai A (with the
     * STAR market), 4 Shanghai B, 5 index, 6 industry, 7 region and 8 concept blocks, 9 fund,
     * 11 Hong Kong, 12 US, 13 futures, 14 metal, 15 forex, 16 NEEQ, 17 bond, 18 coin; 0 any other type.
     */
    public static int getStockCategory(int setCode, int type) {
        switch (type) {
            case E_STOCK_CATEGORY._STKC_SZ_AG:
            case E_STOCK_CATEGORY._STKC_SZ_SM:
            case E_STOCK_CATEGORY._STKC_SZ_CY:
                return 1;
            case E_STOCK_CATEGORY._STKC_SZ_BG:
                return 2;
            case E_STOCK_CATEGORY._STKC_SH_AG:
            case E_STOCK_CATEGORY._STKC_SH_KCB:
                return 3;
            case E_STOCK_CATEGORY._STKC_SH_BG:
                return 4;
            case E_STOCK_CATEGORY._STKC_SH_ZS:
            case E_STOCK_CATEGORY._STKC_SZ_ZS:
            case E_STOCK_CATEGORY._STKC_SH_ZS_IM6:
            case E_STOCK_CATEGORY._STKC_SH_ZS_IM9:
            case E_STOCK_CATEGORY._STKC_M_INDEX:
                return 5;
            case E_STOCK_CATEGORY._STKC_BK_HY:
                return 6;
            case E_STOCK_CATEGORY._STKC_BK_DQ:
                return 7;
            case E_STOCK_CATEGORY._STKC_BK_GN:
                return 8;
            case E_STOCK_CATEGORY._STKC_SH_JJ:
            case E_STOCK_CATEGORY._STKC_SZ_JJ:
            case E_STOCK_CATEGORY._STKC_M_FUND:
                return 9;
            case E_STOCK_CATEGORY._STKC_HK:
            case E_STOCK_CATEGORY._STKC_M_HK:
                return 11;
            case E_STOCK_CATEGORY._STKC_M_US:
                return 12;
            case E_STOCK_CATEGORY._STKC_QH:
            case E_STOCK_CATEGORY._STKC_GWQH:
            case E_STOCK_CATEGORY._STKC_M_FUTURES:
                return 13;
            case E_STOCK_CATEGORY._STKC_M_METAL:
                return 14;
            case E_STOCK_CATEGORY._STKC_FOREX:
            case E_STOCK_CATEGORY._STKC_M_FOREX:
                return 15;
            case E_STOCK_CATEGORY._STKC_M_XSB:
                return 16;
            case E_STOCK_CATEGORY._STKC_SH_ZQ:
            case E_STOCK_CATEGORY._STKC_SZ_ZQ:
                return 17;
            case E_STOCK_CATEGORY._STKC_M_COIN:
                return 18;
            default:
                return 0;
        }
    }

    public static int resolveSubCategory(int category, int type) {
        return type;
    }

    public static int parseCoinType(int coinType) {
        return coinType;
    }

    public static int parseStatus(int status) {
        return status;
    }

    public static int parseMainStatus(int status) {
        return status;
    }

    public static int parseStockStatus(int status) {
        return status;
    }

    public static int parseOrderStatus(int status) {
        return status;
    }

    public static int getStockStatus(int flag) {
        return flag;
    }
}
