/*
 * Carries two optional row arrays, HCWReportData under tag 2 and HCWReportDataSimple under tag 5,
 * plus an int, a boolean, another int and a long under tags 0, 1, 3 and 4. Scalars are always
 * written. Each array is written only when non-null, so a peer can send one array and omit the
 * other.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCWReportDataRsp extends JceStruct {
    static HCWReportData[] cache_vData;
    static HCWReportDataSimple[] cache_vDataSimple;
    public int iMd5 = 0;
    public boolean bReset = false;
    public HCWReportData[] vData = null;
    public int iTotal = 0;
    public long lUniqueId = 0L;
    public HCWReportDataSimple[] vDataSimple = null;

    public HCWReportDataRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.iMd5 = jceInputStream.readInt(this.iMd5, 0, false);
        this.bReset = jceInputStream.readBoolean(this.bReset, 1, false);
        // Each one-element cache array names the row class to build for its tag. Because the read
        // is optional, an absent tag is not an error.
        this.vData = jceInputStream.readStructArray(cache_vData, 2, false);
        this.iTotal = jceInputStream.readInt(this.iTotal, 3, false);
        this.lUniqueId = jceInputStream.readLong(this.lUniqueId, 4, false);
        this.vDataSimple = jceInputStream.readStructArray(cache_vDataSimple, 5, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // Fields are written in ascending tag order, with scalars and arrays interleaved exactly
        // as readFrom reads them.
        jceOutputStream.writeInt(this.iMd5, 0);
        jceOutputStream.writeBoolean(this.bReset, 1);
        if (null != this.vData) {
            jceOutputStream.writeStructArray(this.vData, 2);
        }
        jceOutputStream.writeInt(this.iTotal, 3);
        jceOutputStream.writeLong(this.lUniqueId, 4);
        if (null != this.vDataSimple) {
            jceOutputStream.writeStructArray(this.vDataSimple, 5);
        }
        jceOutputStream.endWrite();
    }

    public HCWReportDataRsp(int iMd5, boolean bReset, HCWReportData[] vData, int iTotal, long lUniqueId, HCWReportDataSimple[] vDataSimple) {
        this.iMd5 = iMd5;
        this.bReset = bReset;
        this.vData = vData;
        this.iTotal = iTotal;
        this.lUniqueId = lUniqueId;
        this.vDataSimple = vDataSimple;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    static {
        // Built once per class load, so every readFrom shares the same prototypes. They depend on
        // the no-argument constructors of both row classes.
        cache_vData = new HCWReportData[1];
        cache_vData[0] = new HCWReportData();

        cache_vDataSimple = new HCWReportDataSimple[1];
        cache_vDataSimple[0] = new HCWReportDataSimple();
    }
}
