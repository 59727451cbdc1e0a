/*
 * Serializes a single int, ColumnReqType, as tag 0 of a JCE struct. writeTo emits it and readFrom
 * reads it back as a required tag, each one wrapped by the stream's precision save and restore
 * calls.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfoReq extends JceStruct {
    /**
     * Zero is both the default and the value passed to read for tag 0.
     */
    public int ColumnReqType = 0;

    public ColumnInfoReq() {
    }

    public ColumnInfoReq(int ColumnReqType) {
        this.ColumnReqType = ColumnReqType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ColumnReqType, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ColumnReqType = _is.read(this.ColumnReqType, 0, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
