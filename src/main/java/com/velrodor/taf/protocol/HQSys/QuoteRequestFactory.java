/*
 * Builds ready-to-send requests for a quote service. Each factory method pairs a caller-supplied
 * request struct with the stored application context and service name, and returns one of the
 * nested request classes. Every nested request extends TafRequest and fixes a remote function name
 * in its constructor. In buildRequest it writes its struct into a WupPacket, and in parseResponse
 * it reads back an int result code and a response struct into a matching immutable result holder.
 * The factory keeps no per-call state, so one instance can produce any number of independent
 * requests.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 行情查询服务
 */
public final class QuoteRequestFactory {
    /**
     * Set only from getApplicationContext, so the requests built here never hold the caller's own
     * Context, such as an Activity.
     */
    private final Context appContext;
    /**
     * Handed unchanged to every request; nothing here checks it, so a null or wrong name reaches
     * TafRequest as is.
     */
    private final String serviceName;

    /**
     * getApplicationContext is called at once, so a null context fails here with a
     * NullPointerException rather than later when a request is built.
     */
    public QuoteRequestFactory(Context context, String serviceName) {
        this.appContext = context.getApplicationContext();
        this.serviceName = serviceName;
    }

    /**
     * 功能 : 智能提示
     */
    public SuggestRequest newSuggestionRequest(SuggestReq req) {
        // The two suggestion requests take the same SuggestReq and differ only in the remote
        // function name set in their constructors, "suggestion" versus "suggestionNew".
        return new SuggestRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 智能提示(新接口)
     */
    public SuggestNewRequest newSuggestionNewRequest(SuggestReq req) {
        // Same input and same SuggestRsp reply type as newSuggestionRequest; only the function
        // name and the result class differ.
        return new SuggestNewRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 按涨跌幅筛选股票
     */
    public FilterStocksRequest newFilterStocksByChgRequest(FilterStocksByChgReq req) {
        // req is not copied; the request keeps the reference, so changes made to req before
        // buildRequest runs are what gets sent.
        return new FilterStocksRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 按涨跌幅筛选题材
     */
    public FilterSubjectRequest newFilterSubjectByChgRequest(FilterSubjectByChgReq req) {
        return new FilterSubjectRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取大单成交记录
     */
    public LargeTickRequest newGetLargeTickRequest(FLargeTradeTickReq req) {
        return new LargeTickRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 资金流
     */
    public MFlowRequest newGetMFlowRequest(MFlowReq req) {
        return new MFlowRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取市场更新信息
     */
    public MarketUpdateRequest newGetMarketUpdateRequest(JMarketsUpdateReq req) {
        // As with every factory method here, req is passed through without a null check, so a null
        // struct only surfaces when it is put into the packet.
        return new MarketUpdateRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取排行榜数据
     */
    public RankTopRequest newGetRankTopRequest(FRankTopReq req) {
        return new RankTopRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取样本代码
     */
    public SampleCodeRequest newGetSampleCodeRequest(JSampleCodeReq req) {
        return new SampleCodeRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取股票基本信息
     */
    public StockInfoRequest newGetStockInfoRequest(FQueryStockReq req) {
        return new StockInfoRequest(appContext, serviceName, req);
    }

    /**
     * 功能 : 获取股票更新信息
     */
    public StockUpdateRequest newGetStockUpdateRequest(JStockUpdateReq req) {
        return new StockUpdateRequest(appContext, serviceName, req);
    }

    /**
     * Immutable holder for a suggestion reply: resultCode is the int read with default 0, and
     * response is the SuggestRsp read under "rsp". Every result class below has this same
     * two-field shape, each with its own response type.
     */
    public static final class SuggestResult {
        public final int resultCode;
        public final SuggestRsp response;

        public SuggestResult(int resultCode, SuggestRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Carries a SuggestReq to the function "suggestion"; unlike most requests in this factory it
     * uses the packet keys "req" and "rsp" rather than "stReq" and "stRsp".
     */
    public static final class SuggestRequest extends TafRequest<SuggestResult> {
        private final SuggestReq request;

        public SuggestRequest(Context context, String serviceName, SuggestReq request) {
            super(context, serviceName, "suggestion");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The key has to match the name the server reads for this function; only the two
            // suggestion requests use "req".
            wupPacket.put("req", request);
        }

        @Override
        public SuggestResult parseResponse(WupPacket wupPacket) {
            // Both reads pass a default, 0 for the code and a new SuggestRsp for the reply, so a
            // fresh SuggestRsp is allocated on every parse even when the packet carries one.
            return new SuggestResult(wupPacket.get("", 0), wupPacket.get("rsp", new SuggestRsp()));
        }
    }

    /**
     * Has the same fields as SuggestResult but is a separate type, so a result of one suggestion
     * call cannot be passed where the other is expected.
     */
    public static final class SuggestNewResult {
        public final int resultCode;
        public final SuggestRsp response;

        public SuggestNewResult(int resultCode, SuggestRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Identical to SuggestRequest apart from the function name "suggestionNew" and its result
     * type.
     */
    public static final class SuggestNewRequest extends TafRequest<SuggestNewResult> {
        private final SuggestReq request;

        public SuggestNewRequest(Context context, String serviceName, SuggestReq request) {
            super(context, serviceName, "suggestionNew");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SuggestNewResult parseResponse(WupPacket wupPacket) {
            // As in SuggestRequest, the reply is read from "rsp", not "stRsp", into a SuggestRsp.
            return new SuggestNewResult(wupPacket.get("", 0), wupPacket.get("rsp", new SuggestRsp()));
        }
    }

    public static final class FilterStocksResult {
        public final int resultCode;
        public final FilterStocksByChgRsp response;

        public FilterStocksResult(int resultCode, FilterStocksByChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends to "filterStocksByChg"; from this request on, every request in this factory writes its
     * struct under "stReq" and reads its reply from "stRsp".
     */
    public static final class FilterStocksRequest extends TafRequest<FilterStocksResult> {
        private final FilterStocksByChgReq request;

        public FilterStocksRequest(Context context, String serviceName, FilterStocksByChgReq request) {
            super(context, serviceName, "filterStocksByChg");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public FilterStocksResult parseResponse(WupPacket wupPacket) {
            // A new FilterStocksByChgRsp is built as the default argument each time this runs.
            return new FilterStocksResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FilterStocksByChgRsp()));
        }
    }

    public static final class FilterSubjectResult {
        public final int resultCode;
        public final FilterSubjectByChgRsp response;

        public FilterSubjectResult(int resultCode, FilterSubjectByChgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Same pattern as FilterStocksRequest, but for subjects: function "filterSubjectByChg", reply
     * type FilterSubjectByChgRsp.
     */
    public static final class FilterSubjectRequest extends TafRequest<FilterSubjectResult> {
        private final FilterSubjectByChgReq request;

        public FilterSubjectRequest(Context context, String serviceName, FilterSubjectByChgReq request) {
            super(context, serviceName, "filterSubjectByChg");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public FilterSubjectResult parseResponse(WupPacket wupPacket) {
            return new FilterSubjectResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FilterSubjectByChgRsp()));
        }
    }

    public static final class LargeTickResult {
        public final int resultCode;
        public final FLargeTradeTickRsp response;

        public LargeTickResult(int resultCode, FLargeTradeTickRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class LargeTickRequest extends TafRequest<LargeTickResult> {
        private final FLargeTradeTickReq request;

        public LargeTickRequest(Context context, String serviceName, FLargeTradeTickReq request) {
            // Function name "getLargeTick"; the struct type FLargeTradeTickReq differs from the
            // factory method's naming but is the one the packet carries.
            super(context, serviceName, "getLargeTick");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public LargeTickResult parseResponse(WupPacket wupPacket) {
            return new LargeTickResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FLargeTradeTickRsp()));
        }
    }

    public static final class MFlowResult {
        public final int resultCode;
        public final MFlowRsp response;

        public MFlowResult(int resultCode, MFlowRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MFlowRequest extends TafRequest<MFlowResult> {
        private final MFlowReq request;

        public MFlowRequest(Context context, String serviceName, MFlowReq request) {
            // Function name "getMFlow"; request and reply go under "stReq" and "stRsp".
            super(context, serviceName, "getMFlow");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public MFlowResult parseResponse(WupPacket wupPacket) {
            return new MFlowResult(wupPacket.get("", 0), wupPacket.get("stRsp", new MFlowRsp()));
        }
    }

    public static final class MarketUpdateResult {
        public final int resultCode;
        public final JMarketsUpdateRsp response;

        public MarketUpdateResult(int resultCode, JMarketsUpdateRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class MarketUpdateRequest extends TafRequest<MarketUpdateResult> {
        private final JMarketsUpdateReq request;

        public MarketUpdateRequest(Context context, String serviceName, JMarketsUpdateReq request) {
            // Function name "getMarketUpdate"; the reply type is JMarketsUpdateRsp.
            super(context, serviceName, "getMarketUpdate");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public MarketUpdateResult parseResponse(WupPacket wupPacket) {
            return new MarketUpdateResult(wupPacket.get("", 0), wupPacket.get("stRsp", new JMarketsUpdateRsp()));
        }
    }

    public static final class RankTopResult {
        public final int resultCode;
        public final FRankTopRsp response;

        public RankTopResult(int resultCode, FRankTopRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class RankTopRequest extends TafRequest<RankTopResult> {
        private final FRankTopReq request;

        public RankTopRequest(Context context, String serviceName, FRankTopReq request) {
            // Function name "getRankTop".
            super(context, serviceName, "getRankTop");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public RankTopResult parseResponse(WupPacket wupPacket) {
            return new RankTopResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FRankTopRsp()));
        }
    }

    public static final class SampleCodeResult {
        public final int resultCode;
        public final JSampleCodeRsp response;

        public SampleCodeResult(int resultCode, JSampleCodeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class SampleCodeRequest extends TafRequest<SampleCodeResult> {
        private final JSampleCodeReq request;

        public SampleCodeRequest(Context context, String serviceName, JSampleCodeReq request) {
            // Function name "getSampleCode".
            super(context, serviceName, "getSampleCode");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public SampleCodeResult parseResponse(WupPacket wupPacket) {
            return new SampleCodeResult(wupPacket.get("", 0), wupPacket.get("stRsp", new JSampleCodeRsp()));
        }
    }

    public static final class StockInfoResult {
        public final int resultCode;
        public final FQueryStockRsp response;

        public StockInfoResult(int resultCode, FQueryStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockInfoRequest extends TafRequest<StockInfoResult> {
        private final FQueryStockReq request;

        public StockInfoRequest(Context context, String serviceName, FQueryStockReq request) {
            // Function name "getStockInfo"; takes an FQueryStockReq and returns an FQueryStockRsp.
            super(context, serviceName, "getStockInfo");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public StockInfoResult parseResponse(WupPacket wupPacket) {
            return new StockInfoResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FQueryStockRsp()));
        }
    }

    public static final class StockUpdateResult {
        public final int resultCode;
        public final JStockUpdateRsp response;

        public StockUpdateResult(int resultCode, JStockUpdateRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockUpdateRequest extends TafRequest<StockUpdateResult> {
        private final JStockUpdateReq request;

        public StockUpdateRequest(Context context, String serviceName, JStockUpdateReq request) {
            // Function name "getStockUpdate"; the last request in this factory and built the same
            // way as the others.
            super(context, serviceName, "getStockUpdate");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public StockUpdateResult parseResponse(WupPacket wupPacket) {
            // The result code and the JStockUpdateRsp are read independently; the code is not
            // checked here before the reply is used.
            return new StockUpdateResult(wupPacket.get("", 0), wupPacket.get("stRsp", new JStockUpdateRsp()));
        }
    }
}
