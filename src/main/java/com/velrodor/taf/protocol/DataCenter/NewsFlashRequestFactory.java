/*
 * Builds the three news-flash remote calls over one servant. Each factory method wraps its request
 * struct in a TafRequest subclass bound to a fixed remote method name. When a request is sent,
 * buildRequest stores the struct under "req". parseResponse reads an int result code under the
 * empty key and the body under "rsp". The label call yields HomePageLabsRsp, while the home-page
 * call and the label-code call both yield NewsFlashMainAppRsp, each inside its own result class.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 资讯网络请求
 */
public final class NewsFlashRequestFactory {
    private final Context context;
    private final String servant;

    /**
     * Constructor
     *
     * @param context  上下文
     * @param servant  Servant
     */
    public NewsFlashRequestFactory(Context context, String servant) {
        // The application context outlives any single screen, so holding it here does not keep an
        // Activity alive. A null context throws at this call.
        this.context = context.getApplicationContext();
        this.servant = servant;
    }


    /**
     * 获取资讯标签内容请求
     *
     * @param req 请求参数
     * @return 请求 {@link HomePageLabsRequest}
     */
    public HomePageLabsRequest newGetHomePageLabsForAppRequest(GetHomePageLabsReq req) {
        return new HomePageLabsRequest(context, servant, req);
    }

    /**
     * 获取资讯首页内容请求
     *
     * @param req 请求参数
     * @return 请求 {@link NewsFlashAllRequest}
     */
    public NewsFlashAllRequest newGetNewsFlashAllForAppRequest(GetNewsFlashAllAppReq req) {
        // Like the other two factory methods, this only binds the shared context and servant to a
        // new request object; any number of requests can come from one factory.
        return new NewsFlashAllRequest(context, servant, req);
    }

    /**
     * 获取标签资讯内容请求
     *
     * @param req 请求参数
     * @return 请求 {@link NewsFlashByLabCodeArrayRequest}
     */
    public NewsFlashByLabCodeArrayRequest newGetNewsFlashByLabCodeArrayForAppRequest(GetNewsFlashByLabCodeArrayAppReq req) {
        return new NewsFlashByLabCodeArrayRequest(context, servant, req);
    }

    /**
     * 资讯内容响应1
     */
    public static final class HomePageLabsResult {
        public final int resultCode;
        public final HomePageLabsRsp response;

        public HomePageLabsResult(int resultCode, HomePageLabsRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }

    }

    /**
     * 资讯内容响应2
     */
    public static final class NewsFlashAllResult {
        public final int resultCode;
        public final NewsFlashMainAppRsp response;

        public NewsFlashAllResult(int resultCode, NewsFlashMainAppRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 资讯内容响应3
     */
    public static final class NewsFlashByLabCodeArrayResult {
        /**
         * It has the same shape as NewsFlashAllResult, but it is a distinct type, so a TafRequest
         * typed for one call's result cannot be confused with the other.
         */
        public final int resultCode;
        public final NewsFlashMainAppRsp response;

        public NewsFlashByLabCodeArrayResult(int resultCode, NewsFlashMainAppRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }


    /**
     * 获取资讯标签内容请求
     */
    public static final class HomePageLabsRequest extends TafRequest<HomePageLabsResult> {
        private final GetHomePageLabsReq request;

        public HomePageLabsRequest(Context context, String servant, GetHomePageLabsReq request) {
            // getHomePageLabsForApp is the remote method name; renaming it here changes which
            // server function is called.
            super(context, servant, "getHomePageLabsForApp");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public HomePageLabsResult parseResponse(WupPacket wupPacket) {
            // A reply with no "rsp" entry is read using the new HomePageLabsRsp passed as the
            // fallback argument, which also tells get which struct type to decode.
            return new HomePageLabsResult(wupPacket.get("", 0), wupPacket.get("rsp", new HomePageLabsRsp()));
        }
    }

    /**
     * 获取资讯首页内容请求
     */
    public static final class NewsFlashAllRequest extends TafRequest<NewsFlashAllResult> {
        private final GetNewsFlashAllAppReq request;

        public NewsFlashAllRequest(Context context, String servant, GetNewsFlashAllAppReq request) {
            // getNewsFlashAllForApp is the remote method name sent with the servant.
            super(context, servant, "getNewsFlashAllForApp");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public NewsFlashAllResult parseResponse(WupPacket wupPacket) {
            // The fallback body is a fresh NewsFlashMainAppRsp, the same struct type that the
            // label-code call below uses.
            return new NewsFlashAllResult(wupPacket.get("", 0), wupPacket.get("rsp", new NewsFlashMainAppRsp()));
        }
    }

    /**
     * 获取标签资讯内容请求
     */
    public static final class NewsFlashByLabCodeArrayRequest extends TafRequest<NewsFlashByLabCodeArrayResult> {
        private final GetNewsFlashByLabCodeArrayAppReq request;

        public NewsFlashByLabCodeArrayRequest(Context context, String servant, GetNewsFlashByLabCodeArrayAppReq request) {
            // getNewsFlashByLabCodeArrayForApp is the remote method name; the request struct
            // carries the label codes.
            super(context, servant, "getNewsFlashByLabCodeArrayForApp");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The key "req" must match the name the server reads the argument under, so it is the
            // same literal in every request class here.
            wupPacket.put("req", request);
        }

        @Override
        public NewsFlashByLabCodeArrayResult parseResponse(WupPacket wupPacket) {
            // Decodes into NewsFlashMainAppRsp just as NewsFlashAllRequest does, but it wraps the
            // body in NewsFlashByLabCodeArrayResult.
            return new NewsFlashByLabCodeArrayResult(wupPacket.get("", 0), wupPacket.get("rsp", new NewsFlashMainAppRsp()));
        }
    }
}
