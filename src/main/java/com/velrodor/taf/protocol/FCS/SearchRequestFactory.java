/*
 * Builds remote "getData" calls for one service. The factory stores the application context and
 * service name once. Each newGetDataRequest wraps a SearchRequest in a SearchDataRequest, whose
 * buildRequest places it in the outgoing packet and whose parseResponse turns the reply packet
 * into a SearchResult holding a result code and a response.
 */
package com.velrodor.taf.protocol.FCS;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class SearchRequestFactory {
    private final Context appContext;
    private final String serviceName;

    public SearchRequestFactory(Context context, String serviceName) {
        // Keeping the application context rather than the one passed in avoids holding a
        // short-lived context, such as an activity, for as long as the factory lives.
        this.appContext = context.getApplicationContext();
        this.serviceName = serviceName;
    }

    public SearchDataRequest newGetDataRequest(SearchRequest req) {
        return new SearchDataRequest(appContext, serviceName, req);
    }

    public static final class SearchDataRequest extends TafRequest<SearchResult> {
        private final SearchRequest req;

        public SearchDataRequest(Context appContext, String serviceName, SearchRequest req) {
            super(appContext, serviceName, "getData");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", req);
        }

        @Override
        public SearchResult parseResponse(WupPacket packet) {
            // Missing entries fall back to a result code of 0 and a new empty SearchResponse.
            return new SearchResult(packet.<Integer>get("", 0), packet.<SearchResponse>get("rsp", new SearchResponse()));
        }
    }

    public static final class SearchResult {
        public final int resultCode;
        public final SearchResponse response;

        public SearchResult(int resultCode, SearchResponse response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

}
