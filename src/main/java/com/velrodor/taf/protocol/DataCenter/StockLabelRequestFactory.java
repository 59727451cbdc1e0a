/*
 * Builds the two stock-label remote calls over one servant: labels for a single stock and labels
 * for several stocks in one batch. The factory stores an application context and a servant name
 * and binds them to each new request. When a request is sent, buildRequest writes its struct under
 * "req". parseResponse reads an int result code under the empty key and a typed body under "rsp",
 * then wraps both in the matching result class.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 个股标签网络请求
 */
public final class StockLabelRequestFactory {
    private final Context context;
    private final String servant;

    /**
     * Constructor
     *
     * @param context  上下文
     * @param servant  Servant
     */
    public StockLabelRequestFactory(Context context, String servant) {
        // Holding the application context keeps the factory from pinning an Activity; a null
        // context throws here.
        this.context = context.getApplicationContext();
        this.servant = servant;
    }


    /**
     * 获取单支股票标签
     *
     * @param req 请求参数
     * @return 请求 {@link StockLabelRequest}
     */
    public StockLabelRequest newGetStockLabelRequest(StockLabelReq req) {
        return new StockLabelRequest(context, servant, req);
    }

    /**
     * 获取多支股票标签
     *
     * @param req 请求参数
     * @return 请求 {@link StockLabelBatchRequest}
     */
    public StockLabelBatchRequest newGetStockLabelBatchRequest(StockLabelBatchReq req) {
        // The batch call sends one StockLabelBatchReq for several stocks instead of repeating the
        // single-stock call.
        return new StockLabelBatchRequest(context, servant, req);
    }

    /**
     * 个股标签响应1
     */
    public static final class StockLabelResult {
        public final int resultCode;
        public final StockLabelRsp response;

        public StockLabelResult(int resultCode, StockLabelRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }

    }

    /**
     * 个股标签响应2
     */
    public static final class StockLabelBatchResult {
        public final int resultCode;
        public final StockLabelBatchRsp response;

        public StockLabelBatchResult(int resultCode, StockLabelBatchRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }


    /**
     * 获取单支股票标签
     */
    public static final class StockLabelRequest extends TafRequest<StockLabelResult> {
        private final StockLabelReq request;

        public StockLabelRequest(Context context, String servant, StockLabelReq request) {
            // getStockLabel is the remote method name sent alongside the servant.
            super(context, servant, "getStockLabel");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public StockLabelResult parseResponse(WupPacket wupPacket) {
            // A new StockLabelRsp is the fallback argument for "rsp" and also selects the struct
            // type decoded.
            return new StockLabelResult(wupPacket.get("", 0), wupPacket.get("rsp", new StockLabelRsp()));
        }
    }

    /**
     * 获取多支股票标签
     */
    public static final class StockLabelBatchRequest extends TafRequest<StockLabelBatchResult> {
        private final StockLabelBatchReq request;

        public StockLabelBatchRequest(Context context, String servant, StockLabelBatchReq request) {
            // getStockLabelBatch is the remote method name for the batch variant.
            super(context, servant, "getStockLabelBatch");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public StockLabelBatchResult parseResponse(WupPacket wupPacket) {
            // Decodes into StockLabelBatchRsp, a different type from the single-stock body, and
            // wraps it in StockLabelBatchResult.
            return new StockLabelBatchResult(wupPacket.get("", 0), wupPacket.get("rsp", new StockLabelBatchRsp()));
        }
    }
}
