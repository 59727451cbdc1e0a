/*
 * Builds request objects for the remote "getToken" and "disableToken" calls, along with the result
 * holders they decode. The factory keeps one application context and app key and hands both, with
 * the caller's payload, to every request it creates. Each request puts its payload under "stReq"
 * in buildRequest. Its parseResponse reads an int from the empty key and the reply struct from
 * "stRsp", and wraps both in an immutable response pair.
 */
package com.velrodor.taf.protocol.Push;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 注册及取消注册Token的接口工厂.
 * 
 */
public final class RegisterTokenRequestFactory {
    /**
     * Application Context.
     */
    private final Context appContext;
    /**
     * APP Key.
     */
    private final String appKey;

    /**
     * 构造器.
     * 
     * @param context 上下文.
     * @param appKey APP Key.
     */
    public RegisterTokenRequestFactory(Context context, String appKey) {
        // Keeping the application context rather than the one passed in stops the factory from
        // holding a shorter-lived context such as an Activity; a null context throws
        // NullPointerException here.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 创建注册Token的接口.
     * 
     * @param request 请求数据.
     * @return {@link RegisterTokenRequest} 注册Token的接口.
     */
    public RegisterTokenRequest newGetTokenRequest(RegisterTokenReq request) {
        return new RegisterTokenRequest(appContext, appKey, request);
    }

    /**
     * 创建取消注册Token的接口.
     * 
     * @param request 请求数据.
     * @return {@link UnregisterTokenRequest} 取消注册Token的接口.
     */
    public UnregisterTokenRequest newDisableTokenRequest(UnregisterTokenReq request) {
        return new UnregisterTokenRequest(appContext, appKey, request);
    }

    public static final class RegisterTokenRequest extends TafRequest<RegisterTokenResponse> {
        private final RegisterTokenReq request;

        public RegisterTokenRequest(Context context, String appKey, RegisterTokenReq request) {
            // The third argument names the remote operation and differs from the factory method
            // name newGetTokenRequest, so search by this string when tracing calls.
            super(context, appKey, "getToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public RegisterTokenResponse parseResponse(WupPacket rsp) {
            // The second argument of each get supplies the expected value type: 0 for the int
            // under the empty key and a new RegisterTokenRsp under "stRsp".
            return new RegisterTokenResponse(rsp.get("", 0), rsp.get("stRsp", new RegisterTokenRsp()));
        }
    }

    public static final class RegisterTokenResponse {
        public final int ret;
        public final RegisterTokenRsp rsp;

        public RegisterTokenResponse(int ret, RegisterTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class UnregisterTokenRequest extends TafRequest<UnregisterTokenResponse> {
        private final UnregisterTokenReq request;

        public UnregisterTokenRequest(Context context, String appKey, UnregisterTokenReq request) {
            // Same layout as RegisterTokenRequest; only the operation name and the payload and
            // reply types differ.
            super(context, appKey, "disableToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public UnregisterTokenResponse parseResponse(WupPacket rsp) {
            return new UnregisterTokenResponse(rsp.get("", 0), rsp.get("stRsp", new UnregisterTokenRsp()));
        }
    }

    public static final class UnregisterTokenResponse {
        public final int ret;
        public final UnregisterTokenRsp rsp;

        public UnregisterTokenResponse(int ret, UnregisterTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
