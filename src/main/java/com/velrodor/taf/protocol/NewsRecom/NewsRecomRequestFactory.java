/*
 * Builds one request object per remote news-recommendation call, each bound to the application
 * context and app key the factory holds. Every call class hands its own remote function name to
 * TafRequest. In buildRequest it puts its request struct into the outgoing WupPacket under the key
 * req. In parseResponse it turns the reply packet into a small result object holding an int return
 * code and the typed response. The factory keeps no other state, so one instance can create any
 * number of calls.
 */
package com.velrodor.taf.protocol.NewsRecom;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.protocol.News.NewsContentReq;
import com.velrodor.taf.protocol.News.NewsContentRsp;
import com.velrodor.taf.protocol.News.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsListRsp;
import com.velrodor.taf.protocol.News.ResearchContentRsp;
import com.velrodor.taf.wup.WupPacket;

public final class NewsRecomRequestFactory {
    private final Context context;
    private final String appKey;

    public NewsRecomRequestFactory(Context context, String appKey) {
        // Keeps the application context instead of the one passed in, so a long-lived factory does
        // not pin a shorter-lived context such as an Activity; a null context throws here.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each factory method returns a new call that stores req by reference, so whatever req holds
     * when buildRequest runs is what goes into the packet.
     */
    public GetNewsContentCall newGetNewsContentRequest(NewsContentReq req) {
        return new GetNewsContentCall(this.context, this.appKey, req);
    }

    public GetResearchContentCall newGetResearchContentRequest(NewsContentReq req) {
        return new GetResearchContentCall(this.context, this.appKey, req);
    }

    public GetTGEditorNewsCall newGetTGEditorNewsRequest(NewsIdListReq req) {
        return new GetTGEditorNewsCall(this.context, this.appKey, req);
    }

    public GetUserRecomCall newGetUserRecomRequest(NewsIdListReq req) {
        return new GetUserRecomCall(this.context, this.appKey, req);
    }

    public NotifyUserOpCall newNotifyUserOpRequest(NotifyUserOpReq req) {
        return new NotifyUserOpCall(this.context, this.appKey, req);
    }

    public PullDynamicDataCall newPullDynamicDataRequest(PullDynamicDataReq req) {
        return new PullDynamicDataCall(this.context, this.appKey, req);
    }

    public static final class GetNewsContentCall extends TafRequest<NewsContentResult> {
        private final NewsContentReq request;

        public GetNewsContentCall(Context context, String appKey, NewsContentReq request) {
            // The third argument is the remote function name given to TafRequest; each call class
            // in this file passes a different one.
            super(context, appKey, "getNewsContent");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Only the request struct is added to the packet; buildRequest puts no other keys.
            packet.put("req", this.request);
        }

        /**
         * Reads two values from the reply: an Integer with 0 as the fallback, and the struct under
         * rsp with a new empty NewsContentRsp as the fallback, so neither result field is built
         * from a missing argument.
         */
        @Override
        public NewsContentResult parseResponse(WupPacket packet) {
            // The empty key carries the call's return code.
            return new NewsContentResult(packet.<Integer>get("", 0), packet.<NewsContentRsp>get("rsp", new NewsContentRsp()));
        }
    }

    /**
     * Plain holder with final fields; the response object itself stays mutable and is shared with
     * whoever reads the result.
     */
    public static final class NewsContentResult {
        public final int retCode;
        public final NewsContentRsp response;

        public NewsContentResult(int retCode, NewsContentRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    public static final class GetResearchContentCall extends TafRequest<ResearchContentResult> {
        private final NewsContentReq request;

        public GetResearchContentCall(Context context, String appKey, NewsContentReq request) {
            super(context, appKey, "getResearchContent");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public ResearchContentResult parseResponse(WupPacket packet) {
            // Same key layout as getNewsContent, but it decodes a ResearchContentRsp.
            return new ResearchContentResult(packet.<Integer>get("", 0), packet.<ResearchContentRsp>get("rsp", new ResearchContentRsp()));
        }
    }

    public static final class ResearchContentResult {
        public final int retCode;
        public final ResearchContentRsp response;

        public ResearchContentResult(int retCode, ResearchContentRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    public static final class GetTGEditorNewsCall extends TafRequest<NewsListResult> {
        private final NewsIdListReq request;

        public GetTGEditorNewsCall(Context context, String appKey, NewsIdListReq request) {
            super(context, appKey, "getTGEditorNews");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public NewsListResult parseResponse(WupPacket packet) {
            // The editor-news call reads its NewsListRsp under rsp.
            return new NewsListResult(packet.<Integer>get("", 0), packet.<NewsListRsp>get("rsp", new NewsListRsp()));
        }
    }

    public static final class NewsListResult {
        public final int retCode;
        public final NewsListRsp response;

        public NewsListResult(int retCode, NewsListRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    public static final class GetUserRecomCall extends TafRequest<UserRecomResult> {
        private final NewsIdListReq request;

        public GetUserRecomCall(Context context, String appKey, NewsIdListReq request) {
            super(context, appKey, "getUserRecom");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public UserRecomResult parseResponse(WupPacket packet) {
            // This call reads its NewsListRsp under res, not the rsp used by the content and
            // editor-news calls, so a parse line copied between calls needs its key checked.
            return new UserRecomResult(packet.<Integer>get("", 0), packet.<NewsListRsp>get("res", new NewsListRsp()));
        }
    }

    /**
     * Kept as its own class although its fields match NewsListResult, so the two calls return
     * distinct result types.
     */
    public static final class UserRecomResult {
        public final int retCode;
        public final NewsListRsp response;

        public UserRecomResult(int retCode, NewsListRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    /**
     * UserFocusRequestFactory nests a class of the same name that sends the same notifyUserOp
     * function with the same keys; the two are separate types and cannot be swapped for each
     * other.
     */
    public static final class NotifyUserOpCall extends TafRequest<NotifyUserOpResult> {
        private final NotifyUserOpReq request;

        public NotifyUserOpCall(Context context, String appKey, NotifyUserOpReq request) {
            super(context, appKey, "notifyUserOp");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public NotifyUserOpResult parseResponse(WupPacket packet) {
            // The notify reply is read under res, with an empty NotifyUserOpRes as the fallback.
            return new NotifyUserOpResult(packet.<Integer>get("", 0), packet.<NotifyUserOpRes>get("res", new NotifyUserOpRes()));
        }
    }

    public static final class NotifyUserOpResult {
        public final int retCode;
        public final NotifyUserOpRes response;

        public NotifyUserOpResult(int retCode, NotifyUserOpRes response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    public static final class PullDynamicDataCall extends TafRequest<PullDynamicDataResult> {
        private final PullDynamicDataReq request;

        public PullDynamicDataCall(Context context, String appKey, PullDynamicDataReq request) {
            super(context, appKey, "pullDynamicData");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public PullDynamicDataResult parseResponse(WupPacket packet) {
            // Dynamic data comes back under rsp, like the content calls.
            return new PullDynamicDataResult(packet.<Integer>get("", 0), packet.<PullDynamicDataRsp>get("rsp", new PullDynamicDataRsp()));
        }
    }

    public static final class PullDynamicDataResult {
        public final int retCode;
        public final PullDynamicDataRsp response;

        public PullDynamicDataResult(int retCode, PullDynamicDataRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }
}
