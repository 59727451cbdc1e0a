/*
 * Builds TAF requests for four AppConfig operations and turns their replies into typed results.
 * The factory keeps the application context and a servant name. Each newGet method passes both,
 * with the caller's request struct, to a request subclass whose super call fixes the operation
 * name. In buildRequest each subclass puts its struct into the packet under "req". In
 * parseResponse it reads back an int return code and a response struct under "rsp", then pairs
 * them in an immutable result object. The four request/result pairs differ only in their types and
 * operation name.
 */
package com.velrodor.taf.protocol.AppConfig;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * AppConfig的TAF请求工厂类
 *
 */
public final class AppConfigRequestFactory {
    private final Context appContext;
    private final String servantName;

    public AppConfigRequestFactory(Context context, String servantName) {
        // getApplicationContext gives the process-wide context, so the factory does not keep an
        // Activity or other short-lived context alive. A null context throws NullPointerException
        // here.
        this.appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    /**
     * Each call makes a new request object. The request keeps req by reference and does not copy
     * it.
     */
    public FeatureInfoRequest newGetFeatureInfoRequest(FeatureInfoReq req) {
        return new FeatureInfoRequest(appContext, servantName, req);
    }

    public MessageInfoRequest newGetMessageInfoRequest(MessageInfoReq req) {
        return new MessageInfoRequest(appContext, servantName, req);
    }

    public NoticeInfoRequest newGetNoticeInfoRequest(NoticeInfoReq req) {
        return new NoticeInfoRequest(appContext, servantName, req);
    }

    public OtherInfoRequest newGetOtherInfoRequest(OtherInfoReq req) {
        return new OtherInfoRequest(appContext, servantName, req);
    }

    /**
     * Holds the return code and response struct of one reply. Both fields are final and set once
     * in the constructor.
     */
    public static final class FeatureInfoResult {
        public final int ret;
        public final FeatureInfoRsp rsp;

        public FeatureInfoResult(int ret, FeatureInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class FeatureInfoRequest extends TafRequest<FeatureInfoResult> {
        private final FeatureInfoReq req;

        public FeatureInfoRequest(Context appContext, String servantName, FeatureInfoReq req) {
            // The third super argument is the operation name, and each request class passes its
            // own fixed name.
            super(appContext, servantName, "getFeatureInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            // The struct goes into the packet under the key "req", the same key in all four
            // request classes.
            wup.put("req", req);
        }

        @Override
        public FeatureInfoResult parseResponse(WupPacket wup) {
            // The return code is read with 0 as the second argument. The response is read with a
            // newly made FeatureInfoRsp, so no response instance is shared between parses.
            int ret = wup.get("", 0);
            FeatureInfoRsp rsp = wup.get("rsp", new FeatureInfoRsp());
            return new FeatureInfoResult(ret, rsp);
        }
    }

    public static final class MessageInfoResult {
        public final int ret;
        public final MessageInfoRsp rsp;

        public MessageInfoResult(int ret, MessageInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Same shape as FeatureInfoRequest, bound to "getMessageInfo" and the MessageInfo request and
     * response structs.
     */
    public static final class MessageInfoRequest extends TafRequest<MessageInfoResult> {
        private final MessageInfoReq req;

        public MessageInfoRequest(Context appContext, String servantName, MessageInfoReq req) {
            super(appContext, servantName, "getMessageInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public MessageInfoResult parseResponse(WupPacket wup) {
            int ret = wup.get("", 0);
            MessageInfoRsp rsp = wup.get("rsp", new MessageInfoRsp());
            return new MessageInfoResult(ret, rsp);
        }
    }

    public static final class NoticeInfoResult {
        public final int ret;
        public final NoticeInfoRsp rsp;

        public NoticeInfoResult(int ret, NoticeInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Same shape as FeatureInfoRequest, bound to "getNoticeInfo" and the NoticeInfo structs.
     */
    public static final class NoticeInfoRequest extends TafRequest<NoticeInfoResult> {
        private final NoticeInfoReq req;

        public NoticeInfoRequest(Context appContext, String servantName, NoticeInfoReq req) {
            super(appContext, servantName, "getNoticeInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public NoticeInfoResult parseResponse(WupPacket wup) {
            int ret = wup.get("", 0);
            NoticeInfoRsp rsp = wup.get("rsp", new NoticeInfoRsp());
            return new NoticeInfoResult(ret, rsp);
        }
    }

    public static final class OtherInfoResult {
        public final int ret;
        public final OtherInfoRsp rsp;

        public OtherInfoResult(int ret, OtherInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Same shape as FeatureInfoRequest, bound to "getOtherInfo" and the OtherInfo structs.
     */
    public static final class OtherInfoRequest extends TafRequest<OtherInfoResult> {
        private final OtherInfoReq req;

        public OtherInfoRequest(Context appContext, String servantName, OtherInfoReq req) {
            super(appContext, servantName, "getOtherInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public OtherInfoResult parseResponse(WupPacket wup) {
            int ret = wup.get("", 0);
            OtherInfoRsp rsp = wup.get("rsp", new OtherInfoRsp());
            return new OtherInfoResult(ret, rsp);
        }
    }
}
