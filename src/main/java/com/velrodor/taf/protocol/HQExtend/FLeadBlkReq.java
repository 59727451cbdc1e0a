/*
 * Request holding two ints, serialized under tags 1 and 2 of the tagged JCE encoding. readFrom and
 * writeTo must keep the same tag for each field. The double-precision setting captured by readFrom
 * is handed to the output stream before writeTo emits any field.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLeadBlkReq extends JceStruct {
    static int cache_blockCategory;
    public int iDate = 0;
    public int blockCategory = 0;

    public FLeadBlkReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // The current value is passed as the fallback, so a missing tag leaves the field as it
        // was, which is 0 on a fresh object.
        this.iDate = jceInputStream.readInt(this.iDate, 1, false);
        this.blockCategory = jceInputStream.readInt(this.blockCategory, 2, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(this.iDate, 1);
        jceOutputStream.writeInt(this.blockCategory, 2);
        jceOutputStream.endWrite();
    }

    public FLeadBlkReq(int iDate, int blockCategory) {
        this.iDate = iDate;
        this.blockCategory = blockCategory;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
