/*
 * Builds request tasks for two remote methods, reportEventStream and report, each a TafRequest
 * subclass paired with a small result holder. An EventReporter is created once with a context and
 * app id. Each newXxxTask call hands both values, plus the caller's request object, to a fresh
 * task. The task names its remote method in the superclass constructor and puts the request into
 * the outgoing WupPacket under a fixed key in buildRequest. In parseResponse it turns the reply
 * packet into a result that carries a single integer code.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * the protocol client of taf server for EventReporter
 */
public final class EventReporter {

    /**
     * Holds only the integer code read back from a reportEventStream reply; no other reply data is
     * kept.
     */
    public static final class EventStreamResult {
        public final int code;

        public EventStreamResult(int code) {
            this.code = code;
        }
    }

    public static final class EventStreamTask extends TafRequest<EventStreamResult> {
        private final EventStreamReq request;

        /**
         * Creates the reportEventStream task
         *
         * @param request EventStreamReq
         */
        public EventStreamTask(final Context context, final String appId, EventStreamReq request) {
            // The third argument is the remote method name this task calls.
            super(context, appId, "reportEventStream");

            this.request = request;
        }

        @Override
        public void buildRequest(final WupPacket wup) {
            // The request is stored under the key "req", whereas ReportTask uses "data".
            wup.put("req", this.request);
        }

        @Override
        public EventStreamResult parseResponse(final WupPacket wup) {
            // Reads the integer stored under an empty key, with 0 passed as the fallback, so a
            // reply without that entry yields code 0.
            int code = wup.get("", 0);

            return new EventStreamResult(code);
        }

    }

    public static final class ReportResult {
        public final int code;

        public ReportResult(int code) {
            this.code = code;
        }
    }

    public static final class ReportTask extends TafRequest<ReportResult> {
        /**
         * The request is held by reference, so changes made after the task is built still reach
         * buildRequest.
         */
        private final StatEventList request;

        /**
         * Creates the report task
         *
         * @param request StatEventList
         */
        public ReportTask(final Context context, final String appId, StatEventList request) {
            super(context, appId, "report");

            this.request = request;
        }

        @Override
        public void buildRequest(final WupPacket wup) {
            // The key here is "data", not the "req" used by EventStreamTask.
            wup.put("data", this.request);
        }

        @Override
        public ReportResult parseResponse(final WupPacket wup) {
            int code = wup.get("", 0);

            return new ReportResult(code);
        }

    }

    private final Context context;
    private final String appId;

    /**
     * EventReporter constructor
     */
    public EventReporter(final Context context, final String appId) {
        // The application context is kept rather than the one passed in, so tasks built later do
        // not hold on to an Activity or other short-lived context.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * reportEventStream
     *
     * @param request
     * @return EventStreamTask
     */
    public EventStreamTask newEventStreamTask(EventStreamReq request) {
        // Each call builds a new task; tasks are not cached or reused, and the request is stored
        // by reference.
        return new EventStreamTask(this.context, this.appId, request);
    }

    /**
     * report
     *
     * @param request
     * @return ReportTask
     */
    public ReportTask newReportTask(StatEventList request) {
        return new ReportTask(this.context, this.appId, request);
    }
}
