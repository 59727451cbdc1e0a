/*
 * Creates the three user-focus calls: adding a focus item, fetching the user's focus data and
 * reporting a user operation, each bound to the application context and app key the factory keeps.
 * Each call puts its request struct under req. Each parser returns an Integer with 0 as the
 * fallback, together with the response struct, read under rsp for addFocusItem and under res for
 * the other two.
 */
package com.velrodor.taf.protocol.NewsRecom;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class UserFocusRequestFactory {
    private final Context context;
    private final String appKey;

    public UserFocusRequestFactory(Context context, String appKey) {
        // Stores the application context so the factory does not hold on to a shorter-lived
        // context; a null context throws here.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public AddFocusItemCall newAddFocusItemRequest(UserAddFocusReq req) {
        return new AddFocusItemCall(this.context, this.appKey, req);
    }

    public GetUserFocusCall newGetUserFocusRequest(UserFocusReq req) {
        return new GetUserFocusCall(this.context, this.appKey, req);
    }

    /**
     * Returns the NotifyUserOpCall nested in this factory, not the one in NewsRecomRequestFactory,
     * although both send notifyUserOp with the same packet keys.
     */
    public NotifyUserOpCall newNotifyUserOpRequest(NotifyUserOpReq req) {
        return new NotifyUserOpCall(this.context, this.appKey, req);
    }

    public static final class AddFocusItemCall extends TafRequest<AddFocusItemResult> {
        private final UserAddFocusReq request;

        public AddFocusItemCall(Context context, String appKey, UserAddFocusReq request) {
            super(context, appKey, "addFocusItem");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The request is stored by reference, so later changes to it before this runs are what
            // get sent.
            packet.put("req", this.request);
        }

        @Override
        public AddFocusItemResult parseResponse(WupPacket packet) {
            // The empty key carries the call's return code.
            return new AddFocusItemResult(packet.<Integer>get("", 0), packet.<UserAddFocusRsp>get("rsp", new UserAddFocusRsp()));
        }
    }

    public static final class AddFocusItemResult {
        public final int retCode;
        public final UserAddFocusRsp response;

        public AddFocusItemResult(int retCode, UserAddFocusRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    public static final class GetUserFocusCall extends TafRequest<GetUserFocusResult> {
        private final UserFocusReq request;

        public GetUserFocusCall(Context context, String appKey, UserFocusReq request) {
            super(context, appKey, "getUserFocus");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", this.request);
        }

        @Override
        public GetUserFocusResult parseResponse(WupPacket packet) {
            // The focus list is read under res, unlike addFocusItem, which uses rsp; an empty
            // UserFocusRsp is the fallback.
            return new GetUserFocusResult(packet.<Integer>get("", 0), packet.<UserFocusRsp>get("res", new UserFocusRsp()));
        }
    }

    public static final class GetUserFocusResult {
        public final int retCode;
        public final UserFocusRsp response;

        public GetUserFocusResult(int retCode, UserFocusRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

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
            // Reads under res with an empty NotifyUserOpRes as the fallback, the same as the other
            // factory's notify call.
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
}
