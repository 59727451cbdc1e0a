/*
 * Turns stored rows into protocol requests and sends them through a StatReporter created with
 * "appstat". Each upload returns true only when the request succeeds and the response result is 0,
 * so the caller keeps its rows otherwise. Statistics pass through a static EventCollector that
 * groups records by bid and then by key. The collector is shared by all instances and cleared at
 * the start and end of each statistics upload, so such uploads must not overlap. Event streams are
 * sent as the given sessions without grouping.
 */
package com.velrodor.taf.statistics;

import android.content.Context;
import android.util.Log;

import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.Base.EventStreamReq;
import com.velrodor.taf.protocol.Base.Session;
import com.velrodor.taf.protocol.Base.StatEvent;
import com.velrodor.taf.protocol.Base.StatEventList;
import com.velrodor.taf.protocol.Base.StatValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计上传
 */
class StatisticsUploader {
    private com.velrodor.taf.protocol.Base.StatReporter reporter;

    /**
     * Static, so every uploader shares the same collector state.
     */
    private static final EventCollector collector = new EventCollector();

    private Context context;

    StatisticsUploader(Context context) {
        this.context = context;
        reporter = new  com.velrodor.taf.protocol.Base.StatReporter(context, "appstat");
    }

    boolean uploadStatistics(XuaRecord xua, String uid, byte[] guid, StatRecord[] statArray) {
        // Clearing first drops anything left over if an earlier upload threw before reaching its
        // final clear.
        collector.clear();

        for (int i = 0; i < statArray.length; i++) {
            collector.add(statArray[i]);
        }

        StatEventList statList = new StatEventList();
        statList.vGuid = guid;
        statList.sXua = xua.xua;
        statList.sToken = "STAT_TOKEN_PLACEHOLDER";
        statList.uid = uid;
        // toMap returns the collector's own map, which stays valid until the clear that follows
        // the request.
        statList.mapEvents = collector.toMap();

        boolean result = false;
        // execute returns the TafResult directly, and the response is checked right away.
        TafResult response = reporter.newReportRequest(statList).execute();

        if (response.isSuccessful()) {
            // A result of 0 is success; any other value is logged and treated as failure.
            if (((com.velrodor.taf.protocol.Base.StatReporter.ReportRsp) response.data).result == 0) {
                Log.d("StatisticsUploader", "Upload statistics");
                result = true;
            } else {
                Log.d("StatisticsUploader", "Upload statistics failed: "
                        + ((com.velrodor.taf.protocol.Base.StatReporter.ReportRsp) response.data).result);
            }
        } else {
            Log.e("StatisticsUploader", "Upload statistics failed", response.error);
        }

        collector.clear();
        return result;
    }

    boolean uploadEventStream(String xua, String uid, byte[] guid, Session[] vtLists) {
        boolean result = false;
        EventStreamReq streamReq = new EventStreamReq();
        streamReq.vGuid = guid;
        streamReq.sXua = xua;
        streamReq.uid = uid;
        streamReq.vtLists = vtLists;
        TafResult response = reporter.newReportEventStreamRequest(streamReq).execute();
        if (response.isSuccessful()) {
            if (((com.velrodor.taf.protocol.Base.StatReporter.ReportEventStreamRsp) response.data).result == 0) {
                Log.d("uploadEventStream", "Upload event stream");
                result = true;
            } else {
                Log.d("uploadEventStream", "Upload event stream failed: "
                        + ((com.velrodor.taf.protocol.Base.StatReporter.ReportEventStreamRsp) response.data).result);
            }
        } else {
            Log.e("uploadEventStream", "Upload event stream failed", response.error);
        }
        return result;
    }

    /**
     * 用来临时收集统计数据的方法
     */
    static class EventCollector {
        /**
         * Records for each bid, kept in the order they were added.
         */
        final Map<String, List<StatRecord>> recordsByBid = new HashMap<>();
        /**
         * The values for each record object; add puts exactly one value under each record.
         */
        final Map<StatRecord, List<StatValue>> valuesByRecord = new HashMap<>();
        final Map<String, Map<String, StatEvent>> eventsByBid = new HashMap<>(4);

        private void addRecord(String bid, StatRecord statRecord) {
            List<StatRecord> statArray = recordsByBid.get(bid);
            if (statArray == null) {
                statArray = new ArrayList<>(64);
                recordsByBid.put(bid, statArray);
            }
            statArray.add(statRecord);
        }

        private void addValue(StatRecord statRecord, StatValue value) {
            List<StatValue> valueArray = valuesByRecord.get(statRecord);
            if (valueArray == null) {
                valueArray = new ArrayList<>(8);
                valuesByRecord.put(statRecord, valueArray);
            }
            valueArray.add(value);
        }

        /**
         * Each record becomes one StatValue holding its name, summed value and row count.
         */
        public void add(StatRecord record) {
            addRecord(record.bid, record);
            StatValue item = new StatValue();
            item.sName = record.name;
            // The cast truncates the summed value, so 2.7 becomes 2.
            item.iValue = (int) record.value;
            item.iCount = record.count;
            addValue(record, item);
        }

        public Map<String, Map<String, StatEvent>> toMap() {
            for (Map.Entry<String, List<StatRecord>> entry : recordsByBid.entrySet()) {
                String bid = entry.getKey();
                Map<String, StatEvent> events = eventsByBid.get(bid);
                if (events == null) {
                    events = new HashMap<>(64);
                    eventsByBid.put(bid, events);
                }
                List<StatRecord> records = entry.getValue();
                for (StatRecord record : records) {
                    List<StatValue> values = valuesByRecord.get(record);
                    if (values == null || values.isEmpty()) {
                        continue;
                    }
                    // Each event carries the record's type and the values collected for that
                    // record.
                    StatEvent event = new StatEvent();
                    event.eType = record.type;
                    event.vtValues = new StatValue[values.size()];
                    event.vtValues = values.toArray(event.vtValues);

                    // Events are keyed by record key, so a later record with the same bid and key
                    // replaces the earlier event.
                    events.put(record.key, event);
                }
            }
            return eventsByBid;
        }

        /**
         * Empties all three maps, including the one that toMap returned.
         */
        public void clear() {
            recordsByBid.clear();
            valuesByRecord.clear();
            eventsByBid.clear();
        }
    }
}
