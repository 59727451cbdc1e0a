/*
 * Builds TAF calls to the configuration service's "getConfig" function and wraps what comes back.
 * The agent keeps an application context and a servant name, and requestConfig binds them with an
 * HConfigReq into a new ConfigRequest. The overridden buildRequest puts the request under the key
 * "req". parseResponse reads the return code, defaulting to 0, and an HConfigRsp under "rsp", then
 * returns both as a ConfigResult.
 */
package com.velrodor.taf.protocol.Comm;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 配置服务的TAF请求工厂类
 */
public final class ConfigAgent {
    private final Context appContext;
    private final String servantName;

    public ConfigAgent(Context context, String servantName) {
        // Takes the application context so a request made later does not keep a shorter-lived
        // context, such as the one passed in, alive.
        this.appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    /**
     * Each call makes a new request object; the agent holds no per-call state, so one agent can
     * issue many requests.
     */
    public ConfigRequest requestConfig(HConfigReq req) {
        return new ConfigRequest(appContext, servantName, req);
    }

    public static final class ConfigResult {
        public final int ret;
        public final HConfigRsp rsp;

        public ConfigResult(int ret, HConfigRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class ConfigRequest extends TafRequest<ConfigResult> {
        private final HConfigReq req;

        public ConfigRequest(Context appContext, String servantName, HConfigReq req) {
            super(appContext, servantName, "getConfig");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public ConfigResult parseResponse(WupPacket wup) {
            int ret = wup.get("", 0);
            // A fresh HConfigRsp is the fallback and the decoding prototype for the "rsp" entry.
            HConfigRsp rsp = wup.get("rsp", new HConfigRsp());
            return new ConfigResult(ret, rsp);
        }
    }
}
