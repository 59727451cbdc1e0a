/*
 * Builds typed remote-call requests for order operations, each bound to the same application
 * context and app key. Each factory method wraps a caller-supplied request struct in a nested
 * TafRequest subclass, which passes one operation name string to its superclass. In buildRequest
 * the struct goes into the packet under the key "req". In parseResponse an int code and a response
 * struct read under "rsp" are wrapped in a small immutable result object. Several operations share
 * request or response types, so the name string is the main thing that tells them apart.
 */
package com.velrodor.taf.protocol.Order;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Has no state beyond the two final fields set in the constructor, so calls to its methods do not
 * affect each other, and each call returns a new request object.
 */
public final class OrderRequestFactory {
    /**
     * Passed unchanged to every request this factory creates, together with appContext.
     */
    private final String appKey;
    private final Context appContext;

    public OrderRequestFactory(Context context, String appKey) {
        // Keeps the application context instead of the one passed in, so an Activity given here is
        // not held by the factory or its requests; a null context fails here with a
        // NullPointerException.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 创建AdvancedQueryUserOrder请求
     */
    public AdvancedQueryUserOrderRequest newAdvancedQueryUserOrderRequest(AdvancedQueryUserOrderReq req) {
        return new AdvancedQueryUserOrderRequest(appContext, appKey, req);
    }

    /**
     * The matching result wraps CommonRsp rather than a close-specific response type.
     */
    public CloseOrderRequest newCloseOrderRequest(CloseOrderReq req) {
        return new CloseOrderRequest(appContext, appKey, req);
    }

    /**
     * Takes the same CreateOrderReq type as newCreateOrderRequest and newEtgCreateOrderRequest;
     * only the operation name given to the superclass differs.
     */
    public CreateAndOpenFreeRequest newCreateAndOpenFreeRequest(CreateOrderReq req) {
        return new CreateAndOpenFreeRequest(appContext, appKey, req);
    }

    public CreateOrderRequest newCreateOrderRequest(CreateOrderReq req) {
        return new CreateOrderRequest(appContext, appKey, req);
    }

    public EtgCreateOrderRequest newEtgCreateOrderRequest(CreateOrderReq req) {
        return new EtgCreateOrderRequest(appContext, appKey, req);
    }

    /**
     * The method is named EtgRefundOrder while the request and result types are named ETGRefund;
     * the string it ends up using is "etgRefundOrder".
     */
    public ETGRefundRequest newEtgRefundOrderRequest(ETGRefundReq req) {
        return new ETGRefundRequest(appContext, appKey, req);
    }

    public GetOrderRequest newGetOrderRequest(GetOrderReq req) {
        return new GetOrderRequest(appContext, appKey, req);
    }

    public GetOrderBatchRequest newGetOrderBatchRequest(GetOrderBatchReq req) {
        return new GetOrderBatchRequest(appContext, appKey, req);
    }

    public GetUserOrderRequest newGetUserOrderRequest(GetUserOrderReq req) {
        return new GetUserOrderRequest(appContext, appKey, req);
    }

    public GetUserOrderCountRequest newGetUserOrderCountRequest(GetUserOrderCountReq req) {
        return new GetUserOrderCountRequest(appContext, appKey, req);
    }

    /**
     * The V2 variant has its own request and response types and uses "getUserOrderV2", separate
     * from newGetUserOrderRequest.
     */
    public GetUserOrderV2Request newGetUserOrderV2Request(GetUserOrderV2Req req) {
        return new GetUserOrderV2Request(appContext, appKey, req);
    }

    public ModifyOrderInfoRequest newModifyOrderInfoRequest(ModifyOrderInfoReq req) {
        return new ModifyOrderInfoRequest(appContext, appKey, req);
    }

    public MultiQueryByProductRequest newMultiQueryByProductRequest(MultiQueryByProductReq req) {
        return new MultiQueryByProductRequest(appContext, appKey, req);
    }

    public OpenOrderRequest newOpenOrderRequest(OpenOrderReq req) {
        return new OpenOrderRequest(appContext, appKey, req);
    }

    public RefundOrderRequest newRefundOrderRequest(RefundOrderReq req) {
        return new RefundOrderRequest(appContext, appKey, req);
    }

    /**
     * Immutable pair of the call's int code and the decoded response; both fields are final and
     * are set only in this constructor.
     */
    public static final class RefundOrderResult {
        public final int code;
        public final RefundOrderRsp rsp;

        public RefundOrderResult(int code, RefundOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class RefundOrderRequest extends TafRequest<RefundOrderResult> {
        /**
         * The caller's object is stored as given; no copy is made here.
         */
        private final RefundOrderReq req;

        public RefundOrderRequest(Context context, String appKey, RefundOrderReq req) {
            // The third argument is the operation name, and together with the generic types it is
            // the only thing that differs between the request classes in this factory.
            super(context, appKey, "refundOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Stores the struct under "req", and every request class in this factory uses that
            // same key.
            packet.put("req", req);
        }

        @Override
        public RefundOrderResult parseResponse(WupPacket packet) {
            // The code comes from packet.get with an empty name and an int 0 argument, and the
            // body comes from "rsp". A new RefundOrderRsp is created on each parse, so two parses
            // never pass the same object.
            return new RefundOrderResult(packet.get("", 0), packet.get("rsp", new RefundOrderRsp()));
        }
    }

    public static final class OpenOrderResult {
        public final int code;
        public final OpenOrderRsp rsp;

        public OpenOrderResult(int code, OpenOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Same pattern as RefundOrderRequest, using "openOrder" with an OpenOrderReq.
     */
    public static final class OpenOrderRequest extends TafRequest<OpenOrderResult> {
        private final OpenOrderReq req;

        public OpenOrderRequest(Context context, String appKey, OpenOrderReq req) {
            super(context, appKey, "openOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public OpenOrderResult parseResponse(WupPacket packet) {
            // Argument order matters: the int code comes first in the result constructor, then the
            // decoded OpenOrderRsp.
            return new OpenOrderResult(packet.get("", 0), packet.get("rsp", new OpenOrderRsp()));
        }
    }

    public static final class MultiQueryByProductResult {
        public final int code;
        public final MultiQueryByProductRsp rsp;

        public MultiQueryByProductResult(int code, MultiQueryByProductRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Sends a MultiQueryByProductReq as "multiQueryByProduct"; nothing on the struct is checked
     * before it goes into the packet.
     */
    public static final class MultiQueryByProductRequest extends TafRequest<MultiQueryByProductResult> {
        private final MultiQueryByProductReq req;

        public MultiQueryByProductRequest(Context context, String appKey, MultiQueryByProductReq req) {
            super(context, appKey, "multiQueryByProduct");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public MultiQueryByProductResult parseResponse(WupPacket packet) {
            return new MultiQueryByProductResult(packet.get("", 0), packet.get("rsp", new MultiQueryByProductRsp()));
        }
    }

    public static final class ModifyOrderInfoResult {
        public final int code;
        public final ModifyOrderInfoRsp rsp;

        public ModifyOrderInfoResult(int code, ModifyOrderInfoRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class ModifyOrderInfoRequest extends TafRequest<ModifyOrderInfoResult> {
        private final ModifyOrderInfoReq req;

        public ModifyOrderInfoRequest(Context context, String appKey, ModifyOrderInfoReq req) {
            // Uses "modifyOrderInfo"; the result keeps whatever ModifyOrderInfoRsp the packet
            // yields.
            super(context, appKey, "modifyOrderInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public ModifyOrderInfoResult parseResponse(WupPacket packet) {
            return new ModifyOrderInfoResult(packet.get("", 0), packet.get("rsp", new ModifyOrderInfoRsp()));
        }
    }

    /**
     * Result for getUserOrderV2, kept apart from GetUserOrderResult because the response types
     * differ.
     */
    public static final class GetUserOrderV2Result {
        public final int code;
        public final GetUserOrderV2Rsp rsp;

        public GetUserOrderV2Result(int code, GetUserOrderV2Rsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class GetUserOrderV2Request extends TafRequest<GetUserOrderV2Result> {
        private final GetUserOrderV2Req req;

        public GetUserOrderV2Request(Context context, String appKey, GetUserOrderV2Req req) {
            super(context, appKey, "getUserOrderV2");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public GetUserOrderV2Result parseResponse(WupPacket packet) {
            return new GetUserOrderV2Result(packet.get("", 0), packet.get("rsp", new GetUserOrderV2Rsp()));
        }
    }

    public static final class GetUserOrderCountResult {
        public final int code;
        public final GetUserOrderCountRsp rsp;

        public GetUserOrderCountResult(int code, GetUserOrderCountRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Counts requests use "getUserOrderCount"; the int code in the result is read separately from
     * anything inside GetUserOrderCountRsp.
     */
    public static final class GetUserOrderCountRequest extends TafRequest<GetUserOrderCountResult> {
        private final GetUserOrderCountReq req;

        public GetUserOrderCountRequest(Context context, String appKey, GetUserOrderCountReq req) {
            super(context, appKey, "getUserOrderCount");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public GetUserOrderCountResult parseResponse(WupPacket packet) {
            return new GetUserOrderCountResult(packet.get("", 0), packet.get("rsp", new GetUserOrderCountRsp()));
        }
    }

    public static final class GetUserOrderResult {
        public final int code;
        public final GetUserOrderRsp rsp;

        public GetUserOrderResult(int code, GetUserOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Uses "getUserOrder" with a GetUserOrderReq, the older counterpart of GetUserOrderV2Request.
     */
    public static final class GetUserOrderRequest extends TafRequest<GetUserOrderResult> {
        private final GetUserOrderReq req;

        public GetUserOrderRequest(Context context, String appKey, GetUserOrderReq req) {
            super(context, appKey, "getUserOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public GetUserOrderResult parseResponse(WupPacket packet) {
            return new GetUserOrderResult(packet.get("", 0), packet.get("rsp", new GetUserOrderRsp()));
        }
    }

    public static final class GetOrderBatchResult {
        public final int code;
        public final GetOrderBatchRsp rsp;

        public GetOrderBatchResult(int code, GetOrderBatchRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Batch lookup through "getOrderBatch"; what is looked up is whatever the GetOrderBatchReq
     * carries.
     */
    public static final class GetOrderBatchRequest extends TafRequest<GetOrderBatchResult> {
        private final GetOrderBatchReq req;

        public GetOrderBatchRequest(Context context, String appKey, GetOrderBatchReq req) {
            super(context, appKey, "getOrderBatch");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public GetOrderBatchResult parseResponse(WupPacket packet) {
            return new GetOrderBatchResult(packet.get("", 0), packet.get("rsp", new GetOrderBatchRsp()));
        }
    }

    public static final class GetOrderResult {
        public final int code;
        public final GetOrderRsp rsp;

        public GetOrderResult(int code, GetOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Single lookup through "getOrder", with its own GetOrderReq and GetOrderRsp types.
     */
    public static final class GetOrderRequest extends TafRequest<GetOrderResult> {
        private final GetOrderReq req;

        public GetOrderRequest(Context context, String appKey, GetOrderReq req) {
            super(context, appKey, "getOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public GetOrderResult parseResponse(WupPacket packet) {
            return new GetOrderResult(packet.get("", 0), packet.get("rsp", new GetOrderRsp()));
        }
    }

    public static final class ETGRefundResult {
        public final int code;
        public final ETGRefundRsp rsp;

        public ETGRefundResult(int code, ETGRefundRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Named ETGRefund but built with "etgRefundOrder"; the string passed to super, not the class
     * name, is what names the operation.
     */
    public static final class ETGRefundRequest extends TafRequest<ETGRefundResult> {
        private final ETGRefundReq req;

        public ETGRefundRequest(Context context, String appKey, ETGRefundReq req) {
            super(context, appKey, "etgRefundOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public ETGRefundResult parseResponse(WupPacket packet) {
            return new ETGRefundResult(packet.get("", 0), packet.get("rsp", new ETGRefundRsp()));
        }
    }

    /**
     * Differs from CreateOrderResult only by name, since both carry a CreateOrderRsp.
     */
    public static final class EtgCreateOrderResult {
        public final int code;
        public final CreateOrderRsp rsp;

        public EtgCreateOrderResult(int code, CreateOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class EtgCreateOrderRequest extends TafRequest<EtgCreateOrderResult> {
        private final CreateOrderReq req;

        public EtgCreateOrderRequest(Context context, String appKey, CreateOrderReq req) {
            super(context, appKey, "etgCreateOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public EtgCreateOrderResult parseResponse(WupPacket packet) {
            // Decodes the same response type as CreateOrderRequest and CreateAndOpenFreeRequest.
            return new EtgCreateOrderResult(packet.get("", 0), packet.get("rsp", new CreateOrderRsp()));
        }
    }

    public static final class CreateOrderResult {
        public final int code;
        public final CreateOrderRsp rsp;

        public CreateOrderResult(int code, CreateOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Plain order creation via "createOrder". Compare CreateAndOpenFreeRequest and
     * EtgCreateOrderRequest, which send the same struct type.
     */
    public static final class CreateOrderRequest extends TafRequest<CreateOrderResult> {
        private final CreateOrderReq req;

        public CreateOrderRequest(Context context, String appKey, CreateOrderReq req) {
            super(context, appKey, "createOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public CreateOrderResult parseResponse(WupPacket packet) {
            return new CreateOrderResult(packet.get("", 0), packet.get("rsp", new CreateOrderRsp()));
        }
    }

    public static final class CreateAndOpenFreeResult {
        public final int code;
        public final CreateOrderRsp rsp;

        public CreateAndOpenFreeResult(int code, CreateOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Uses "createAndOpenFree" with a CreateOrderReq and decodes a CreateOrderRsp, like the other
     * two create requests.
     */
    public static final class CreateAndOpenFreeRequest extends TafRequest<CreateAndOpenFreeResult> {
        private final CreateOrderReq req;

        public CreateAndOpenFreeRequest(Context context, String appKey, CreateOrderReq req) {
            super(context, appKey, "createAndOpenFree");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public CreateAndOpenFreeResult parseResponse(WupPacket packet) {
            return new CreateAndOpenFreeResult(packet.get("", 0), packet.get("rsp", new CreateOrderRsp()));
        }
    }

    /**
     * Close is the only operation here whose response type is CommonRsp.
     */
    public static final class CloseOrderResult {
        public final int code;
        public final CommonRsp rsp;

        public CloseOrderResult(int code, CommonRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class CloseOrderRequest extends TafRequest<CloseOrderResult> {
        private final CloseOrderReq req;

        public CloseOrderRequest(Context context, String appKey, CloseOrderReq req) {
            super(context, appKey, "closeOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public CloseOrderResult parseResponse(WupPacket packet) {
            // A new CommonRsp is passed on each parse, so no two results share that argument
            // object.
            return new CloseOrderResult(packet.get("", 0), packet.get("rsp", new CommonRsp()));
        }
    }

    public static final class AdvancedQueryUserOrderResult {
        public final int code;
        public final AdvancedQueryUserOrderRsp rsp;

        public AdvancedQueryUserOrderResult(int code, AdvancedQueryUserOrderRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Last of the request classes: "advancedQueryUserOrder" takes its own request and response
     * types.
     */
    public static final class AdvancedQueryUserOrderRequest extends TafRequest<AdvancedQueryUserOrderResult> {
        private final AdvancedQueryUserOrderReq req;

        public AdvancedQueryUserOrderRequest(Context context, String appKey, AdvancedQueryUserOrderReq req) {
            super(context, appKey, "advancedQueryUserOrder");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public AdvancedQueryUserOrderResult parseResponse(WupPacket packet) {
            return new AdvancedQueryUserOrderResult(packet.get("", 0), packet.get("rsp", new AdvancedQueryUserOrderRsp()));
        }
    }
}
