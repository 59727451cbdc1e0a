/*
 * Builds one request object per SpecialTheme call. The factory captures an application Context and
 * a token once, and each get method wraps the caller's request struct in a TafRequest subclass
 * named after a service function. Each request's buildRequest puts its struct into the outgoing
 * WupPacket under "stReq". Its parseResponse reads an int and a response struct under "stRsp" into
 * a small result holder with final fields. The six request and result pairs differ only in
 * function name and struct types, and TSDataNewThemeRequest and TSDataRequest even share
 * HTSDataReq and HTSDataRsp.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Creates requests for the SpecialTheme service.
 */
public final class SpecialThemeFactory {

    /**
     * Holds context.getApplicationContext() rather than the Context passed in, so requests created
     * later do not keep a possibly shorter-lived Context alive. A null context fails here with a
     * NullPointerException.
     */
    private final Context appContext;
    /**
     * Passed unchanged to every request this factory creates; the factory never reads it itself.
     */
    private final String token;

    public SpecialThemeFactory(Context context, String token) {
        this.appContext = context.getApplicationContext();
        this.token = token;
    }

    /**
     * Each call returns a new request and nothing is cached, so the same req can be wrapped more
     * than once.
     */
    public TSDataNewThemeRequest getTSDataNewThemeRequest(HTSDataReq req) {
        return new TSDataNewThemeRequest(appContext, token, req);
    }

    /**
     * Takes the same HTSDataReq type as getTSDataNewThemeRequest; only the function name given to
     * TafRequest differs.
     */
    public TSDataRequest getTSDataRequest(HTSDataReq req) {
        return new TSDataRequest(appContext, token, req);
    }

    public TSRankRequest getTSRankRequest(HTSRankReq req) {
        return new TSRankRequest(appContext, token, req);
    }

    public ThemeLTRequest getThemeLTRequest(HLTThemeReq req) {
        return new ThemeLTRequest(appContext, token, req);
    }

    public XSDataRequest getXSDataRequest(HXSDataReq req) {
        return new XSDataRequest(appContext, token, req);
    }

    public XSRankRequest getXSRankRequest(HXSRankReq req) {
        return new XSRankRequest(appContext, token, req);
    }


    /**
     * Holds ret next to the decoded response; parseResponse fills both without inspecting ret, so
     * a response object is present whatever ret holds.
     */
    public static final class TSDataNewThemeResult {
        public final int ret;
        public final HTSDataRsp response;

        public TSDataNewThemeResult(int ret, HTSDataRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    /**
     * Sent under the function name getTSDataNewTheme. The request keeps a reference to req, not a
     * copy, so changes made to req before buildRequest runs are what buildRequest hands to put.
     */
    public static final class TSDataNewThemeRequest extends TafRequest<TSDataNewThemeResult> {
        private final HTSDataReq req;

        public TSDataNewThemeRequest(Context context, String token, HTSDataReq req) {
            super(context, token, "getTSDataNewTheme");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // "stReq" is the key all six requests use for their payload, paired with "stRsp" on
            // the way back.
            output.put("stReq", req);
        }

        @Override
        public TSDataNewThemeResult parseResponse(WupPacket input) {
            // Read with 0 as the second argument and stored as is. Nothing in this class compares
            // ret against any value, so judging success is left to the caller.
            int ret = input.get("", 0);
            // A new HTSDataRsp is built on every call and passed as the second argument, so no
            // instance is shared between parsed responses.
            HTSDataRsp response = input.get("stRsp", new HTSDataRsp());
            return new TSDataNewThemeResult(ret, response);
        }
    }

    /**
     * Same shape as TSDataNewThemeResult; the two TSData calls yield distinct result types even
     * though both carry an HTSDataRsp.
     */
    public static final class TSDataResult {
        public final int ret;
        public final HTSDataRsp response;

        public TSDataResult(int ret, HTSDataRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    public static final class TSDataRequest extends TafRequest<TSDataResult> {
        private final HTSDataReq req;

        public TSDataRequest(Context context, String token, HTSDataReq req) {
            // Differs from TSDataNewThemeRequest only in this function name.
            super(context, token, "getTSData");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("stReq", req);
        }

        @Override
        public TSDataResult parseResponse(WupPacket input) {
            int ret = input.get("", 0);
            HTSDataRsp response = input.get("stRsp", new HTSDataRsp());
            return new TSDataResult(ret, response);
        }
    }

    /**
     * Pairs ret with the HTSRankRsp decoded by TSRankRequest.parseResponse; both references are
     * final and set once in the constructor.
     */
    public static final class TSRankResult {
        public final int ret;
        public final HTSRankRsp response;

        public TSRankResult(int ret, HTSRankRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    public static final class TSRankRequest extends TafRequest<TSRankResult> {
        private final HTSRankReq req;

        public TSRankRequest(Context context, String token, HTSRankReq req) {
            super(context, token, "getTSRank");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("stReq", req);
        }

        @Override
        public TSRankResult parseResponse(WupPacket input) {
            int ret = input.get("", 0);
            HTSRankRsp response = input.get("stRsp", new HTSRankRsp());
            return new TSRankResult(ret, response);
        }
    }

    public static final class ThemeLTResult {
        public final int ret;
        public final HLTThemeRsp response;

        public ThemeLTResult(int ret, HLTThemeRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    public static final class  ThemeLTRequest extends TafRequest<ThemeLTResult> {
        private final HLTThemeReq req;

        public ThemeLTRequest(Context context, String token, HLTThemeReq req) {
            super(context, token, "getThemeLT");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("stReq", req);
        }

        @Override
        public ThemeLTResult parseResponse(WupPacket input) {
            int ret = input.get("", 0);
            HLTThemeRsp response = input.get("stRsp", new HLTThemeRsp());
            return new ThemeLTResult(ret, response);
        }
    }

    public static final class XSDataResult {
        public final int ret;
        public final HXSDataRsp response;

        public XSDataResult(int ret, HXSDataRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    /**
     * Same structure as the TS requests, carrying HXSDataReq and decoding HXSDataRsp under
     * getXSData.
     */
    public static final class XSDataRequest extends TafRequest<XSDataResult> {
        private final HXSDataReq req;

        public XSDataRequest(Context context, String token, HXSDataReq req) {
            super(context, token, "getXSData");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("stReq", req);
        }

        @Override
        public XSDataResult parseResponse(WupPacket input) {
            int ret = input.get("", 0);
            HXSDataRsp response = input.get("stRsp", new HXSDataRsp());
            return new XSDataResult(ret, response);
        }
    }

    public static final class XSRankResult {
        public final int ret;
        public final HXSRankRsp response;

        public XSRankResult(int ret, HXSRankRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    public static final class XSRankRequest extends TafRequest<XSRankResult> {
        private final HXSRankReq req;

        public XSRankRequest(Context context, String token, HXSRankReq req) {
            // getXSRank is the last of the six function names. Adding a call means a new Request
            // and Result pair plus a factory method that passes appContext and token.
            super(context, token, "getXSRank");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("stReq", req);
        }

        @Override
        public XSRankResult parseResponse(WupPacket input) {
            int ret = input.get("", 0);
            HXSRankRsp response = input.get("stRsp", new HXSRankRsp());
            return new XSRankResult(ret, response);
        }
    }
}
