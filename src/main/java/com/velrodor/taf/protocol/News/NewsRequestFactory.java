/*
 * Builds one typed request object per remote news operation, each bound to the application context
 * and service key captured when the factory is made. Every nested request class passes its own
 * fixed operation name to the TafRequest constructor and keeps the caller's request struct. Its
 * buildRequest writes that struct under the key "req". Its parseResponse reads an int result code
 * with 0 as the second argument of get, plus a body under "rsp" with a newly built empty struct as
 * the second argument. A matching response holder pairs those two values. Several operations share
 * input or output types, so the chosen factory method alone decides which operation name goes out.
 */
package com.velrodor.taf.protocol.News;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Holds only the two shared settings; each factory method builds a new request object on every
 * call and keeps no reference to it.
 */
public final class NewsRequestFactory {
    private final Context appContext;
    private final String serviceKey;

    public NewsRequestFactory(Context context, String serviceKey) {
        // Keeping the application context rather than the one passed in stops a long-lived factory
        // from holding a short-lived context such as an Activity; a null context throws
        // NullPointerException here.
        appContext = context.getApplicationContext();
        // Stored as given with no null or format check and handed unchanged to every request this
        // factory builds.
        this.serviceKey = serviceKey;
    }

    public AllListRequest newGetAllListRequest(NewsReq request) {
        return new AllListRequest(appContext, serviceKey, request);
    }

    public BannerListRequest newGetBannerListRequest(NewsBannerReq request) {
        return new BannerListRequest(appContext, serviceKey, request);
    }

    /**
     * getBriefList, getColumnBriefList, getIdList and getLiveList all take NewsIdListReq, so the
     * same struct can be sent to any of them and only this choice of method changes the operation.
     */
    public BriefListRequest newGetBriefListRequest(NewsIdListReq request) {
        return new BriefListRequest(appContext, serviceKey, request);
    }

    public ColumnBriefListRequest newGetColumnBriefListRequest(NewsIdListReq request) {
        return new ColumnBriefListRequest(appContext, serviceKey, request);
    }

    public ColumnInfoRequest newGetColumnInfoRequest(ColumnInfoReq request) {
        return new ColumnInfoRequest(appContext, serviceKey, request);
    }

    public IdListRequest newGetIdListRequest(NewsIdListReq request) {
        return new IdListRequest(appContext, serviceKey, request);
    }

    public LiveListRequest newGetLiveListRequest(NewsIdListReq request) {
        return new LiveListRequest(appContext, serviceKey, request);
    }

    /**
     * Takes the same NewsContentReq as newGetResearchNewsContentRequest, but the two decode into
     * different response types.
     */
    public NewsContentRequest newGetNewsContentRequest(NewsContentReq request) {
        return new NewsContentRequest(appContext, serviceKey, request);
    }

    public NewsListRequest newGetNewsListRequest(NewsListReq request) {
        return new NewsListRequest(appContext, serviceKey, request);
    }

    public ResearchNewsContentRequest newGetResearchNewsContentRequest(NewsContentReq request) {
        return new ResearchNewsContentRequest(appContext, serviceKey, request);
    }

    /**
     * The lower-case type name stocksNewsReq is the struct's real class name; it wraps a
     * NewsIdListReq together with a stock list.
     */
    public StocksNewsRequest newGetStocksNewsRequest(stocksNewsReq request) {
        return new StocksNewsRequest(appContext, serviceKey, request);
    }

    /**
     * Each request class repeats this shape: a fixed operation name, one stored struct, and the
     * pair of overrides that TafRequest calls to fill and decode a WupPacket.
     */
    public static final class AllListRequest extends TafRequest<AllListResponse> {
        private final NewsReq request;

        public AllListRequest(Context context, String serviceKey, NewsReq request) {
            // The third argument is the operation name; each nested class passes its own literal,
            // so a copied class that keeps the old literal would send the old operation.
            super(context, serviceKey, "getAllList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // No null check is made here; the stored struct goes to put as is under "req".
            packet.put("req", request);
        }

        @Override
        public AllListResponse parseResponse(WupPacket packet) {
            // A new empty NewsRsp is built on every parse as the second argument of get, so two
            // parsed responses never share that object.
            return new AllListResponse(packet.get("", 0), packet.get("rsp", new NewsRsp()));
        }
    }

    /**
     * The fields are final, but only the references are fixed; the struct is not copied, so
     * changes made to it are visible to every holder of this response.
     */
    public static final class AllListResponse {
        public final int resultCode;
        public final NewsRsp response;

        public AllListResponse(int resultCode, NewsRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class BannerListRequest extends TafRequest<BannerListResponse> {
        private final NewsBannerReq request;

        public BannerListRequest(Context context, String serviceKey, NewsBannerReq request) {
            super(context, serviceKey, "getBannerList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public BannerListResponse parseResponse(WupPacket packet) {
            // The banner body decodes into NewsBannerRsp, a type that no other operation here
            // uses.
            return new BannerListResponse(packet.get("", 0), packet.get("rsp", new NewsBannerRsp()));
        }
    }

    public static final class BannerListResponse {
        public final int resultCode;
        public final NewsBannerRsp response;

        public BannerListResponse(int resultCode, NewsBannerRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class BriefListRequest extends TafRequest<BriefListResponse> {
        private final NewsIdListReq request;

        public BriefListRequest(Context context, String serviceKey, NewsIdListReq request) {
            super(context, serviceKey, "getBriefList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public BriefListResponse parseResponse(WupPacket packet) {
            // Decodes into NewsListRsp, the same type as getColumnBriefList and getNewsList, so
            // one handler can serve all three lists.
            return new BriefListResponse(packet.get("", 0), packet.get("rsp", new NewsListRsp()));
        }
    }

    public static final class BriefListResponse {
        public final int resultCode;
        public final NewsListRsp response;

        public BriefListResponse(int resultCode, NewsListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ColumnBriefListRequest extends TafRequest<ColumnBriefListResponse> {
        private final NewsIdListReq request;

        public ColumnBriefListRequest(Context context, String serviceKey, NewsIdListReq request) {
            super(context, serviceKey, "getColumnBriefList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ColumnBriefListResponse parseResponse(WupPacket packet) {
            return new ColumnBriefListResponse(packet.get("", 0), packet.get("rsp", new NewsListRsp()));
        }
    }

    public static final class ColumnBriefListResponse {
        public final int resultCode;
        public final NewsListRsp response;

        public ColumnBriefListResponse(int resultCode, NewsListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ColumnInfoRequest extends TafRequest<ColumnInfoResponse> {
        private final ColumnInfoReq request;

        public ColumnInfoRequest(Context context, String serviceKey, ColumnInfoReq request) {
            super(context, serviceKey, "getColumnInfo");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ColumnInfoResponse parseResponse(WupPacket packet) {
            // getColumnInfo is the only operation that takes ColumnInfoReq and returns
            // ColumnInfoRsp.
            return new ColumnInfoResponse(packet.get("", 0), packet.get("rsp", new ColumnInfoRsp()));
        }
    }

    public static final class ColumnInfoResponse {
        public final int resultCode;
        public final ColumnInfoRsp response;

        public ColumnInfoResponse(int resultCode, ColumnInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class IdListRequest extends TafRequest<IdListResponse> {
        private final NewsIdListReq request;

        public IdListRequest(Context context, String serviceKey, NewsIdListReq request) {
            super(context, serviceKey, "getIdList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public IdListResponse parseResponse(WupPacket packet) {
            // Decodes into NewsIdListRsp, the same body type that getStocksNews returns.
            return new IdListResponse(packet.get("", 0), packet.get("rsp", new NewsIdListRsp()));
        }
    }

    public static final class IdListResponse {
        public final int resultCode;
        public final NewsIdListRsp response;

        public IdListResponse(int resultCode, NewsIdListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class LiveListRequest extends TafRequest<LiveListResponse> {
        private final NewsIdListReq request;

        public LiveListRequest(Context context, String serviceKey, NewsIdListReq request) {
            super(context, serviceKey, "getLiveList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public LiveListResponse parseResponse(WupPacket packet) {
            // Takes NewsIdListReq like the brief and ID lists, but decodes into LiveListRsp rather
            // than a news list type.
            return new LiveListResponse(packet.get("", 0), packet.get("rsp", new LiveListRsp()));
        }
    }

    public static final class LiveListResponse {
        public final int resultCode;
        public final LiveListRsp response;

        public LiveListResponse(int resultCode, LiveListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class NewsContentRequest extends TafRequest<NewsContentResponse> {
        private final NewsContentReq request;

        public NewsContentRequest(Context context, String serviceKey, NewsContentReq request) {
            super(context, serviceKey, "getNewsContent");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsContentResponse parseResponse(WupPacket packet) {
            return new NewsContentResponse(packet.get("", 0), packet.get("rsp", new NewsContentRsp()));
        }
    }

    public static final class NewsContentResponse {
        public final int resultCode;
        public final NewsContentRsp response;

        public NewsContentResponse(int resultCode, NewsContentRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class NewsListRequest extends TafRequest<NewsListResponse> {
        private final NewsListReq request;

        public NewsListRequest(Context context, String serviceKey, NewsListReq request) {
            super(context, serviceKey, "getNewsList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsListResponse parseResponse(WupPacket packet) {
            // Here the input is NewsListReq, while getBriefList and getColumnBriefList send
            // NewsIdListReq and get back the same NewsListRsp.
            return new NewsListResponse(packet.get("", 0), packet.get("rsp", new NewsListRsp()));
        }
    }

    public static final class NewsListResponse {
        public final int resultCode;
        public final NewsListRsp response;

        public NewsListResponse(int resultCode, NewsListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ResearchNewsContentRequest extends TafRequest<ResearchNewsContentResponse> {
        private final NewsContentReq request;

        public ResearchNewsContentRequest(Context context, String serviceKey, NewsContentReq request) {
            super(context, serviceKey, "getResearchNewsContent");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ResearchNewsContentResponse parseResponse(WupPacket packet) {
            // Decodes into ResearchContentRsp, not NewsContentRsp, even though its input type
            // matches getNewsContent.
            return new ResearchNewsContentResponse(packet.get("", 0), packet.get("rsp", new ResearchContentRsp()));
        }
    }

    public static final class ResearchNewsContentResponse {
        public final int resultCode;
        public final ResearchContentRsp response;

        public ResearchNewsContentResponse(int resultCode, ResearchContentRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StocksNewsRequest extends TafRequest<StocksNewsResponse> {
        private final stocksNewsReq request;

        public StocksNewsRequest(Context context, String serviceKey, stocksNewsReq request) {
            super(context, serviceKey, "getStocksNews");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public StocksNewsResponse parseResponse(WupPacket packet) {
            // Returns NewsIdListRsp like getIdList, even though its input is the wider
            // stocksNewsReq.
            return new StocksNewsResponse(packet.get("", 0), packet.get("rsp", new NewsIdListRsp()));
        }
    }

    public static final class StocksNewsResponse {
        public final int resultCode;
        public final NewsIdListRsp response;

        public StocksNewsResponse(int resultCode, NewsIdListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}
