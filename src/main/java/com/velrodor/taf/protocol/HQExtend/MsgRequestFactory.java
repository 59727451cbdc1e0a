/*
 * Builds typed network requests for three remote calls, each pairing a request struct from this
 * package with a response struct. The factory keeps an application context and an app key and
 * passes them, with a fixed function name, into each TafRequest subclass. In buildRequest each
 * request puts its struct into the packet under stReq, and parseResponse reads an int result code
 * stored under the empty key plus the response struct under stRsp, wrapping both in an immutable
 * holder.
 */
package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class MsgRequestFactory {
    private final Context appContext;
    private final String appKey;

    public MsgRequestFactory(Context context, String appKey) {
        // Keeping the application context rather than the one passed in means a long-lived factory
        // does not hold an Activity; context must be non-null.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 获取个股排序消息
     */
    public StockSortMsgRequest newGetStockSortMsgRequest(HGetStockSortMsgReq req) {
        return new StockSortMsgRequest(appContext, appKey, req);
    }

    public static final class StockSortMsgRequest extends TafRequest<StockSortMsgResponse> {
        private final HGetStockSortMsgReq request;

        public StockSortMsgRequest(Context context, String appKey, HGetStockSortMsgReq request) {
            // getStockSortMsg is the function name given to the base request; the three request
            // classes differ only in this name and in their struct types.
            super(context, appKey, "getStockSortMsg");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // stReq is the key the request struct is packed under; parseResponse looks for the
            // reply under stRsp.
            wupPacket.put("stReq", request);
        }

        @Override
        public StockSortMsgResponse parseResponse(WupPacket wupPacket) {
            // The result code sits under the empty-string key; 0 here and the new empty response
            // on the next line are the values handed to get with each key, and they fix the types
            // being read.
            int resultCode = wupPacket.get("", 0);
            HGetStockSortMsgRsp rsp = wupPacket.get("stRsp", new HGetStockSortMsgRsp());
            return new StockSortMsgResponse(resultCode, rsp);
        }
    }

    /**
     * Immutable pair of the numeric result code and the decoded body, built by parseResponse.
     */
    public static final class StockSortMsgResponse {
        public final int resultCode;
        public final HGetStockSortMsgRsp response;

        public StockSortMsgResponse(int resultCode, HGetStockSortMsgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取用户消息
     */
    public UserMsgRequest newGetUserMsgRequest(HGetUserMsgReq req) {
        return new UserMsgRequest(appContext, appKey, req);
    }

    public static final class UserMsgRequest extends TafRequest<UserMsgResponse> {
        private final HGetUserMsgReq request;

        public UserMsgRequest(Context context, String appKey, HGetUserMsgReq request) {
            // Same packet layout as the stock-sort request; only the function name and the struct
            // types change.
            super(context, appKey, "getUserMsg");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public UserMsgResponse parseResponse(WupPacket wupPacket) {
            int resultCode = wupPacket.get("", 0);
            HGetUserMsgRsp rsp = wupPacket.get("stRsp", new HGetUserMsgRsp());
            return new UserMsgResponse(resultCode, rsp);
        }
    }

    public static final class UserMsgResponse {
        public final int resultCode;
        public final HGetUserMsgRsp response;

        public UserMsgResponse(int resultCode, HGetUserMsgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取用户个股消息
     */
    public UserStockMsgRequest newGetUserStockMsgRequest(HGetUserStockMsgReq req) {
        return new UserStockMsgRequest(appContext, appKey, req);
    }

    public static final class UserStockMsgRequest extends TafRequest<UserStockMsgResponse> {
        private final HGetUserStockMsgReq request;

        public UserStockMsgRequest(Context context, String appKey, HGetUserStockMsgReq request) {
            super(context, appKey, "getUserStockMsg");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public UserStockMsgResponse parseResponse(WupPacket wupPacket) {
            int resultCode = wupPacket.get("", 0);
            // The user stock call decodes into HGetUserMsgRsp, the same body type as getUserMsg,
            // so both results carry an array of HUserMsg.
            HGetUserMsgRsp rsp = wupPacket.get("stRsp", new HGetUserMsgRsp());
            return new UserStockMsgResponse(resultCode, rsp);
        }
    }

    /**
     * Result holder for the user stock call, typed on HGetUserMsgRsp like UserMsgResponse.
     */
    public static final class UserStockMsgResponse {
        public final int resultCode;
        public final HGetUserMsgRsp response;

        public UserStockMsgResponse(int resultCode, HGetUserMsgRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}
