/*
 * Builds login calls. A LoginClient holds an application context and an app key and hands both to
 * each LoginRequest it creates. The request puts its LoginReq into the outgoing packet under key
 * "i". It reads the reply back as a LoginResult that pairs the integer found under the empty key
 * with the LoginRsp found under "o".
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class LoginClient {

    private final Context context;
    private final String appKey;

    public LoginClient(Context context, String appKey) {
        // Keeps the application context rather than the caller's one, so the client does not hold
        // on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public LoginRequest newLoginRequest(LoginReq request) {
        return new LoginRequest(context, appKey, request);
    }

    public static final class LoginResult {
        public final int result;
        public final LoginRsp loginRsp;

        public LoginResult(int result, LoginRsp loginRsp) {
            this.result = result;
            this.loginRsp = loginRsp;
        }
    }

    public static final class LoginRequest extends TafRequest<LoginResult> {

        private final LoginReq request;

        public LoginRequest(Context context, String appKey, LoginReq request) {
            // The third argument, "login", is the remote function name that TafRequest is given
            // for this call.
            super(context, appKey, "login");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("i", request);
        }

        @Override
        public LoginResult parseResponse(WupPacket wupPacket) {
            // 0 and a fresh LoginRsp are passed as the second argument of each get, which also
            // fixes the type each value is read as.
            return new LoginResult(wupPacket.get("", 0), wupPacket.get("o", new LoginRsp()));
        }
    }
}
