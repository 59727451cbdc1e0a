/*
 * Describes one user operation as a JCE struct with seven fields at tags 0 to 6: an op type, read
 * seconds, a click count, a long stamp, a date string, a map of TagAttr groups keyed by int, and a
 * NewsAttr. writeTo emits the four numbers every time and each object field only when it is
 * non-null. readFrom reads the same tags back and marks each one as not required. The static
 * cache_ prototypes give the reader the types it needs for the nested map and the NewsAttr.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserOpInfo extends JceStruct {
    public int opType = 0;
    public int readSec = 0;
    public int clkCount = 0;
    public long opStamp = 0;
    public String pubDate = "";
    public Map<Integer, Map<String, TagAttr>> opTags = null;
    public NewsAttr attr = null;

    public UserOpInfo() {
    }

    public UserOpInfo(int opType, int readSec, int clkCount, long opStamp, String pubDate, Map<Integer, Map<String, TagAttr>> opTags, NewsAttr attr) {
        this.opType = opType;
        this.readSec = readSec;
        this.clkCount = clkCount;
        this.opStamp = opStamp;
        this.pubDate = pubDate;
        this.opTags = opTags;
        this.attr = attr;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision save here and the resumePrecision call at the end must stay paired around
        // all of the writes in between.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(opType, 0);
        jceOutputStream.write(readSec, 1);
        jceOutputStream.write(clkCount, 2);
        jceOutputStream.write(opStamp, 3);
        // Null object fields are left out of the output rather than written, and readFrom marks
        // these tags as not required, so such a gap is accepted on the way back in.
        if (null != pubDate) {
            jceOutputStream.write(pubDate, 4);
        }
        if (null != opTags) {
            jceOutputStream.write(opTags, 5);
        }
        if (null != attr) {
            jceOutputStream.write(attr, 6);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag numbers must match writeTo; passing the current field first picks the int or long
        // read overload by its Java type.
        opType = jceInputStream.read(opType, 0, false);
        readSec = jceInputStream.read(readSec, 1, false);
        clkCount = jceInputStream.read(clkCount, 2, false);
        opStamp = jceInputStream.read(opStamp, 3, false);
        pubDate = jceInputStream.readString(4, false);
        // The nested map is read through the cache_opTags prototype, not the current field, which
        // may be null.
        opTags = jceInputStream.read(cache_opTags, 5, false);
        attr = jceInputStream.read(cache_attr, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }

    // Prototype values that tell the decoder which types to build.
    static Map<Integer, Map<String, TagAttr>> cache_opTags = new HashMap<Integer, Map<String, TagAttr>>();

    static {
        // The sample entry is needed because an empty map carries no key or value types at
        // runtime; key 0 with a one-entry map of TagAttr shows both levels.
        Integer k0 = 0;
        HashMap<String, TagAttr> v0 = new HashMap<String, TagAttr>();
        String k1 = "";
        TagAttr v1 = new TagAttr();
        v0.put(k1, v1);
        cache_opTags.put(k0, v0);
    }

    /**
     * Prototype for tag 6, passed to the reader the same way.
     */
    static NewsAttr cache_attr = new NewsAttr();
}
