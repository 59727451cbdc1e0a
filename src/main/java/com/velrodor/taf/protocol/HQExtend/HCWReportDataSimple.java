/*
 * Report row holding market, code and name under tags 0 to 2, followed by three optional
 * Integer-keyed maps under tags 3 to 5. The maps hold Double values, String arrays and String
 * values in turn. Unlike HCWReportData with its fixed fields, the values here sit in maps, so the
 * set of entries can differ from row to row.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HCWReportDataSimple extends JceStruct {

    /**
     * Initialized here and filled in the static block. This field initializer runs first because
     * it appears earlier in the class, so the put in the static block sees a non-null map.
     */
    static Map<Integer, Double> cache_m1 = new HashMap();
    static Map<Integer, String[]> cache_m2;
    static Map<Integer, String> cache_m3;
    public short market = 0;
    public String code = "";
    public String name = "";
    public Map<Integer, Double> m1 = null;
    public Map<Integer, String[]> m2 = null;
    public Map<Integer, String> m3 = null;

    public HCWReportDataSimple() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.market = jceInputStream.readShort(this.market, 0, false);
        this.code = jceInputStream.readString(1, false);
        this.name = jceInputStream.readString(2, false);
        // The unchecked casts rely on the prototype entries. For example, the single String-array
        // value in cache_m2 tells the reader to decode each value as an array of strings.
        m1 = (Map) jceInputStream.readMap(cache_m1, 3, false);
        m2 = (Map) jceInputStream.readMap(cache_m2, 4, false);
        m3 = (Map) jceInputStream.readMap(cache_m3, 5, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeShort(this.market, 0);
        if (null != this.code) {
            jceOutputStream.writeString(this.code, 1);
        }
        if (null != this.name) {
            jceOutputStream.writeString(this.name, 2);
        }
        // Null maps are omitted. An empty map is non-null, so it is still written.
        if (null != this.m1) {
            jceOutputStream.writeMap(this.m1, 3);
        }
        if (null != this.m2) {
            jceOutputStream.writeMap(this.m2, 4);
        }
        if (null != this.m3) {
            jceOutputStream.writeMap(this.m3, 5);
        }
        jceOutputStream.endWrite();
    }

    public HCWReportDataSimple(short market, String code, String name, Map<Integer, Double> m1, Map<Integer, String[]> m2, Map<Integer, String> m3) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.m1 = m1;
        this.m2 = m2;
        this.m3 = m3;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_m1.put(0, 0.0);
        cache_m2 = new HashMap();
        String[] tmpArr = {""};
        cache_m2.put(0, tmpArr);
        cache_m3 = new HashMap();
        cache_m3.put(0, "");
    }
}
