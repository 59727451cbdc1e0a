/*
 * Builds network tasks for two search calls, "getDataNew" and "getData", which share one request
 * type and one response type. The factory holds an application context and an app key, and hands
 * both to each new task along with the caller's SearchRequest. Each task writes the request under
 * "req" in buildRequest. In parseResponse it reads an int status and a SearchResponse under "rsp"
 * and wraps them in an immutable result pair. The two task classes and the two result classes
 * mirror each other; only the name passed to TafRequest and the result type differ.
 */
package com.velrodor.taf.protocol.FCS;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Search接口任务工厂
 */
public final class SearchTaskFactory {

    private final Context context;
    private final String appKey;

    /**
     * Stores the application context rather than the one given, so a factory built from an
     * Activity does not keep that Activity alive; a null context throws here.
     */
    public SearchTaskFactory(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 获取getDataNew的任务
     *
     * @param request 请求对象
     * @return 返回的任务对象
     */
    public SearchDataNewTask getDataNewTask(SearchRequest request) {
        // Each call returns a new task bound to this factory's context and key, and the task holds
        // the caller's request by reference.
        return new SearchDataNewTask(context, appKey, request);
    }

    /**
     * 获取getData的任务
     *
     * @param request 请求对象
     * @return 返回的任务对象
     */
    public SearchDataTask getDataTask(SearchRequest request) {
        return new SearchDataTask(context, appKey, request);
    }

    public static final class SearchDataNewTask extends TafRequest<DataNewResult>
    {
        private final SearchRequest request;

        public SearchDataNewTask(Context context, String appKey, SearchRequest request)
        {
            super(context, appKey, "getDataNew");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet)
        {
            packet.put("req", this.request);
        }

        @Override
        public DataNewResult parseResponse(WupPacket packet)
        {
            int status = packet.get("", 0);
            SearchResponse rsp = packet.get("rsp", new SearchResponse());
            // Status and response are wrapped without any check, so callers must inspect code
            // themselves before trusting response.
            return new DataNewResult(status, rsp);
        }
    }

    public static final class DataNewResult
    {

        public final int code;
        public final SearchResponse response;

        public DataNewResult(int status, SearchResponse rsp)
        {
            this.code = status;
            this.response = rsp;
        }
    }

    public static final class SearchDataTask extends TafRequest<DataResult>
    {
        private final SearchRequest request;

        public SearchDataTask(Context context, String appKey, SearchRequest request)
        {
            super(context, appKey, "getData");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet)
        {
            packet.put("req", this.request);
        }

        @Override
        public DataResult parseResponse(WupPacket packet)
        {
            int status = packet.get("", 0);
            SearchResponse rsp = packet.get("rsp", new SearchResponse());
            return new DataResult(status, rsp);
        }
    }

    public static final class DataResult
    {

        public final int code;
        public final SearchResponse response;

        public DataResult(int status, SearchResponse rsp)
        {
            this.code = status;
            this.response = rsp;
        }
    }
}
