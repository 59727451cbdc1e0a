/*
 * Wraps three remote list queries, getWatchList, getMaybeWatchList and getInquiryLetterList, as
 * TafRequest tasks built from one shared context and app id. Each newXxxTask method passes those
 * two values and a caller-supplied request struct to a fresh task. The task names its remote
 * method to the superclass and writes the struct under "req". On reply it builds a result from an
 * integer code plus a response struct read under "rsp". The three task and result pairs share this
 * shape and differ only in the method name and struct types.
 */
package com.velrodor.taf.protocol.CNews;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * the protocol client of taf server for CNews
 */
public final class CNewsClient {

    /**
     * Pairs the reply code with the decoded response struct; parseResponse supplies a new empty
     * getWatchListRsp as the fallback for rsp.
     */
    public static final class WatchListResult {
        public final int code;
        public final getWatchListRsp rsp;

        public WatchListResult(int code, getWatchListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class WatchListTask extends TafRequest<WatchListResult> {
        private final getWatchListReq request;

        /**
         * Creates the getWatchList task
         *
         * @param request getWatchListReq
         */
        public WatchListTask(final Context context, final String appId, getWatchListReq request) {
            // getWatchList is the remote method name this task invokes.
            super(context, appId, "getWatchList");

            this.request = request;
        }

        @Override
        public void buildRequest(final WupPacket wup) {
            wup.put("req", this.request);
        }

        @Override
        public WatchListResult parseResponse(final WupPacket wup) {
            // The code comes from the empty key with 0 as the fallback; the response comes from
            // "rsp", with a freshly built empty struct as the fallback.
            int code = wup.get("", 0);
            getWatchListRsp rsp = wup.get("rsp", new getWatchListRsp());

            return new WatchListResult(code, rsp);
        }

    }

    /**
     * Same shape as WatchListResult, but for the getMaybeWatchList reply.
     */
    public static final class MaybeWatchListResult {
        public final int code;
        public final getMaybeWatchListRsp rsp;

        public MaybeWatchListResult(int code, getMaybeWatchListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MaybeWatchListTask extends TafRequest<MaybeWatchListResult> {
        private final getMaybeWatchListReq request;

        /**
         * Creates the getMaybeWatchList task
         *
         * @param request getMaybeWatchListReq
         */
        public MaybeWatchListTask(final Context context, final String appId, getMaybeWatchListReq request) {
            // getMaybeWatchList is the remote method name this task invokes.
            super(context, appId, "getMaybeWatchList");

            this.request = request;
        }

        @Override
        public void buildRequest(final WupPacket wup) {
            wup.put("req", this.request);
        }

        @Override
        public MaybeWatchListResult parseResponse(final WupPacket wup) {
            int code = wup.get("", 0);
            // A new getMaybeWatchListRsp is built on every parse and passed as the fallback for
            // the "rsp" entry.
            getMaybeWatchListRsp rsp = wup.get("rsp", new getMaybeWatchListRsp());

            return new MaybeWatchListResult(code, rsp);
        }

    }

    /**
     * Same shape as the other results, holding the getInquiryLetterList reply.
     */
    public static final class InquiryLetterListResult {
        public final int code;
        public final getInquiryLetterListRsp rsp;

        public InquiryLetterListResult(int code, getInquiryLetterListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class InquiryLetterListTask extends TafRequest<InquiryLetterListResult> {
        private final getInquiryLetterListReq request;

        /**
         * Creates the getInquiryLetterList task
         *
         * @param request getInquiryLetterListReq
         */
        public InquiryLetterListTask(final Context context, final String appId, getInquiryLetterListReq request) {
            // getInquiryLetterList is the remote method name this task invokes.
            super(context, appId, "getInquiryLetterList");

            this.request = request;
        }

        @Override
        public void buildRequest(final WupPacket wup) {
            wup.put("req", this.request);
        }

        @Override
        public InquiryLetterListResult parseResponse(final WupPacket wup) {
            int code = wup.get("", 0);
            // A new empty getInquiryLetterListRsp is passed as the fallback, so a reply lacking
            // "rsp" still returns a result holding a struct.
            getInquiryLetterListRsp rsp = wup.get("rsp", new getInquiryLetterListRsp());

            return new InquiryLetterListResult(code, rsp);
        }

    }

    private final Context context;
    private final String appId;

    /**
     * CNewsClient constructor
     */
    public CNewsClient(final Context context, final String appId) {
        // Only the application context is kept, so the client does not hold a short-lived context
        // passed in by the caller.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * 查看问询公司列表
     *
     * @param request
     * @return WatchListTask
     */
    public WatchListTask newWatchListTask(getWatchListReq request) {
        // Returns a new task on each call; the constructor stores the request by reference rather
        // than copying it.
        return new WatchListTask(this.context, this.appId, request);
    }

    /**
     * 查看可能问询公司列表
     *
     * @param request
     * @return MaybeWatchListTask
     */
    public MaybeWatchListTask newMaybeWatchListTask(getMaybeWatchListReq request) {
        return new MaybeWatchListTask(this.context, this.appId, request);
    }

    /**
     * 查看股票历史问询函
     *
     * @param request
     * @return InquiryLetterListTask
     */
    public InquiryLetterListTask newInquiryLetterListTask(getInquiryLetterListReq request) {
        return new InquiryLetterListTask(this.context, this.appId, request);
    }
}
