/*
 * Builds requests for the getUserMsgEx call: UserMsgAgent keeps an application Context and a
 * servant name and hands them, with a GetUserMsgExReq, to a new UserMsgRequest. That request puts
 * the body into the WUP packet under "req". On reply it reads a return code and the
 * GetUsrGroupMsgRsp stored under "rsp" into a UserMsgRsp.
 */
package com.velrodor.taf.protocol.SA;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 用户自选股消息服务（sadata_app）的TAF请求工厂类
 */
public final class UserMsgAgent {
    private final Context appContext;
    private final String servantName;

    public UserMsgAgent(Context context, String servantName) {
        // The application Context is kept instead of the one passed in, so the agent does not hold
        // a shorter-lived Context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    public UserMsgRequest sendRequest(GetUserMsgExReq req) {
        return new UserMsgRequest(appContext, servantName, req);
    }

    public static final class UserMsgRsp {
        public final int code;
        public final GetUsrGroupMsgRsp rsp;

        public UserMsgRsp(int code, GetUsrGroupMsgRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class UserMsgRequest extends TafRequest<UserMsgRsp> {
        private final GetUserMsgExReq req;

        public UserMsgRequest(Context appContext, String servantName, GetUserMsgExReq req) {
            super(appContext, servantName, "getUserMsgEx");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public UserMsgRsp parseResponse(WupPacket wup) {
            return new UserMsgRsp(wup.get("", 0), wup.get("rsp", new GetUsrGroupMsgRsp()));
        }
    }
}
