/*
 * Builds the seven remote calls for Stock Connect (港股通) data over one servant: daily balance,
 * money flow, the HS money-flow variant, rise ranking for one code, the rise list, the top-ten
 * active stocks and top-ten data for one code. Each factory method only pairs the stored
 * application context and servant with its request struct. Each request subclass fixes a remote
 * method name, writes its struct under "req" in buildRequest, and in parseResponse reads an int
 * result code under the empty key and a typed body under "rsp". Every call has its own Req, Rsp
 * and Result types, so nothing is shared between requests except the context and servant.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 港股通网络请求
 */
public final class SSHKRequestFactory {
    private final Context context;
    private final String servant;

    /**
     * Constructor
     *
     * @param context  上下文
     * @param servant  Servant
     */
    public SSHKRequestFactory(Context context, String servant) {
        // The application context is stored so the factory never holds a shorter-lived component;
        // a null context throws here.
        this.context = context.getApplicationContext();
        this.servant = servant;
    }


    /**
     * 获取港股通每日余额
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKDailyBalanceRequest}
     */
    public SSHKDailyBalanceRequest newGetSSHKDailyBalanceRequest(SSHKDailyBalanceReq req) {
        return new SSHKDailyBalanceRequest(context, servant, req);
    }

    /**
     * 获取港股通资金流情况
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKMoneyFlowRequest}
     */
    public SSHKMoneyFlowRequest newGetSSHKMoneyFlowRequest(SSHKMoneyFlowReq req) {
        // Both this method and the next fetch money flow, but they use separate Req and Rsp types
        // and different remote methods: getSSHKMoneyFlow here and getSSHKMoneyFlowHS next.
        return new SSHKMoneyFlowRequest(context, servant, req);
    }

    /**
     * 获取港股通资金流情况
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKMoneyFlowHSRequest}
     */
    public SSHKMoneyFlowHSRequest newGetSSHKMoneyFlowHSRequest(SSHKMoneyFlowHSReq req) {
        return new SSHKMoneyFlowHSRequest(context, servant, req);
    }

    /**
     * 获取港股通个股排名情况
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKStockRiseByCodeRequest}
     */
    public SSHKStockRiseByCodeRequest newGetSSHKStockRiseByCodeRequest(SSHKStockRiseByCodeReq req) {
        return new SSHKStockRiseByCodeRequest(context, servant, req);
    }

    /**
     * 获取通个股排名列表
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKStockRiseRequest}
     */
    public SSHKStockRiseRequest newGetSSHKStockRiseListRequest(SSHKStockRiseReq req) {
        // The factory method name ends in List while the request class is named
        // SSHKStockRiseRequest; the remote name it sends is getSSHKStockRiseList.
        return new SSHKStockRiseRequest(context, servant, req);
    }

    /**
     * 获取通十大活跃股数据
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKStockTOP10Request}
     */
    public SSHKStockTOP10Request newGetSSHKStockTOP10Request(SSHKStockTOP10Req req) {
        return new SSHKStockTOP10Request(context, servant, req);
    }

    /**
     * 获取通一只活跃股数据
     *
     * @param req 请求参数
     * @return 请求 {@link SSHKStockTOP10ByCodeRequest}
     */
    public SSHKStockTOP10ByCodeRequest newGetSSHKStockTOP10ByCodeRequest(SSHKStockTOP10ByCodeReq req) {
        return new SSHKStockTOP10ByCodeRequest(context, servant, req);
    }


    /**
     * 获取港股通数据响应1
     */
    public static final class SSHKDailyBalanceResult {
        /**
         * As in the other six result classes, resultCode is the int read under the empty key and
         * response is the "rsp" body, or the fallback instance passed to get.
         */
        public final int resultCode;
        public final SSHKDailyBalanceRsp response;

        public SSHKDailyBalanceResult(int resultCode, SSHKDailyBalanceRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应2
     */
    public static final class SSHKMoneyFlowResult {
        public final int resultCode;
        public final SSHKMoneyFlowRsp response;

        public SSHKMoneyFlowResult(int resultCode, SSHKMoneyFlowRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应3
     */
    public static final class SSHKMoneyFlowHSResult {
        public final int resultCode;
        public final SSHKMoneyFlowHSRsp response;

        public SSHKMoneyFlowHSResult(int resultCode, SSHKMoneyFlowHSRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应4
     */
    public static final class SSHKStockRiseByCodeResult {
        public final int resultCode;
        public final SSHKStockRiseByCodeRsp response;

        public SSHKStockRiseByCodeResult(int resultCode, SSHKStockRiseByCodeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应5
     */
    public static final class SSHKStockRiseResult {
        public final int resultCode;
        public final SSHKStockRiseRsp response;

        public SSHKStockRiseResult(int resultCode, SSHKStockRiseRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应6
     */
    public static final class SSHKStockTOP10Result {
        public final int resultCode;
        public final SSHKStockTOP10Rsp response;

        public SSHKStockTOP10Result(int resultCode, SSHKStockTOP10Rsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通数据响应7
     */
    public static final class SSHKStockTOP10ByCodeResult {
        public final int resultCode;
        public final SSHKStockTOP10ByCodeRsp response;

        public SSHKStockTOP10ByCodeResult(int resultCode, SSHKStockTOP10ByCodeRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * 获取港股通每日余额
     */
    public static final class SSHKDailyBalanceRequest extends TafRequest<SSHKDailyBalanceResult> {
        /**
         * Fetches the daily balance; the struct is held final and written unchanged on every
         * build.
         */
        private final SSHKDailyBalanceReq request;

        public SSHKDailyBalanceRequest(Context context, String servant, SSHKDailyBalanceReq request) {
            // getSSHKDailyBalance is the remote method name; a typo here targets a different or
            // missing server function.
            super(context, servant, "getSSHKDailyBalance");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKDailyBalanceResult parseResponse(WupPacket wupPacket) {
            // Passing a new SSHKDailyBalanceRsp as the fallback argument also selects the struct
            // type decoded from "rsp".
            return new SSHKDailyBalanceResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKDailyBalanceRsp()));
        }
    }

    /**
     * 获取港股通资金流情况
     */
    public static final class SSHKMoneyFlowRequest extends TafRequest<SSHKMoneyFlowResult> {
        private final SSHKMoneyFlowReq request;

        public SSHKMoneyFlowRequest(Context context, String servant, SSHKMoneyFlowReq request) {
            // getSSHKMoneyFlow is the remote method name for the plain money-flow call.
            super(context, servant, "getSSHKMoneyFlow");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKMoneyFlowResult parseResponse(WupPacket wupPacket) {
            // Decodes into SSHKMoneyFlowRsp, not the HS body type used by the next class.
            return new SSHKMoneyFlowResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKMoneyFlowRsp()));
        }
    }

    /**
     * 获取港股通资金流情况
     */
    public static final class SSHKMoneyFlowHSRequest extends TafRequest<SSHKMoneyFlowHSResult> {
        private final SSHKMoneyFlowHSReq request;

        public SSHKMoneyFlowHSRequest(Context context, String servant, SSHKMoneyFlowHSReq request) {
            // getSSHKMoneyFlowHS is the remote method name; the request and reply use the
            // HS-specific Req and Rsp structs.
            super(context, servant, "getSSHKMoneyFlowHS");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKMoneyFlowHSResult parseResponse(WupPacket wupPacket) {
            // Decodes "rsp" into SSHKMoneyFlowHSRsp; mixing it up with SSHKMoneyFlowRsp would
            // decode the wrong struct layout.
            return new SSHKMoneyFlowHSResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKMoneyFlowHSRsp()));
        }
    }

    /**
     * 获取港股通个股排名情况
     */
    public static final class SSHKStockRiseByCodeRequest extends TafRequest<SSHKStockRiseByCodeResult> {
        private final SSHKStockRiseByCodeReq request;

        public SSHKStockRiseByCodeRequest(Context context, String servant, SSHKStockRiseByCodeReq request) {
            // getSSHKStockRiseByCode is the remote method name for the ranking of one stock code.
            super(context, servant, "getSSHKStockRiseByCode");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKStockRiseByCodeResult parseResponse(WupPacket wupPacket) {
            // The fallback argument is a new SSHKStockRiseByCodeRsp, which also fixes the decoded
            // type.
            return new SSHKStockRiseByCodeResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKStockRiseByCodeRsp()));
        }
    }

    /**
     * 获取通个股排名列表
     */
    public static final class SSHKStockRiseRequest extends TafRequest<SSHKStockRiseResult> {
        private final SSHKStockRiseReq request;

        public SSHKStockRiseRequest(Context context, String servant, SSHKStockRiseReq request) {
            // The remote name getSSHKStockRiseList differs from the class name
            // SSHKStockRiseRequest; this string, not the class name, decides the server function.
            super(context, servant, "getSSHKStockRiseList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKStockRiseResult parseResponse(WupPacket wupPacket) {
            // Decodes the list reply into SSHKStockRiseRsp and pairs it with the int result code.
            return new SSHKStockRiseResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKStockRiseRsp()));
        }
    }

    /**
     * 获取通十大活跃股数据
     */
    public static final class SSHKStockTOP10Request extends TafRequest<SSHKStockTOP10Result> {
        private final SSHKStockTOP10Req request;

        public SSHKStockTOP10Request(Context context, String servant, SSHKStockTOP10Req request) {
            // getSSHKStockTOP10 is the remote method name for the top-ten active stock list.
            super(context, servant, "getSSHKStockTOP10");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKStockTOP10Result parseResponse(WupPacket wupPacket) {
            // The fallback argument is a new SSHKStockTOP10Rsp, which also fixes the decoded type.
            return new SSHKStockTOP10Result(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKStockTOP10Rsp()));
        }
    }

    /**
     * 获取通一只活跃股数据
     */
    public static final class SSHKStockTOP10ByCodeRequest extends TafRequest<SSHKStockTOP10ByCodeResult> {
        private final SSHKStockTOP10ByCodeReq request;

        public SSHKStockTOP10ByCodeRequest(Context context, String servant, SSHKStockTOP10ByCodeReq request) {
            // getSSHKStockTOP10ByCode is the remote method name for top-ten data on a single code.
            super(context, servant, "getSSHKStockTOP10ByCode");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public SSHKStockTOP10ByCodeResult parseResponse(WupPacket wupPacket) {
            // Decodes into SSHKStockTOP10ByCodeRsp, a different type from the list variant above.
            return new SSHKStockTOP10ByCodeResult(wupPacket.get("", 0), wupPacket.get("rsp", new SSHKStockTOP10ByCodeRsp()));
        }
    }
}
