/*
 * Turns each MarketRequest into a TAF request, sends it and hands the parsed MarketDataSet to the
 * request's callback on the main thread. send builds the request in one of four ways: a
 * review-servant stock pool page, a review-servant market trend, an ExtendRequest for the kinds
 * toExtendRequest builds, or else a QueryFactory task fed by toStockQuery. Whatever is built is
 * stored in request.requestData and enqueued. The answer is parsed by a number: the request's own
 * kind on the first three paths, the task's reqType on the factory path. All callers share one
 * instance, created by getInstance, with its application context and main-thread handler.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.sdk.market.core.QueryFactory;
import com.velrodor.sdk.market.core.QueryTask;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.FuPan.FMarketTrendReq;
import com.velrodor.taf.protocol.FuPan.FTrendDataType;
import com.velrodor.taf.protocol.FuPan.FStockPoolReq;
import com.velrodor.taf.protocol.FuPan.FuPanRequestFactory;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent;
import com.velrodor.taf.protocol.HQExtend.HHeaderInfo;
import com.velrodor.taf.protocol.HQExtend.HLBStockReq;
import com.velrodor.taf.protocol.HQExtend.HLBStockRsp;
import com.velrodor.taf.protocol.HQExtend.HPoolData;
import com.velrodor.taf.protocol.HQExtend.HPoolStatReq;
import com.velrodor.taf.protocol.HQExtend.HPoolStatRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtDetailReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HStockID;
import com.velrodor.taf.protocol.HQExtend.HStockInfo;
import com.velrodor.taf.protocol.HQExtend.HDZPoolReq;
import com.velrodor.taf.protocol.HQExtend.HDZPoolRsp;
import com.velrodor.taf.protocol.HQExtend.HTSCycleReq;
import com.velrodor.taf.protocol.HQExtend.HTSCycleRsp;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoReq;
import com.velrodor.taf.protocol.HQExtend.HTSRankInfoRsp;
import com.velrodor.taf.protocol.HQExtend.HWinEffectReq;
import com.velrodor.taf.protocol.HQExtend.HWinEffectRsp;
import com.velrodor.taf.protocol.HQSys.HZDFenbuReq;
import com.velrodor.taf.protocol.HQSys.HZDFenbuRsp;
import com.velrodor.taf.protocol.HQSys.QuoteAgent;
import com.velrodor.taf.protocol.HQSys.RequestFactory;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends market requests and hands their data sets back. The server request of each kind is built
 * by the SDK's request factory from the caller's parameters and goes to the quote servant over
 * TAF; the answer is parsed into a {@link MarketDataSet} and delivered on the main thread.
 */
public final class MarketService {

    /**
     * Created at most once because getInstance is synchronized; never reset.
     */
    private static MarketService instance;

    private final Context context;
    /**
     * Bound to the main looper so callbacks run on the UI thread, whatever thread the network
     * response arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MarketService(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; contexts passed on later calls are ignored.
     */
    public static synchronized MarketService getInstance(Context context) {
        if (instance == null) {
            instance = new MarketService(context);
        }
        return instance;
    }

    /**
     * The server function that takes the given request: its struct name without the leading "H"
     * and the trailing "Req", starting in lower case (HServerInfoReq gives "serverInfo").
     */
    public String getFunctionName(JceStruct request) {
        // Example trace: HWinEffectReq loses the "H" to give "WinEffectReq", then the "Req" to
        // give "WinEffect", and ends as "winEffect". HTSCycleReq likewise gives "tSCycle", because
        // only the first letter is lowered.
        String name = request.getClass().getSimpleName();
        if (name.startsWith("H")) {
            name = name.substring(1);
        }
        if (name.endsWith("Req")) {
            name = name.substring(0, name.length() - 3);
        }
        // If nothing is left after stripping (a class named HReq), charAt(0) throws
        // StringIndexOutOfBoundsException.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Builds the server request for the request's kind and sends it. The callback (if any) gets
     * the data set; a request the server does not answer gives a data set with code -3.
     */
    void send(final MarketRequest request) {
        // A null QuoteRequest is swapped for an empty one, so every builder below can call its
        // getters freely.
        QuoteRequest quoteRequest = request.quoteRequest == null ? new QuoteRequest() : request.quoteRequest;
        // Computed for every kind. It is null for TYPE_STOCK_POOL and TYPE_MARKET_TREND, and for
        // any kind the request factory handles.
        JceStruct extendRequest = toExtendRequest(request.type, quoteRequest);
        // Final so the anonymous callback can read it. It is the number that parse switches on,
        // not always request.type.
        final int type;
        // The two review-servant kinds are tested before extendRequest. Both go to the fupan
        // servant rather than the quote servant.
        if (request.type == MarketClient.TYPE_STOCK_POOL) {
            request.requestData = stockPoolRequest(quoteRequest);
            type = request.type;
        } else if (request.type == MarketClient.TYPE_MARKET_TREND) {
            request.requestData = fuPan().newMarketTrendVecRequest(toTrendRequest(quoteRequest));
            type = request.type;
        } else if (extendRequest != null) {
            // The function name comes from the struct's class name, so the struct type alone picks
            // the server function.
            request.requestData = new ExtendRequest(context, basicServantName(), getFunctionName(extendRequest), extendRequest, request.type);
            type = request.type;
        } else {
            // Fallback for every other kind. The factory's reqType may differ from request.type,
            // and only this path can bring parse cases such as 10, 11 or 44, which MarketClient
            // names no constant for.
            QueryTask task = QueryFactory.create(context, request.type, toStockQuery(quoteRequest), null);
            request.requestData = task.client;
            type = task.reqType;
        }
        ((TafRequest) request.requestData).enqueue(new com.velrodor.taf.network.ResponseCallback() {
            @Override
            public void onResponse(TafRequest tafRequest, TafResult result) {
                // Parsing runs on the thread that delivers the response; only the finished data
                // set is posted to the main thread. A null or unsuccessful result skips parse
                // entirely.
                final MarketDataSet dataSet = result != null && result.isSuccessful()
                        ? parse(type, request, result.data) : new MarketDataSet(request, -3);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A request without a callback is still sent and parsed; its data set is
                        // simply dropped.
                        if (request.callback != null) {
                            request.callback.onResponse(dataSet);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each case casts data to the result class made for that number: the factory's result for
     * factory kinds, ExtendRequest.parseResponse's wrapper for extend kinds. If the number and the
     * data class disagree, the cast throws ClassCastException.
     */
    private MarketDataSet parse(int type, MarketRequest request, Object data) {
        switch (type) {
            case 2:
                return MarketResponseParser.parseMarketStatusRsp(context, request, (RequestFactory.RegStatusResult) data);
            case 3:
                return MarketResponseParser.parseStockBaseInfoRsp(context, request, (RequestFactory.StockBaseInfoResult) data);
            case 4:
                return MarketResponseParser.parseType2StockRsp(context, request, (RequestFactory.Type2StockSimpleResult) data);
            // No MarketClient constant is 44, so in send this case is reached only when a factory
            // task's reqType is 44.
            case 44:
                return MarketResponseParser.parseCustomType2StockRsp(context, request, (RequestFactory.Type2StockResult) data);
            case 5:
                return MarketResponseParser.parseBlock2StockRsp(context, request, (RequestFactory.Block2StockResult) data);
            case 23:
                return MarketResponseParser.parseStock2BlockRsp(context, request, (RequestFactory.Stock2BlockResult) data);
            case 6:
                return MarketResponseParser.parseStockHqRsp(context, request, (RequestFactory.StockHqResult) data);
            case 7:
                return MarketResponseParser.parseStockTickDataRsp(context, request, (RequestFactory.TickDataResult) data);
            case 8:
                return MarketResponseParser.parseStockTransDataRsp(context, request, (RequestFactory.TransDataResult) data);
            case 9:
                return MarketResponseParser.parseStockRtMinuteDataRsp(context, request, (RequestFactory.RTMinDataResult) data);
            case 10:
                return MarketResponseParser.parseStockHisMinuteDataRsp(context, request, (RequestFactory.HisMinBatchResult) data);
            case 11:
                return MarketResponseParser.parseStockDateMinuteDataRsp(context, request, (RequestFactory.HisMinuteResult) data);
            case 12:
                return MarketResponseParser.parseStockKLineDataRsp(context, request, (RequestFactory.KLineDataResult) data);
            // Money flow is read from the same StockHqResult class as quotes (case 6), but with
            // its own parser.
            case 13:
                return MarketResponseParser.parseStockMoneyFlowRsp(context, request, (RequestFactory.StockHqResult) data);
            case 14:
                return MarketResponseParser.parseStockMoneyRankRsp(context, request, (RequestFactory.MFlowRankResult) data);
            case 15:
                return MarketResponseParser.parseStockOrderQueueRsp(context, request, (RequestFactory.OrderQueueResult) data);
            case 16:
                return MarketResponseParser.parseStockPriceOrderRsp(context, request, (RequestFactory.PriceOrderResult) data);
            // TYPE_DDZ: the money trend is parsed from a StockDDZResult by parseStockDDERsp.
            case 18:
                return MarketResponseParser.parseStockDDERsp(context, request, (RequestFactory.StockDDZResult) data);
            case 20:
                return MarketResponseParser.parseStockBrokerQueueRsp(context, request, (RequestFactory.BrokerQueueResult) data);
            case 21:
                return MarketResponseParser.parseAHStockListRsp(context, request, (RequestFactory.StockAHListResult) data);
            case 24:
                return MarketResponseParser.parseRelatedAHStockRsp(context, request, (RequestFactory.StockAHResult) data);
            case 26:
                return MarketResponseParser.parseOptStockRsp(context, request, (RequestFactory.OptStockHqExResult) data);
            case 27:
                return MarketResponseParser.parseHKWarrantRsp(context, request, (RequestFactory.HKWarrantResult) data);
            case 28:
                return MarketResponseParser.parseStockMoneyRankTopRsp(context, request, (RequestFactory.MFRankSimpResult) data);
            case 29:
                return MarketResponseParser.parseWarrantRelatedStockRsp(context, request, (RequestFactory.WarrantHkResult) data);
            case 45:
                return MarketResponseParser.parseDDERankDataRsp(context, request, (RequestFactory.StockDDERankResult) data);
            case 46:
                return MarketResponseParser.parseBatchDDEData(context, request, (RequestFactory.StockDDEBatchResult) data);
            // On the extend path, type equals request.type, so data is the wrapper
            // ExtendRequest.parseResponse built for that same kind.
            case MarketClient.TYPE_THEME_CYCLE:
                return MarketResponseParser.parseTSCycleRsp(context, request, (ExtendAgent.TSCycleResponse) data);
            case MarketClient.TYPE_THEME_RANK:
                return MarketResponseParser.parseThemeRankData(context, request, (ExtendAgent.ThemeRankResponse) data);
            case MarketClient.TYPE_WIN_EFFECT:
                return MarketResponseParser.parseWinEffectRsp(context, request, (ExtendAgent.WinEffectResponse) data);
            case MarketClient.TYPE_STOCK_RANK:
                return MarketResponseParser.parseStockRankRsp(context, request, (ExtendAgent.StockRankResponse) data);
            case MarketClient.TYPE_STOCK_RANK_EXT:
                return MarketResponseParser.parseStockRankExtRsp(context, request, (ExtendAgent.StockRankExtResponse) data);
            case MarketClient.TYPE_ZD_FENBU:
                return MarketResponseParser.parseZDFenBuRsp(context, request, (QuoteAgent.ZDFenBuResponse) data);
            case MarketClient.TYPE_MARKET_TREND:
                return MarketResponseParser.parseMarketTrendRsp(context, request, (FuPanRequestFactory.MarketTrendVecResult) data);
            // Kinds 66 and 81 get the same DzPoolResponse class and differ only in the parser.
            case MarketClient.TYPE_DZ_POOL:
                return MarketResponseParser.parseDzPoolRsp(context, request, (ExtendAgent.DzPoolResponse) data);
            case MarketClient.TYPE_DZ_POOL_STOCKS:
                return MarketResponseParser.parseDzPoolStocksRsp(context, request, (ExtendAgent.DzPoolResponse) data);
            case MarketClient.TYPE_POOL_STAT:
                return MarketResponseParser.parseGetPoolStatRsp(context, request, (ExtendAgent.PoolStatResponse) data);
            case MarketClient.TYPE_STOCK_POOL:
                return MarketResponseParser.parseStockPoolRsp(context, request, (FuPanRequestFactory.StockPoolResult) data);
            // The operate pool shares StockRankExtResponse with TYPE_STOCK_RANK_EXT, because
            // parseResponse groups kinds 64 and 90.
            case MarketClient.TYPE_OPERATE_POOL:
                return MarketResponseParser.parseOperatePoolRsp(context, request, (ExtendAgent.StockRankExtResponse) data);
            case MarketClient.TYPE_LB_POOL:
                return MarketResponseParser.parseGetLBPoolDataRsp(context, request, (ExtendAgent.LBPoolDataResponse) data);
            // An unknown number still produces a data set that names the request, and it is
            // delivered to the callback.
            default:
                return new MarketDataSet(request);
        }
    }

    /**
     * The server request of a kind that the extend functions of the quote servant answer (the
     * themes' cycles, a theme's rank history, the day's earning effect, a ranking's rows and their
     * extended fields; and the rise/fall distribution), or null for the request
     * factory's kinds: the first code is the block or theme, the count the page's size; a
     * ranking's sort type is its trade date.
     */
    private JceStruct toExtendRequest(int type, QuoteRequest request) {
        // Built on every call, even when null is returned. The rise/fall distribution takes its
        // header from HeaderUtil instead.
        HHeaderInfo header = new HHeaderInfo(TAFManager.getGUID(context), DeviceInfo.getXua(context));
        if (type == MarketClient.TYPE_THEME_CYCLE) {
            HTSCycleReq cycleReq = new HTSCycleReq();
            cycleReq.stHeader = header;
            cycleReq.sBlockId = request.getCode(0);
            // The column is the type when that is non-zero, else the data type: type 0 with data
            // type 3 gives eColumn 3.
            cycleReq.eColumn = request.getType() != 0 ? request.getType() : request.getDataType();
            cycleReq.eSort = request.getSortOrder();
            cycleReq.lDate = request.getDate();
            cycleReq.iStart = request.getStart();
            cycleReq.iSize = request.getWantNum();
            return cycleReq;
        } else if (type == MarketClient.TYPE_THEME_RANK) {
            HTSRankInfoReq rankReq = new HTSRankInfoReq();
            rankReq.stHeader = header;
            // Only the first stock is used; further stocks in the request are ignored.
            rankReq.stock = new HStockID(request.getMarket(0), request.getCode(0));
            rankReq.iType = request.getMode();
            rankReq.iStart = request.getStart();
            rankReq.iSize = request.getWantNum();
            rankReq.iStartDate = request.getDate();
            // A simple request asks for the top entries only.
            rankReq.bOnlyTop = request.isSimple();
            return rankReq;
        } else if (type == MarketClient.TYPE_WIN_EFFECT) {
            HWinEffectReq effectReq = new HWinEffectReq();
            effectReq.stHeader = header;
            effectReq.iDate = request.getDate();
            effectReq.iStart = request.getStart();
            effectReq.iSize = request.getWantNum();
            return effectReq;
        } else if (type == MarketClient.TYPE_STOCK_RANK) {
            HStockExtRankReq rankReq = new HStockExtRankReq();
            rankReq.stHeader = header;
            rankReq.iType = request.getType();
            // A missing block code is sent as an empty string, not null.
            rankReq.sExt = request.getBlockCode(0) == null ? "" : request.getBlockCode(0);
            rankReq.eColumn = request.getSortColumn();
            // The direction here comes from the sort order, unlike toPoolRequest, which uses the
            // sort type.
            rankReq.eSort = request.getSortOrder();
            rankReq.lDate = request.getSortType();
            rankReq.iStart = request.getStart();
            rankReq.iSize = request.getWantNum();
            // rankParams returns null when none of params 1 to 3 is set, so mapReq may be null.
            rankReq.mapReq = rankParams(request);
            return rankReq;
        } else if (type == MarketClient.TYPE_STOCK_RANK_EXT) {
            HStockExtReq extReq = new HStockExtReq();
            extReq.stHeader = header;
            extReq.iType = request.getType();
            extReq.lDate = request.getSortType();
            extReq.sExt = request.getBlockCode(0) == null ? "" : request.getBlockCode(0);
            // One HStockInfo per stock, in request order; a request with no stocks gives an empty
            // array.
            extReq.vStock = new HStockInfo[request.size()];
            for (int i = 0; i < request.size(); i++) {
                extReq.vStock[i] = new HStockInfo();
                extReq.vStock[i].market = request.getMarket(i);
                extReq.vStock[i].code = request.getCode(i);
            }
            extReq.mapReq = rankParams(request);
            return extReq;
        } else if (type == MarketClient.TYPE_ZD_FENBU) {
            HZDFenbuReq fenbuReq = new HZDFenbuReq();
            fenbuReq.stHeader = HeaderUtil.newHeaderInfo(context);
            fenbuReq.iNum = request.getWantNum();
            return fenbuReq;
        } else if (type == MarketClient.TYPE_DZ_POOL) {
            // Without field ids only the pools and their counts are asked for.
            int[] fields = request.getIndexIds();
            boolean onlyStat = fields == null || fields.length == 0;
            // The third argument is always null on this path.
            return new HDZPoolReq(header, request.getDate(), null, onlyStat ? null : CommonUtils.toBitArray(fields), onlyStat);
        } else if (type == MarketClient.TYPE_DZ_POOL_STOCKS) {
            // Same request shape as TYPE_DZ_POOL, with no field bitmap and onlyStat false, so both
            // kinds are answered with a DzPoolResponse.
            return new HDZPoolReq(header, request.getDate(), null, null, false);
        } else if (type == MarketClient.TYPE_POOL_STAT) {
            List<HPoolData> pools = new ArrayList<>();
            // Only entries whose key and value are both Integers become pools; others are skipped.
            // For example, params {1: 5, "x": 2} give a single HPoolData(1, 5, 0, ""). The pools
            // follow the map's iteration order.
            for (Map.Entry<Object, Object> field : request.getParams().entrySet()) {
                if (field.getKey() instanceof Integer && field.getValue() instanceof Integer) {
                    pools.add(new HPoolData((Integer) field.getKey(), (Integer) field.getValue(), 0, ""));
                }
            }
            // With no matching params the pool array is empty, not null.
            return new HPoolStatReq(header, request.getType(), pools.toArray(new HPoolData[0]));
        } else if (type == MarketClient.TYPE_OPERATE_POOL) {
            return toPoolRequest(header, request);
        } else if (type == MarketClient.TYPE_LB_POOL) {
            return new HLBStockReq(header, request.getDate(), request.getStart(), request.getWantNum());
        }
        // null tells send to build the request through QueryFactory instead.
        return null;
    }

    /**
     * The review servant's trend of the request's type (its data type, else its market) on its
     * date, by minute or (period 1) by day.
     */
    private FMarketTrendReq toTrendRequest(QuoteRequest request) {
        // For example, data type 0 with a first market of 1 gives trend 1. Only one trend is asked
        // for, in a one-element array.
        int trend = request.getDataType() != 0 ? request.getDataType() : request.getMarket(0);
        return new FMarketTrendReq(HeaderUtil.newHeaderInfo(context),
                new FTrendDataType[]{new FTrendDataType(trend, request.getPeriod(), request.getDate(), 0)});
    }

    /**
     * The review servant's request for a pool's page: the category is the pool's stock type.
     */
    private TafRequest stockPoolRequest(QuoteRequest request) {
        FStockPoolReq poolReq = new FStockPoolReq();
        poolReq.stHeader = HeaderUtil.newHeaderInfo(context);
        poolReq.eStockType = request.getCategory();
        poolReq.iDate = request.getDate();
        poolReq.iBeg = request.getStart();
        // A count of zero or less leaves FStockPoolReq's own default for iWantNum.
        if (request.getWantNum() > 0) {
            poolReq.iWantNum = request.getWantNum();
        }
        return fuPan().newStockPoolRequest(poolReq);
    }

    /**
     * The review servant, by the app as the review requests (common/fupan/network) name it.
     */
    private FuPanRequestFactory fuPan() {
        // A new factory is made on every call; the servant name depends only on
        // AppConfig.isUTeachApp.
        return new FuPanRequestFactory(context, AppConfig.isUTeachApp(context) ? "hq_fupan_guniuniu" : "hq_fupan");
    }

    /**
     * A page of a stock pool with its rows' fields (stockExtDetail): the pool's type and id (sub
     * type), its day, its filter (key 7: the rows' status), the sort (column, and the sort type as
     * the direction) and the page.
     */
    private static HStockExtDetailReq toPoolRequest(HHeaderInfo header, QuoteRequest request) {
        HStockExtDetailReq detailReq = new HStockExtDetailReq();
        detailReq.stHeader = header;
        detailReq.lDate = request.getDate();
        detailReq.iType = request.getType();
        detailReq.iId = request.getSubType();
        detailReq.eColumn = request.getSortColumn();
        detailReq.eSort = request.getSortType();
        detailReq.iStart = request.getStart();
        detailReq.iSize = request.getWantNum();
        // Row details are always asked for on this path.
        detailReq.bDetail = true;
        int[] fields = request.getIndexIds();
        // vBitmap is set only when field ids are given; otherwise the struct's default is left.
        if (fields != null && fields.length > 0) {
            detailReq.vBitmap = CommonUtils.toBitArray(fields);
        }
        Object filter = request.getParam(7);
        if (filter != null) {
            detailReq.mapReq = new HashMap<>();
            // Only parameter 7 is forwarded, and it is sent as its String.valueOf form.
            detailReq.mapReq.put(7, String.valueOf(filter));
        }
        return detailReq;
    }

    /**
     * The quote servant: the name the settings hold, else "hq_basichq".
     */
    private String basicServantName() {
        // Read on every call from the private "secret_config" preferences (mode 0); a missing or
        // empty value falls back to the default.
        String name = context.getSharedPreferences("secret_config", 0).getString("market_basic_hq_servant_name", "");
        return TextUtils.isEmpty(name) ? "hq_basichq" : name;
    }

    /**
     * A request to one of the quote servant's extend functions; its answer is the function's
     * response (return code and result).
     */
    private static final class ExtendRequest extends TafRequest<Object> {
        private final JceStruct request;
        /**
         * The kind picks the response class in parseResponse, so it must match the struct passed
         * in.
         */
        private final int type;

        ExtendRequest(Context context, String servant, String function, JceStruct request, int type) {
            super(context, servant, function);
            this.request = request;
            this.type = type;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The request struct is always sent under the key "stReq".
            packet.put("stReq", request);
        }

        @Override
        public Object parseResponse(WupPacket packet) {
            // The function's return code is read under the empty key, defaulting to 0 when absent.
            int ret = packet.get("", 0);
            if (type == MarketClient.TYPE_THEME_CYCLE) {
                return new ExtendAgent.TSCycleResponse(ret, packet.get("stRsp", new HTSCycleRsp()));
            } else if (type == MarketClient.TYPE_THEME_RANK) {
                return new ExtendAgent.ThemeRankResponse(ret, packet.get("stRsp", new HTSRankInfoRsp()));
            } else if (type == MarketClient.TYPE_STOCK_RANK) {
                return new ExtendAgent.StockRankResponse(ret, packet.get("stRsp", new HStockExtRankRsp()));
            } else if (type == MarketClient.TYPE_STOCK_RANK_EXT || type == MarketClient.TYPE_OPERATE_POOL) {
                return new ExtendAgent.StockRankExtResponse(ret, packet.get("stRsp", new HStockExtRsp()));
            } else if (type == MarketClient.TYPE_ZD_FENBU) {
                return new QuoteAgent.ZDFenBuResponse(ret, packet.get("stRsp", new HZDFenbuRsp()));
            }
            // Each branch reads the response struct under "stRsp", with a fresh empty struct as
            // the default if it is absent.
            if (type == MarketClient.TYPE_POOL_STAT) {
                return new ExtendAgent.PoolStatResponse(ret, packet.get("stRsp", new HPoolStatRsp()));
            }
            if (type == MarketClient.TYPE_LB_POOL) {
                return new ExtendAgent.LBPoolDataResponse(ret, packet.get("stRsp", new HLBStockRsp()));
            }
            if (type == MarketClient.TYPE_DZ_POOL || type == MarketClient.TYPE_DZ_POOL_STOCKS) {
                return new ExtendAgent.DzPoolResponse(ret, packet.get("stRsp", new HDZPoolRsp()));
            }
            // toExtendRequest builds requests for eleven kinds, and the checks above cover ten of
            // them, so for requests built by send only TYPE_WIN_EFFECT ends up here.
            return new ExtendAgent.WinEffectResponse(ret, packet.get("stRsp", new HWinEffectRsp()));
        }
    }

    /**
     * The ranking's parameters the caller gives (1 and 2: the period's first and last day; 3: the
     * list type), or null.
     */
    private static HashMap<Integer, String> rankParams(QuoteRequest request) {
        // Created lazily, so the result stays null unless a key is present. For example, param 1 =
        // 5 and param 3 = 2 give {1: "5", 3: "2"}.
        HashMap<Integer, String> params = null;
        for (int key = 1; key <= 3; key++) {
            if (request.getParam(key) != null) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, String.valueOf(request.getParam(key)));
            }
        }
        return params;
    }

    /**
     * The caller's parameters in the form the request factory takes: the stocks (for a block
     * list, the block codes), the type (a K-line request's period when it names no type), paging,
     * sort, dates and the data level.
     */
    private static StockQuery toStockQuery(QuoteRequest request) {
        StockQuery query = new StockQuery();
        // Stock entries are used only when there are no block codes. Each block code is then
        // paired with the first stock's market, so two block codes give two entries sharing the
        // market at index 0.
        if (request.getBlockCodes().isEmpty()) {
            for (int i = 0; i < request.size(); i++) {
                query.add(request.getMarket(i), request.getCode(i));
            }
        } else {
            for (String blockCode : request.getBlockCodes()) {
                query.add(request.getMarket(0), blockCode);
            }
        }
        // For example, type 0 with period 5 gives type 5. The period is also passed on separately
        // by setPeriodType below.
        query.setType(request.getType() != 0 ? request.getType() : request.getPeriod());
        if (request.getIndexTypes() != null) {
            query.setTypes(request.getIndexTypes());
        }
        query.setSubType(request.getSubType());
        query.setStartNo(request.getStart());
        query.setWantNum(request.getWantNum());
        query.setDate(request.getDate());
        // The request's single date is used both as the date and as the start date.
        query.setStartDate(request.getDate());
        query.setEndDate(request.getEndDate());
        query.setPeriodType(request.getPeriod());
        // A sort type set beside the order is the column (ThemeStockFragment's sort field), set
        // beside the column the order (MarketTableFragment's direction).
        query.setSortColumn(request.getSortColumn() != 0 ? request.getSortColumn() : request.getSortType());
        // The sort type replaces the order only when the order is 0 and a column is set. Column 0,
        // sort type 3, order 0 therefore keeps order 0.
        query.setSortOrder(request.getSortOrder() == 0 && request.getSortColumn() != 0 ? request.getSortType() : request.getSortOrder());
        query.setSimpleData(request.isSimple());
        // Any non-zero adjust type turns on ex-rights/ex-dividend adjustment; the exact adjust
        // value is not passed on.
        query.setXRXD(request.getAdjustType() != 0);
        return query;
    }
}
