/*
 * Packages a batch of statistics events for upload. It carries identity strings and a guid byte
 * array at tags 0 to 3 and a two-level map at tag 4, keyed by one string and then another, down to
 * each StatEvent. It is the payload that StatReporter's report request places in the packet under
 * "data".
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StatEventList extends JceStruct {
    static byte[] cache_vGuid;
    static Map<String, Map<String, StatEvent>> cache_mapEvents;

    public byte[] vGuid = null;
    public String sXua = "";
    public String sToken = "";
    public String uid = "";
    public Map<String, Map<String, StatEvent>> mapEvents = null;

    public StatEventList() {
    }

    public StatEventList(byte[] vGuid, String sXua, String sToken, String uid, Map<String, Map<String, StatEvent>> mapEvents) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sToken = sToken;
        this.uid = uid;
        this.mapEvents = mapEvents;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tags 0 to 2 are written without a null check and read back as required. uid and
        // mapEvents are optional both ways and are skipped on write when null.
        jceOutputStream.write(this.vGuid, 0);
        jceOutputStream.write(this.sXua, 1);
        jceOutputStream.write(this.sToken, 2);
        if (null != this.uid) {
            jceOutputStream.write(this.uid, 3);
        }
        if (null != this.mapEvents) {
            jceOutputStream.write(this.mapEvents, 4);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vGuid = jceInputStream.read(cache_vGuid, 0, true);
        this.sXua = jceInputStream.readString(1, true);
        this.sToken = jceInputStream.readString(2, true);
        // uid is read as optional, matching the null check on the write side.
        this.uid = jceInputStream.readString(3, false);
        // The raw Map cast is unchecked, and the nested key and value types come from the sample
        // cache_mapEvents.
        this.mapEvents = (Map) jceInputStream.read(cache_mapEvents, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    static {
        cache_vGuid = new byte[1];
        cache_vGuid[0] = (byte) 0;
        // The sample nests one empty-key entry holding one empty-key map with a default StatEvent,
        // giving read the key and value types at both levels of the map.
        cache_mapEvents = new HashMap();
        Map hashMap = new HashMap();
        hashMap.put("", new StatEvent());
        cache_mapEvents.put("", hashMap);
    }
}
