/*
 * Report of read messages: uid and app id strings at tags 0 and 1, an integer report type at tag
 * 2, a map from ColumnType to a long sequence id at tag 3, and an array of long message ids at tag
 * 4. The first three fields are read with true as the last argument, while the map and array are
 * read with false. writeTo and readFrom must keep the same tag numbers.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class ReportReadMsgReq extends JceStruct {

    static int cache_eReportType;
    /**
     * Holds one entry, a new ColumnType mapped to 0L, as the key and value sample for the tag 3
     * read.
     */
    static Map<ColumnType, Long> cache_mapColumnToSeqID = new HashMap<>();
    /**
     * Assigned a one-element array in the static block. Its single slot gets the boxed zero Long
     * unboxed through longValue.
     */
    static long[] cache_vtMCMsgID;
    public String sUid = "";
    public String sAppid = "";
    public int eReportType = 0;
    public Map<ColumnType, Long> mapColumnToSeqID = null;
    public long[] vtMCMsgID = null;

    static {
        ColumnType key = new ColumnType();
        Long value = Long.valueOf(0L);
        cache_mapColumnToSeqID.put(key, value);
        cache_vtMCMsgID = new long[1];
        Long element = Long.valueOf(0L);
        cache_vtMCMsgID[0] = element.longValue();
    }

    public ReportReadMsgReq() {
    }

    public ReportReadMsgReq(String sUid, String sAppid, int eReportType, Map<ColumnType, Long> mapColumnToSeqID, long[] vtMCMsgID) {
        this.sUid = sUid;
        this.sAppid = sAppid;
        this.eReportType = eReportType;
        this.mapColumnToSeqID = mapColumnToSeqID;
        this.vtMCMsgID = vtMCMsgID;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        // Tags 0 to 2 are written without a null check, matching the true passed for these tags in
        // readFrom.
        out.write(this.sUid, 0);
        out.write(this.sAppid, 1);
        out.write(this.eReportType, 2);
        if (this.mapColumnToSeqID != null) {
            out.write(this.mapColumnToSeqID, 3);
        }

        if (this.vtMCMsgID != null) {
            out.write(this.vtMCMsgID, 4);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.sUid = in.readString(0, true);
        this.sAppid = in.readString(1, true);
        this.eReportType = in.read(this.eReportType, 2, true);
        this.mapColumnToSeqID = (Map) in.read(cache_mapColumnToSeqID, 3, false);
        this.vtMCMsgID = in.read(cache_vtMCMsgID, 4, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
