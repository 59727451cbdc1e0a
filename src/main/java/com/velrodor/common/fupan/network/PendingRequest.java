/*
 * Bundles one outgoing call: its type number, the service request, the request body, a copy of the
 * query and the listener. It also gets an id from a process-wide counter. Only requestId and tag
 * can be changed after construction; FuPanMonitor uses tag to route responses back.
 */
package com.velrodor.common.fupan.network;

import com.velrodor.common.fupan.request.ResponseListener2;
import com.velrodor.sdk.market.StockQuery;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.concurrent.atomic.AtomicInteger;

public final class PendingRequest {
    /**
     * Shared by all instances; incrementAndGet makes the first id 1 and gives distinct ids even
     * when requests are built on different threads.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    public final int type;
    public final TafRequest service;
    public final StockQuery query;
    public final JceStruct requestBody;
    public final ResponseListener2 listener;
    public int requestId;
    /**
     * Set by RequestFactory.createWithTag; FuPanMonitor stores its boxed monitor id here.
     */
    public Object tag;

    public PendingRequest(int type, TafRequest service, JceStruct req, StockQuery query,
                          ResponseListener2 listener) {
        this.requestId = idCounter.incrementAndGet();
        this.type = type;
        this.service = service;
        this.requestBody = req;
        // Stores query.clone() rather than the caller's object; a null query stays null.
        this.query = (query == null ? null : query.clone());
        this.listener = listener;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("reqId=").append(requestId);
        // Requires a non-null service, or toString throws NullPointerException.
        sb.append(", ").append(service.getClass().getSimpleName());
        sb.append(" wantNum = ").append(query != null ? query.getWantNum() : 0);
        if (query != null) {
            int size = query.size();
            // Adds one setCode->code pair per query entry; for example, a query of size 2 adds two
            // pairs after wantNum.
            for (int i = 0; i < size; i++) {
                sb.append(", setCode=").append(query.getSetCode(i));
                sb.append("->code=").append(query.getCode(i));
            }
        }
        return sb.toString();
    }
}
