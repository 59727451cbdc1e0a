/*
 * Builds TAF calls to the "getStockDetailEventPrompts" function. sendRequest binds a
 * GetStockDetailEventPromptsReq to the stored application context and servant name in a new
 * PromptRequest. buildRequest puts it under the key "req". parseResponse pairs the return code,
 * defaulting to 0, with the GetStockDetailEventPromptsRsp read under "rsp" in a PromptResponse.
 */
package com.velrodor.taf.protocol.Gnn;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 个股事件提示服务（GnnAccessServer）的TAF请求工厂类
 */
public final class EventPromptAgent {
    private final Context appContext;
    private final String servantName;

    public EventPromptAgent(Context context, String servantName) {
        // Keeps only the application context, so later requests do not keep the passed-in context
        // alive.
        this.appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    public PromptRequest sendRequest(GetStockDetailEventPromptsReq req) {
        return new PromptRequest(appContext, servantName, req);
    }

    public static final class PromptResponse {
        public final int ret;
        public final GetStockDetailEventPromptsRsp rsp;

        public PromptResponse(int ret, GetStockDetailEventPromptsRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class PromptRequest extends TafRequest<PromptResponse> {
        private final GetStockDetailEventPromptsReq req;

        public PromptRequest(Context appContext, String servantName, GetStockDetailEventPromptsReq req) {
            super(appContext, servantName, "getStockDetailEventPrompts");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("req", req);
        }

        @Override
        public PromptResponse parseResponse(WupPacket wup) {
            // A new empty response object serves as the fallback and decoding prototype for "rsp"
            // on every call.
            return new PromptResponse(wup.get("", 0), wup.get("rsp", new GetStockDetailEventPromptsRsp()));
        }
    }
}
