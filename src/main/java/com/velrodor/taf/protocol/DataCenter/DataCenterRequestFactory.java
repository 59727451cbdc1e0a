/*
 * Builds typed remote calls for the data center's theme and stock queries. The factory captures an
 * application context and an app key once, and each new... method wraps the caller's request
 * object in a dedicated TafRequest subclass bound to one function name. Each subclass writes its
 * request object into the packet under the key "req". From the reply packet it reads an int result
 * code and a typed response under "rsp", and packs both into a matching result holder with final
 * fields. Nothing is cached or shared between calls, so every factory call yields a fresh request
 * object.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 数据中心的请求-DataCenterRequestFactory
 *
 */
public final class DataCenterRequestFactory {
    /**
     * Holds the application context rather than the caller's context, so keeping the factory
     * around does not keep an Activity or other short-lived context alive; this is the context
     * handed to every request built here.
     */
    private final Context appContext;
    /**
     * Passed unchanged to every request's TafRequest constructor; it is not checked for null or
     * empty here.
     */
    private final String appKey;

    /**
     * getApplicationContext is called on the argument, so a null context throws
     * NullPointerException here at construction rather than later when a request is built.
     */
    public DataCenterRequestFactory(Context context, String appKey) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Every factory method builds a new request per call and does not check req, so a null req is
     * stored and later put into the packet as is. One factory can serve many calls because it only
     * reads its two final fields.
     */
    public HotAndChgInfoRequest newGetHotAndChgInfoRequest(GetHotAndChgInfoReq req) {
        return new HotAndChgInfoRequest(appContext, appKey, req);
    }

    public LeadingStockRequest newGetLeadingStockRequest(GetLeadingStockReq req) {
        return new LeadingStockRequest(appContext, appKey, req);
    }

    public StockListRequest newGetStockListRequest(GetStockListReq req) {
        return new StockListRequest(appContext, appKey, req);
    }

    public StockListByThemeRequest newGetStockListByThemeRequest(GetStockListByThemeReq req) {
        return new StockListByThemeRequest(appContext, appKey, req);
    }

    public ThemeF10ByThemeIdRequest newGetThemeF10ByThemeIdRequest(GetThemeF10ByThemeIdReq req) {
        return new ThemeF10ByThemeIdRequest(appContext, appKey, req);
    }

    public ThemeInfoRequest newGetThemeInfoRequest(GetThemeInfoReq req) {
        return new ThemeInfoRequest(appContext, appKey, req);
    }

    public ThemeListRequest newGetThemeListRequest(GetThemeListReq req) {
        return new ThemeListRequest(appContext, appKey, req);
    }

    public ThemeListByStockRequest newGetThemeListByStockRequest(GetThemeListByStockReq req) {
        return new ThemeListByStockRequest(appContext, appKey, req);
    }

    public Top10AvgHotThemeRequest newGetTop10AvgHotThemeRequest(GetTop10AvgHotThemeReq req) {
        return new Top10AvgHotThemeRequest(appContext, appKey, req);
    }

    public Top10PqHotThemeRequest newGetTop10PqHotThemeRequest(GetTop10PqHotThemeReq req) {
        return new Top10PqHotThemeRequest(appContext, appKey, req);
    }

    public Top10ThemeListRequest newGetTop10ThemeListRequest(GetTop10ThemeListReq req) {
        return new Top10ThemeListRequest(appContext, appKey, req);
    }

    /**
     * Pairs the result code with the decoded response; the fields are final, but the response
     * object itself can still be changed by whoever holds it.
     */
    public static final class Top10ThemeListResult {
        public final int resultCode;
        public final GetTop10ThemeListRsp response;

        public Top10ThemeListResult(int resultCode, GetTop10ThemeListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to the function name getTop10ThemeList through the super call. Apart from that name
     * and the request and response types, every request class in this file has the same shape, so
     * a new query can be added by copying one class and changing those three things.
     */
    public static final class Top10ThemeListRequest extends TafRequest<Top10ThemeListResult> {
        private final GetTop10ThemeListReq request;

        public Top10ThemeListRequest(Context context, String appKey, GetTop10ThemeListReq request) {
            super(context, appKey, "getTop10ThemeList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Puts the stored request under the key "req"; every request class in both factories
            // uses this same key.
            packet.put("req", request);
        }

        @Override
        public Top10ThemeListResult parseResponse(WupPacket packet) {
            // Reads the result code as an int, passing 0 as the default argument to get; the same
            // call appears in every parseResponse here.
            int resultCode = packet.get("", 0);
            // A freshly built GetTop10ThemeListRsp is passed to get as the default argument
            // alongside the key "rsp", and the result holder receives whatever get returns.
            GetTop10ThemeListRsp response = packet.get("rsp", new GetTop10ThemeListRsp());
            return new Top10ThemeListResult(resultCode, response);
        }
    }

    public static final class Top10PqHotThemeResult {
        public final int resultCode;
        public final GetTop10PqHotThemeRsp response;

        public Top10PqHotThemeResult(int resultCode, GetTop10PqHotThemeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Same shape as Top10ThemeListRequest, but bound to getTop10PqHotTheme with its own request
     * and response types.
     */
    public static final class Top10PqHotThemeRequest extends TafRequest<Top10PqHotThemeResult> {
        private final GetTop10PqHotThemeReq request;

        public Top10PqHotThemeRequest(Context context, String appKey, GetTop10PqHotThemeReq request) {
            super(context, appKey, "getTop10PqHotTheme");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public Top10PqHotThemeResult parseResponse(WupPacket packet) {
            // Result code comes from the same key and default of 0 as in every other parseResponse
            // in this file.
            int resultCode = packet.get("", 0);
            GetTop10PqHotThemeRsp response = packet.get("rsp", new GetTop10PqHotThemeRsp());
            return new Top10PqHotThemeResult(resultCode, response);
        }
    }

    public static final class Top10AvgHotThemeResult {
        public final int resultCode;
        public final GetTop10AvgHotThemeRsp response;

        public Top10AvgHotThemeResult(int resultCode, GetTop10AvgHotThemeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Same shape as the other request classes, bound to getTop10AvgHotTheme.
     */
    public static final class Top10AvgHotThemeRequest extends TafRequest<Top10AvgHotThemeResult> {
        private final GetTop10AvgHotThemeReq request;

        public Top10AvgHotThemeRequest(Context context, String appKey, GetTop10AvgHotThemeReq request) {
            super(context, appKey, "getTop10AvgHotTheme");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public Top10AvgHotThemeResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            // A new GetTop10AvgHotThemeRsp is passed to get as the default argument for the "rsp"
            // key.
            GetTop10AvgHotThemeRsp response = packet.get("rsp", new GetTop10AvgHotThemeRsp());
            return new Top10AvgHotThemeResult(resultCode, response);
        }
    }

    //根据个股获取信息
    public static final class ThemeListByStockResult {
        public final int resultCode;
        public final GetThemeListByStockRsp response;

        public ThemeListByStockResult(int resultCode, GetThemeListByStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getThemeListByStock; like every request class here, it sends the request under
     * "req" and reads an int code and the "rsp" value back.
     */
    public static final class ThemeListByStockRequest extends TafRequest<ThemeListByStockResult> {
        private final GetThemeListByStockReq request;

        public ThemeListByStockRequest(Context context, String appKey, GetThemeListByStockReq request) {
            super(context, appKey, "getThemeListByStock");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ThemeListByStockResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            // The default argument is a new GetThemeListByStockRsp, built on each parse call.
            GetThemeListByStockRsp response = packet.get("rsp", new GetThemeListByStockRsp());
            return new ThemeListByStockResult(resultCode, response);
        }
    }

    public static final class ThemeListResult {
        public final int resultCode;
        public final GetThemeListRsp response;

        public ThemeListResult(int resultCode, GetThemeListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getThemeList; its request and response types differ from those of the by-stock and
     * top-10 variants above.
     */
    public static final class ThemeListRequest extends TafRequest<ThemeListResult> {
        private final GetThemeListReq request;

        public ThemeListRequest(Context context, String appKey, GetThemeListReq request) {
            super(context, appKey, "getThemeList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ThemeListResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetThemeListRsp response = packet.get("rsp", new GetThemeListRsp());
            return new ThemeListResult(resultCode, response);
        }
    }

    public static final class ThemeInfoResult {
        public final int resultCode;
        public final GetThemeInfoRsp response;

        public ThemeInfoResult(int resultCode, GetThemeInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getThemeInfo, with the same build and parse pattern as the classes above.
     */
    public static final class ThemeInfoRequest extends TafRequest<ThemeInfoResult> {
        private final GetThemeInfoReq request;

        public ThemeInfoRequest(Context context, String appKey, GetThemeInfoReq request) {
            super(context, appKey, "getThemeInfo");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ThemeInfoResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetThemeInfoRsp response = packet.get("rsp", new GetThemeInfoRsp());
            return new ThemeInfoResult(resultCode, response);
        }
    }

    //根据板块id获取板块F10信息
    public static final class ThemeF10ByThemeIdResult {
        public final int resultCode;
        public final GetThemeF10ByThemeIdRsp response;

        public ThemeF10ByThemeIdResult(int resultCode, GetThemeF10ByThemeIdRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getThemeF10ByThemeId; the function name string must be kept exactly as written,
     * because it is the only thing distinguishing this call at the TafRequest level.
     */
    public static final class ThemeF10ByThemeIdRequest extends TafRequest<ThemeF10ByThemeIdResult> {
        private final GetThemeF10ByThemeIdReq request;

        public ThemeF10ByThemeIdRequest(Context context, String appKey, GetThemeF10ByThemeIdReq request) {
            super(context, appKey, "getThemeF10ByThemeId");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ThemeF10ByThemeIdResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetThemeF10ByThemeIdRsp response = packet.get("rsp", new GetThemeF10ByThemeIdRsp());
            return new ThemeF10ByThemeIdResult(resultCode, response);
        }
    }

    //从板块获取个股列表
    public static final class StockListByThemeResult {
        public final int resultCode;
        public final GetStockListByThemeRsp response;

        public StockListByThemeResult(int resultCode, GetStockListByThemeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getStockListByTheme; the result type StockListByThemeResult is separate from
     * StockListResult even though the two holders look alike.
     */
    public static final class StockListByThemeRequest extends TafRequest<StockListByThemeResult> {
        private final GetStockListByThemeReq request;

        public StockListByThemeRequest(Context context, String appKey, GetStockListByThemeReq request) {
            super(context, appKey, "getStockListByTheme");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public StockListByThemeResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetStockListByThemeRsp response = packet.get("rsp", new GetStockListByThemeRsp());
            return new StockListByThemeResult(resultCode, response);
        }
    }

    public static final class StockListResult {
        public final int resultCode;
        public final GetStockListRsp response;

        public StockListResult(int resultCode, GetStockListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getStockList, which is a different function name from getStockListByTheme above.
     */
    public static final class StockListRequest extends TafRequest<StockListResult> {
        private final GetStockListReq request;

        public StockListRequest(Context context, String appKey, GetStockListReq request) {
            super(context, appKey, "getStockList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public StockListResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetStockListRsp response = packet.get("rsp", new GetStockListRsp());
            return new StockListResult(resultCode, response);
        }
    }

    //获取领涨个股
    public static final class LeadingStockResult {
        public final int resultCode;
        public final GetLeadingStockRsp response;

        public LeadingStockResult(int resultCode, GetLeadingStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getLeadingStock, with the same "req" and "rsp" key scheme.
     */
    public static final class LeadingStockRequest extends TafRequest<LeadingStockResult> {
        private final GetLeadingStockReq request;

        public LeadingStockRequest(Context context, String appKey, GetLeadingStockReq request) {
            super(context, appKey, "getLeadingStock");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public LeadingStockResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetLeadingStockRsp response = packet.get("rsp", new GetLeadingStockRsp());
            return new LeadingStockResult(resultCode, response);
        }
    }


    public static final class HotAndChgInfoResult {
        public final int resultCode;
        public final GetHotAndChgInfoRsp response;

        public HotAndChgInfoResult(int resultCode, GetHotAndChgInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getHotAndChgInfo; this is the last request class and follows the same pattern as
     * all the others.
     */
    public static final class HotAndChgInfoRequest extends TafRequest<HotAndChgInfoResult> {
        private final GetHotAndChgInfoReq request;

        public HotAndChgInfoRequest(Context context, String appKey, GetHotAndChgInfoReq request) {
            super(context, appKey, "getHotAndChgInfo");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public HotAndChgInfoResult parseResponse(WupPacket packet) {
            // As in every class here, the result code defaults to 0 in the get call, so callers
            // get 0 in resultCode whenever get falls back to its default.
            int resultCode = packet.get("", 0);
            // A new GetHotAndChgInfoRsp is built and passed as the default for "rsp" on each
            // parse.
            GetHotAndChgInfoRsp response = packet.get("rsp", new GetHotAndChgInfoRsp());
            return new HotAndChgInfoResult(resultCode, response);
        }
    }
}
