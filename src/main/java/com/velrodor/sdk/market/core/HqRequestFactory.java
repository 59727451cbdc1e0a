/*
 * Turns a StockQuery, or raw login data, into one market-data protocol request and wraps it in a
 * QueryTask. Each task carries a fixed integer tag, the agent's request for that call, the raw
 * request, the query and the callback. Each builder fills a header or client info from HeaderUtil
 * and copies codes, set codes, paging, sort and push settings through HeaderUtil's mappings. It
 * then sends the request through one of three agents: the quote agent, the index agent or the
 * factor agent. The quote agent's servant name is read once from shared preferences and kept in a
 * static field, and one static formatter stamps login times.
 */
package com.velrodor.sdk.market.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.format.DateUtil;
import com.velrodor.sdk.market.ResponseCallback;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.taf.protocol.FuPan.FBlkChangesReq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueReq;
import com.velrodor.taf.protocol.HQSys.HCustomType2StockReq;
import com.velrodor.taf.protocol.HQSys.HDDERankReq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HHisMinuteReq;
import com.velrodor.taf.protocol.HQSys.HHkWarrantReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HMFRankSimReq;
import com.velrodor.taf.protocol.HQSys.HMFlowRankReq;
import com.velrodor.taf.protocol.HQSys.HOrderQueueReq;
import com.velrodor.taf.protocol.HQSys.HPriceOrderReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRegStatusReq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockReq;
import com.velrodor.taf.protocol.HQSys.HStockAHListReq;
import com.velrodor.taf.protocol.HQSys.HStockAHReq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockFactorReq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTickDataReq;
import com.velrodor.taf.protocol.HQSys.HTransDataReq;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.protocol.HQSys.HUserLoginReq;
import com.velrodor.taf.protocol.HQSys.HWarrantHkReq;
import com.velrodor.taf.protocol.HQSys.LeadBlockReq;
import com.velrodor.taf.protocol.HQSys.OptStockHqExReq;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalReq;
import com.velrodor.taf.protocol.HQSys.StockFactorApi;
import com.velrodor.taf.protocol.HQSys.HQSysRequestFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求工厂类，负责创建请求对象
 */
public final class HqRequestFactory {

    /**
     * Servant name taken from shared preferences on the first quote-agent build; null means it has
     * not been read yet. Once set, even to an empty string, it is not read again for as long as
     * this class stays loaded, so later changes to the preference are not picked up.
     */
    private static String cachedBasicServantName;

    /**
     * 获取行情的RequestFactory
     *
     * @param context 上下文
     * @return RequestFactory对象
     */
    public static RequestFactory getHqAgent(Context context) {
        // Passing no query skips the forced-HTTP check, so the result uses the cached preference
        // name or the built-in default.
        return createHqAgent(context, null);
    }

    /**
     * Picks the servant name in three steps. First comes the query's forced-HTTP servant, if the
     * query asks for one and the name is non-empty; then the cached preference value; then
     * "hq_basichq". Example: isForceHttp() true with an empty forced name and an empty preference
     * ends at "hq_basichq". A new RequestFactory is created on every call.
     */
    private static RequestFactory createHqAgent(Context context, StockQuery query) {
        String servantName = null;
        if (query != null && query.isForceHttp()) {
            servantName = query.getForceHttpServantName();
        }
        if (TextUtils.isEmpty(servantName)) {
            // The null check limits the preference read to the first call that reaches this point;
            // a Context is needed only for that read.
            if (cachedBasicServantName == null) {
                cachedBasicServantName = context.getSharedPreferences("secret_config", 0).getString("market_basic_hq_servant_name", "");
            }
            // An empty stored value counts as unset and yields the default, while the cache keeps
            // the empty string.
            servantName = TextUtils.isEmpty(cachedBasicServantName) ? "hq_basichq" : cachedBasicServantName;
        }
        return new RequestFactory(context, servantName);
    }

    /**
     * Uses the configured index servant name, or "ic_index" when MarketConfig returns null or
     * empty; unlike the quote name, it is looked up again on every call.
     */
    private static HQSysRequestFactory createIndexAgent(Context context) {
        String name = MarketConfig.getIndexServantName(context);
        return TextUtils.isEmpty(name) ? new HQSysRequestFactory(context, "ic_index") : new HQSysRequestFactory(context, name);
    }

    /**
     * Always uses the fixed servant name "factor_query" and creates a new instance per call.
     */
    private static StockFactorApi createFactorAgent(Context context) {
        return new StockFactorApi(context, "factor_query");
    }

    /**
     * Shared formatter for the login client time, using the default time zone and locale at
     * whole-second precision. The lint suppression covers building a SimpleDateFormat without an
     * explicit Locale.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds the login request from raw user-id and token bytes, so no StockQuery exists and null
     * is passed as the task's query. The encrypt type is fixed at 1. eAuthType is set to 2 only
     * when the configured business name is "hks"; otherwise the request's default stays. The
     * client time is taken when this method runs, and getHqAgent means no forced servant applies.
     */
    static QueryTask buildUserLoginTask(Context context, byte[] userId, byte[] token, ResponseCallback callback) {
        HUserLoginReq request = new HUserLoginReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.shtEncryptType = 1;
        request.vUserId = userId;
        request.vToken = token;
        String macName = MarketConfig.getBusinessName(context);
        // Calling equals on the literal keeps a null business name from throwing; null simply
        // leaves eAuthType unset.
        if ("hks".equals(macName)) {
            request.eAuthType = 2;
        }
        request.sCltTime = dateFormat.format(new Date());
        return new QueryTask(1, getHqAgent(context).newUserLoginRequest(request), request, null, callback);
    }

    /**
     * Register-status request: only a header scoped to the given set code. Like login, it has no
     * query and always uses the cached or default quote servant.
     */
    static QueryTask buildRegStatusTask(Context context, int setCode, ResponseCallback callback) {
        HRegStatusReq request = new HRegStatusReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, setCode);
        return new QueryTask(2, getHqAgent(context).newRegStatusRequest(request), request, null, callback);
    }

    /**
     * Requests base info for every entry of the query, one HStockUnique per entry in query order.
     * An empty query yields an empty array. The query goes to createHqAgent, so a forced-HTTP
     * servant applies.
     */
    static QueryTask buildStockBaseInfoTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockBaseInfoReq request = new HStockBaseInfoReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.vStock = new HStockUnique[query.size()];
        for (int i = 0, size = query.size(); i < size; i++) {
            request.vStock[i] = new HStockUnique();
            // The short cast keeps only the low 16 bits, so a set code above 32767 would arrive
            // negative.
            request.vStock[i].shtSetcode = (short)query.getSetCode(i);
            request.vStock[i].sCode = query.getCode(i);
        }
        return new QueryTask(3, createHqAgent(context, query).newStockBaseInfoRequest(request), request, query, callback);
    }

    /**
     * Lists stocks of a type. The header and the business type both read only the first entry's
     * set code. Sort fields are set only when getSortColumn() is positive, and iWantNum only when
     * getWantNum() is positive; otherwise the request's own defaults are sent. Example: sort
     * column 0 and wantNum 20 leave eColumn and eSort untouched and send iWantNum 20.
     */
    static QueryTask buildType2StockSimpleTask(Context context, StockQuery query, ResponseCallback callback) {
        HType2StockSimpleReq request = new HType2StockSimpleReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.eBussType = HeaderUtil.getBusinessType(query.getType(), query.getSetCode(0));
        request.iStartPos = query.getStartNo();
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        if (query.getWantNum() > 0) {
            request.iWantNum = query.getWantNum();
        }
        request.eHqData = HeaderUtil.getHqDataType(query.getType(), query.getDataLevel());
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(4, createHqAgent(context, query).newType2StockSimpleRequest(request), request, query, callback);
    }

    /**
     * Like buildType2StockSimpleTask, but the type goes through getCustomType, and no sort,
     * business type or push flag is set.
     */
    static QueryTask buildCustomType2StockTask(Context context, StockQuery query, ResponseCallback callback) {
        HCustomType2StockReq request = new HCustomType2StockReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.iType = HeaderUtil.getCustomType(query.getType());
        request.iStartPos = query.getStartNo();
        request.eHqData = HeaderUtil.getHqDataType(query.getType(), query.getDataLevel());
        if (query.getWantNum() > 0) {
            request.iWantNum = query.getWantNum();
        }
        return new QueryTask(44, createHqAgent(context, query).newCustomType2StockRequest(request), request, query, callback);
    }

    /**
     * Each query code is copied into vBlockCode as a block code. Per-entry set codes are not sent;
     * only the first one shapes the header. Paging, sort and push follow the same positive-value
     * guards as the type listing.
     */
    static QueryTask buildBlock2StockTask(Context context, StockQuery query, ResponseCallback callback) {
        HBlock2StockReq request = new HBlock2StockReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.iStartPos = query.getStartNo();
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        if (query.getWantNum() > 0) {
            request.iWantNum = query.getWantNum();
        }
        request.eHqData = HeaderUtil.getHqDataType(query.getType(), query.getDataLevel());
        request.vBlockCode = new String[query.size()];
        for (int i = 0, size = query.size(); i < size; i++) {
            request.vBlockCode[i] = query.getCode(i);
        }
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(5, createHqAgent(context, query).newBlock2StockRequest(request), request, query, callback);
    }

    /**
     * Blocks that contain one stock: only the first code is used. Sort and count are applied only
     * when positive.
     */
    static QueryTask buildStock2BlockTask(Context context, StockQuery query, ResponseCallback callback) {
        HStock2BlockReq request = new HStock2BlockReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sStockCode = query.getCode(0);
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        if (query.getWantNum() > 0) {
            request.iWantNum = query.getWantNum();
        }
        request.eHqData = HeaderUtil.getHqDataType(query.getType(), query.getDataLevel());
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(23, createHqAgent(context, query).newStock2BlockRequest(request), request, query, callback);
    }

    /**
     * Quote snapshot for every query entry, with data level and push flag mapped by HeaderUtil.
     * The header gets no set code here; each HStockUnique carries its own.
     */
    static QueryTask buildStockHqTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockHqReq request = new HStockHqReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.eHqData = HeaderUtil.getHqDataType(query.getType(), query.getDataLevel());
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        request.vStock = new HStockUnique[query.size()];
        for (int i = 0, size = query.size(); i < size; i++) {
            request.vStock[i] = new HStockUnique();
            request.vStock[i].shtSetcode = (short)query.getSetCode(i);
            request.vStock[i].sCode = query.getCode(i);
        }
        return new QueryTask(6, createHqAgent(context, query).newStockHqRequest(request), request, query, callback);
    }

    /**
     * Tick data for the first stock. Start index and count are narrowed to short, so a start of
     * 40000 would be sent as -25536. The count is set only when positive.
     */
    static QueryTask buildTickDataTask(Context context, StockQuery query, ResponseCallback callback) {
        HTickDataReq request = new HTickDataReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.shtStartxh = (short)query.getStartNo();
        if (query.getWantNum() > 0) {
            request.shtWantNum = (short)query.getWantNum();
        }
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(7, createHqAgent(context, query).newTickDataRequest(request), request, query, callback);
    }

    /**
     * Transaction data: iStatPos is always -1 and getStartNo() is not used. getWantNum() is sent
     * even when zero or negative, with no positive guard.
     */
    static QueryTask buildTransDataTask(Context context, StockQuery query, ResponseCallback callback) {
        HTransDataReq request = new HTransDataReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.iStatPos = -1;
        request.iWantNum = query.getWantNum();
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(8, createHqAgent(context, query).newTransDataRequest(request), request, query, callback);
    }

    /**
     * Intraday minutes for the first stock from getStartNo(), with the auction flag taken from the
     * query.
     */
    static QueryTask buildRtMinDataTask(Context context, StockQuery query, ResponseCallback callback) {
        HRTMinDataReq request = new HRTMinDataReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.iStartPos = query.getStartNo();
        request.bAuction = query.isIncludeAuction();
        return new QueryTask(9, createHqAgent(context, query).newRtMinDataRequest(request), request, query, callback);
    }

    /**
     * Historical minutes over several days. iDate and iNum come straight from the query with no
     * guard, so a zero count is sent as zero.
     */
    static QueryTask buildHisMinBatchTask(Context context, StockQuery query, ResponseCallback callback) {
        HHisMinBatchReq request = new HHisMinBatchReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.iDate = query.getDate();
        request.iNum = query.getWantNum();
        request.bAuction = query.isIncludeAuction();
        return new QueryTask(10, createHqAgent(context, query).newHisMinBatchRequest(request), request, query, callback);
    }

    /**
     * Historical minutes for a single date from getStartNo(); no push flag is set.
     */
    static QueryTask buildHisMinuteTask(Context context, StockQuery query, ResponseCallback callback) {
        HHisMinuteReq request = new HHisMinuteReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.iDate = query.getDate();
        request.iStartPos = query.getStartNo();
        return new QueryTask(11, createHqAgent(context, query).newHisRtMinuteRequest(request), request, query, callback);
    }

    /**
     * K-line for the first stock. The line type is mapped from getType(), the ex-rights flag comes
     * from isXRXD(), and bSameUnit is always true. Start and count are narrowed to short as in
     * buildTickDataTask.
     */
    static QueryTask buildKLineDataTask(Context context, StockQuery query, ResponseCallback callback) {
        HKLineDataReq request = new HKLineDataReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.shtStartxh = (short)query.getStartNo();
        if (query.getWantNum() > 0) {
            request.shtWantNum = (short)query.getWantNum();
        }
        request.eLineType = HeaderUtil.getKLineType(query.getType());
        request.bXRXDFlag = query.isXRXD();
        request.bSameUnit = true;
        return new QueryTask(12, createHqAgent(context, query).newKLineDataRequest(request), request, query, callback);
    }

    /**
     * Reuses HStockHqReq and the same agent call as buildStockHqTask. It maps getType() through
     * getMoneyType instead of the data-level mapping, sends only the first entry, and is tagged 13
     * rather than 6.
     */
    static QueryTask buildMoneyStockHqTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockHqReq request = new HStockHqReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.eHqData = HeaderUtil.getMoneyType(query.getType());
        request.vStock = new HStockUnique[1];
        request.vStock[0] = new HStockUnique();
        request.vStock[0].shtSetcode = (short)query.getSetCode(0);
        request.vStock[0].sCode = query.getCode(0);
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(13, createHqAgent(context, query).newStockHqRequest(request), request, query, callback);
    }

    /**
     * Two modes, chosen by the first code. If the query has entries and getCode(0) is non-empty,
     * every entry is sent as an explicit stock list and no paging is set. Otherwise it asks for a
     * page ranked by business type, from getStartNo(), with an optional count. Example: one entry
     * whose code is "" takes the paging branch. Sort fields apply in both modes when
     * getSortColumn() is positive.
     */
    static QueryTask buildMoneyFlowRankTask(Context context, StockQuery query, ResponseCallback callback) {
        HMFlowRankReq request = new HMFlowRankReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getMoneyRankSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        if (query.size() > 0 && !TextUtils.isEmpty(query.getCode(0))) {
            request.vStock = new HStockUnique[query.size()];
            for (int i = 0, size = query.size(); i < size; i++) {
                request.vStock[i] = new HStockUnique();
                request.vStock[i].shtSetcode = (short)query.getSetCode(i);
                request.vStock[i].sCode = query.getCode(i);
            }
        } else {
            request.eBussType = HeaderUtil.getBusinessType(query.getType(), query.getSetCode(0));
            request.shtStartxh = (short)query.getStartNo();
            if (query.getWantNum() > 0) {
                request.shtWantNum = (short)query.getWantNum();
            }
        }
        return new QueryTask(14, createHqAgent(context, query).newMfRankRequest(request), request, query, callback);
    }

    /**
     * Order queue for the first stock, with the push flag mapped from the query.
     */
    static QueryTask buildOrderQueueTask(Context context, StockQuery query, ResponseCallback callback) {
        HOrderQueueReq request = new HOrderQueueReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(15, createHqAgent(context, query).newOrderQueueRequest(request), request, query, callback);
    }

    /**
     * Price-level orders for the first stock, built the same way as the order queue.
     */
    static QueryTask buildPriceOrderTask(Context context, StockQuery query, ResponseCallback callback) {
        HPriceOrderReq request = new HPriceOrderReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(16, createHqAgent(context, query).newPriceOrderRequest(request), request, query, callback);
    }

    /**
     * Goes to the index agent with client info instead of a header. Only the pool type mapped from
     * getType() is sent, so codes, dates and paging in the query have no effect.
     */
    static QueryTask buildDxjlByDateTask(Context context, StockQuery query, ResponseCallback callback) {
        SGetDxjlByDateReq request = new SGetDxjlByDateReq();
        request.stClientInfo = HeaderUtil.newClientInfo(context);
        request.eType = HeaderUtil.getL2PoolType(query.getType());
        return new QueryTask(17, createIndexAgent(context).newGetDxjlByDateRequest(request), request, query, callback);
    }

    /**
     * DDZ series for the first stock. Paging is narrowed to short and the series kind comes from
     * getDDEType.
     */
    static QueryTask buildStockDDZTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockDDZReq request = new HStockDDZReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        request.shtStartxh = (short)query.getStartNo();
        if (query.getWantNum() > 0) {
            request.shtWantNum = (short)query.getWantNum();
        }
        request.eType = HeaderUtil.getDDEType(query.getType());
        return new QueryTask(18, createHqAgent(context, query).newStockDDZRequest(request), request, query, callback);
    }

    /**
     * Index series over an interval. Market and code come from the first entry, and start and
     * count are sent with no guard. shtTQ is 1 when isXRXD() is true and 0 otherwise, and the
     * period is mapped by getIndexPeriodType.
     */
    static QueryTask buildIndexByIntervalTask(Context context, StockQuery query, ResponseCallback callback) {
        SGetIndexByIntervalReq request = new SGetIndexByIntervalReq();
        request.stClientInfo = HeaderUtil.newClientInfo(context);
        request.shtMarket = (short)query.getSetCode(0);
        request.sCode = query.getCode(0);
        request.uiStartNum = query.getStartNo();
        request.ushtNum = query.getWantNum();
        request.eType = HeaderUtil.getIndexType(query.getType());
        request.shtTQ = query.isXRXD() ? (short)1 : (short)0;
        request.ePeriod = HeaderUtil.getIndexPeriodType(query.getPeriodType());
        return new QueryTask(19, createIndexAgent(context).newGetIndexByIntervalNewRequest(request), request, query, callback);
    }

    /**
     * Index values for several types at once. For each entry of getTypes(), one mapped type is
     * stored and its condition map, if any, is merged into one shared HashMap; a later type
     * replaces an earlier value under the same key. Sorting and count are applied only when
     * positive.
     */
    static QueryTask buildIndexByDateTask(Context context, StockQuery query, ResponseCallback callback) {
        SGetIndexByDateReq request = new SGetIndexByDateReq();
        request.stClientInfo = HeaderUtil.newClientInfo(context);
        if (query.getTypes() != null) {
            request.eType = new int[query.getTypes().length];
            request.mQueryCondition = new HashMap<>();
            for (int i = 0; i < query.getTypes().length; i++) {
                request.eType[i] = HeaderUtil.getIndexType(query.getTypes()[i]);
                Map<String, String> map = HeaderUtil.getIndexQueryCondition(query.getTypes()[i], query.getSubType());
                if (map != null) {
                    request.mQueryCondition.putAll(map);
                }
                // This sits inside the loop, so it runs only when getTypes() is non-null. It then
                // sets the end from DateUtil.getCurrentDate() and the start from
                // getDateBefore(now, 30), the same values on every pass.
                if (query.getType() == 10) {
                    request.uiEndDate = DateUtil.getCurrentDate();
                    request.uiStartDate = DateUtil.getDateBefore(new Date(), 30);
                }
            }
        }
        // Both dates must be non-zero. A lone non-zero date is ignored and any range set in the
        // loop stays; a full pair overrides that range.
        if (query.getStartDate() != 0 && query.getEndDate() != 0) {
            request.uiStartDate = query.getStartDate();
            request.uiEndDate = query.getEndDate();
        }
        if (query.getWantNum() > 0) {
            request.iNum = query.getWantNum();
        }
        if (query.getSortColumn() > 0) {
            request.iSortType = HeaderUtil.getIndexSortOrder(query.getSortOrder());
            request.sSortField = HeaderUtil.getIndexSortColumn(query.getSortColumn());
        }
        return new QueryTask(22, createIndexAgent(context).newGetIndexByDateNewRequest(request), request, query, callback);
    }

    /**
     * Broker queue for one stock, sent as a single HStockUnique plus a header carrying the same
     * set code.
     */
    static QueryTask buildBrokerQueueTask(Context context, StockQuery query, ResponseCallback callback) {
        HBrokerQueueReq request = new HBrokerQueueReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.stock = new HStockUnique();
        request.stock.shtSetcode = (short)query.getSetCode(0);
        request.stock.sCode = query.getCode(0);
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(20, createHqAgent(context, query).newBrokerQueueRequest(request), request, query, callback);
    }

    /**
     * Market-wide A/H page: no codes are sent. Paging is narrowed to short, and sort is mapped
     * with getAHSortColumn when positive.
     */
    static QueryTask buildStockAHListTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockAHListReq request = new HStockAHListReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.shtStartxh = (short)query.getStartNo();
        if (query.getWantNum() > 0) {
            request.shtWantNum = (short)query.getWantNum();
        }
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getAHSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        return new QueryTask(21, createHqAgent(context, query).newStockAHListRequest(request), request, query, callback);
    }

    /**
     * A/H pair for the first stock's code; the header uses the first set code.
     */
    static QueryTask buildStockAHTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockAHReq request = new HStockAHReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.sCode = query.getCode(0);
        return new QueryTask(24, createHqAgent(context, query).newStockAHRequest(request), request, query, callback);
    }

    /**
     * Built like buildStockHqTask for every entry, but with no data-level field and a different
     * agent call.
     */
    static QueryTask buildOptStockHqExTask(Context context, StockQuery query, ResponseCallback callback) {
        OptStockHqExReq request = new OptStockHqExReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.vStock = new HStockUnique[query.size()];
        for (int i = 0, size = query.size(); i < size; i++) {
            request.vStock[i] = new HStockUnique();
            request.vStock[i].shtSetcode = (short)query.getSetCode(i);
            request.vStock[i].sCode = query.getCode(i);
        }
        request.ePushFlag = HeaderUtil.getHqPushFlag(query.getPushFlag());
        return new QueryTask(26, createHqAgent(context, query).newOptStockHqExRequest(request), request, query, callback);
    }

    /**
     * The header uses the literal set code 2 rather than the query's. getType() is passed unmapped
     * as eType.
     */
    static QueryTask buildHkWarrantTask(Context context, StockQuery query, ResponseCallback callback) {
        HHkWarrantReq request = new HHkWarrantReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, 2);
        request.sCode = query.getCode(0);
        request.eType = query.getType();
        return new QueryTask(27, createHqAgent(context, query).newHkWarrantRequest(request), request, query, callback);
    }

    /**
     * eRankType is fixed at 6 and the stock type reuses the business-type mapping. The count is
     * sent with no guard.
     */
    static QueryTask buildMfRankSimpTask(Context context, StockQuery query, ResponseCallback callback) {
        HMFRankSimReq request = new HMFRankSimReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.eRankType = 6;
        request.eStockType = HeaderUtil.getBusinessType(query.getType(), query.getSetCode(0));
        request.iNum = query.getWantNum();
        return new QueryTask(28, createHqAgent(context, query).newMfRankSimpRequest(request), request, query, callback);
    }

    /**
     * Same fixed header set code as buildHkWarrantTask, sending only the first code.
     */
    static QueryTask buildWarrantHkTask(Context context, StockQuery query, ResponseCallback callback) {
        HWarrantHkReq request = new HWarrantHkReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, 2);
        request.sCode = query.getCode(0);
        return new QueryTask(29, createHqAgent(context, query).newWarrantHkRequest(request), request, query, callback);
    }

    /**
     * Goes to the factor agent with its own header builder. Exactly one factor type, mapped from
     * getType(), is sent, along with the query's start and end dates as they are, including zero.
     */
    static QueryTask buildStockFactorTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockFactorReq request = new HStockFactorReq();
        request.stHeader = HeaderUtil.newFactorHeaderInfo(context);
        request.shtMarket = (short)query.getSetCode(0);
        request.strCode = query.getCode(0);
        request.vFactorType = new int[1];
        request.vFactorType[0] =  HeaderUtil.getFactorType(query.getType());
        request.iStartDate = query.getStartDate();
        request.iEndDate = query.getEndDate();
        return new QueryTask(32, createFactorAgent(context).newGetStockFactorRequest(request), request, query, callback);
    }

    /**
     * Reuses SGetIndexByDateReq on the index agent. The null check is on getTypes(), but the
     * single stored type is mapped from getType(), so eType is set only when the types array is
     * present. Dates follow the same both-non-zero rule as buildIndexByDateTask.
     */
    static QueryTask buildStkPoolStatisTask(Context context, StockQuery query, ResponseCallback callback) {
        SGetIndexByDateReq request = new SGetIndexByDateReq();
        request.stClientInfo = HeaderUtil.newClientInfo(context);
        if (query.getTypes() != null) {
            request.eType = new int[] { HeaderUtil.getIndexType(query.getType()) };
        }
        if (query.getStartDate() != 0 && query.getEndDate() != 0) {
            request.uiStartDate = query.getStartDate();
            request.uiEndDate = query.getEndDate();
        }
        return new QueryTask(41, createIndexAgent(context).newGetStkPoolStatisDataRequest(request), request, query, callback);
    }

    /**
     * Leading blocks for getDate(). The block type is fixed at 0 and the header has no set code;
     * the request goes through the index agent.
     */
    static QueryTask buildLeadBlockTask(Context context, StockQuery query, ResponseCallback callback) {
        LeadBlockReq request = new LeadBlockReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.iBlockType = 0;
        request.iDate = query.getDate();
        return new QueryTask(42, createIndexAgent(context).newGetLeadBlkByDateDXRequest(request), request, query, callback);
    }

    /**
     * Block changes by date with paging. The block type is 0, iBlkLeadStockNum is fixed at 3 and
     * getType() is sent unmapped. The count is applied only when positive.
     */
    static QueryTask buildBlockChangesTask(Context context, StockQuery query, ResponseCallback callback) {
        FBlkChangesReq request = new FBlkChangesReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context);
        request.eType = query.getType();
        request.iBlockType = 0;
        request.iBlkLeadStockNum = 3;
        request.iDate = query.getDate();
        request.iPos = query.getStartNo();
        if (query.getWantNum() > 0) {
            request.iWantNum = query.getWantNum();
        }
        return new QueryTask(43, createIndexAgent(context).newGetBlkChangesDXRequest(request), request, query, callback);
    }

    /**
     * Uses getHqAgent rather than createHqAgent, so the query's forced-HTTP servant is not
     * applied. The domain is the business type narrowed to short, and paging and sort follow the
     * usual positive-value guards.
     */
    static QueryTask buildDDERankTask(Context context, StockQuery query, ResponseCallback callback) {
        HDDERankReq request = new HDDERankReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.shtStartxh = (short)query.getStartNo();
        if (query.getWantNum() > 0) {
            request.shtWantNum = (short)query.getWantNum();
        }
        request.shtDomain = (short) HeaderUtil.getBusinessType(query.getType(), query.getSetCode(0));
        if (query.getSortColumn() > 0) {
            request.eColumn = HeaderUtil.getDDERankSortColumn(query.getSortColumn());
            request.eSort = HeaderUtil.getSortOrder(query.getSortOrder());
        }
        return new QueryTask(45, getHqAgent(context).newStockDDERankRequest(request), request, query, callback);
    }

    /**
     * DDE values for every query entry, one HStockUnique each. Like buildDDERankTask, it always
     * takes the cached or default quote servant, and the header's set code comes from the first
     * entry.
     */
    static QueryTask buildStockDDEBatchTask(Context context, StockQuery query, ResponseCallback callback) {
        HStockDDEBatchReq request = new HStockDDEBatchReq();
        request.stHeader = HeaderUtil.newHeaderInfo(context, query.getSetCode(0));
        request.vStock = new HStockUnique[query.size()];
        for (int i = 0, size = query.size(); i < size; i++) {
            request.vStock[i] = new HStockUnique();
            request.vStock[i].shtSetcode = (short) query.getSetCode(i);
            request.vStock[i].sCode = query.getCode(i);
        }
        return new QueryTask(46, getHqAgent(context).newStockDDEBatchRequest(request), request, query, callback);
    }
}
