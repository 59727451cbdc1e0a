package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.protocol.HQExtend.ExtendAgent;
import com.velrodor.taf.protocol.HQExtend.HHeaderInfo;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRankRsp;
import com.velrodor.taf.protocol.HQExtend.HStockExtReq;
import com.velrodor.taf.protocol.HQExtend.HStockExtRsp;
import com.velrodor.taf.protocol.HQExtend.HStockInfo;
import com.velrodor.taf.wup.WupPacket;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;

/**
 * The server requests of the kinds that the SDK's request factory does not build (the extended
 * quote functions of HQExtend): a ranking's rows and total (stockRank) and the extended fields of
 * a ranking's rows (stockRankExt). They go to the quote servant the request factory uses; their
 * answers are the parser's StockRankResponse / StockRankExtResponse.
 */
final class ExtendRequests {

    private ExtendRequests() {
    }

    /**
     * The server request for the request's kind, or null when the request factory builds it.
     */
    static TafRequest create(Context context, MarketRequest request) {
        QuoteRequest params = request.quoteRequest == null ? new QuoteRequest() : request.quoteRequest;
        if (request.type == MarketClient.TYPE_STOCK_RANK) {
            HStockExtRankReq req = new HStockExtRankReq();
            req.stHeader = newHeader(context);
            req.iType = params.getType();
            req.sExt = params.getBlockCode(0) == null ? "" : params.getBlockCode(0);
            req.eColumn = params.getSortColumn();
            req.eSort = params.getSortOrder();
            req.iStart = params.getStart();
            req.iSize = params.getWantNum();
            // The ranking's list type (extra parameter 3), when the caller gives one.
            Object listType = params.getParam(3);
            if (listType != null) {
                req.mapReq = new HashMap<>();
                req.mapReq.put(3, String.valueOf(listType));
            }
            return new ExtendCall(context, request.type, "stockRank", req);
        } else if (request.type == MarketClient.TYPE_STOCK_RANK_EXT) {
            HStockExtReq req = new HStockExtReq();
            req.stHeader = newHeader(context);
            req.iType = params.getType();
            req.sExt = params.getBlockCode(0) == null ? "" : params.getBlockCode(0);
            req.vStock = new HStockInfo[params.size()];
            for (int i = 0; i < params.size(); i++) {
                req.vStock[i] = new HStockInfo();
                req.vStock[i].market = params.getMarket(i);
                req.vStock[i].code = params.getCode(i);
            }
            return new ExtendCall(context, request.type, "stockRankExt", req);
        }
        return null;
    }

    private static HHeaderInfo newHeader(Context context) {
        HHeaderInfo header = new HHeaderInfo();
        header.vGuid = TAFManager.getGUID(context);
        header.sXua = TAFManager.getXUA(context);
        return header;
    }

    /**
     * The quote servant, as the request factory chooses it: the stored name, else "hq_basichq".
     */
    private static String servantName(Context context) {
        String name = context.getSharedPreferences("secret_config", 0).getString("market_basic_hq_servant_name", "");
        return TextUtils.isEmpty(name) ? "hq_basichq" : name;
    }

    private static final class ExtendCall extends TafRequest<Object> {
        private final int type;
        private final JceStruct request;

        ExtendCall(Context context, int type, String function, JceStruct request) {
            super(context, servantName(context), function);
            this.type = type;
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public Object parseResponse(WupPacket packet) {
            int ret = packet.get("", 0);
            if (type == MarketClient.TYPE_STOCK_RANK) {
                return new ExtendAgent.StockRankResponse(ret, packet.get("stRsp", new HStockExtRankRsp()));
            }
            return new ExtendAgent.StockRankExtResponse(ret, packet.get("stRsp", new HStockExtRsp()));
        }
    }
}
