/*
 * Carries a single long request ID and serializes it at tag 1, leaving tag 0 unused, so readers
 * must use the same tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 取消数据请求
 */
public final class HCancelPushReq extends JceStruct {
    /**
     * 请求编号
     */
    public long lReqID = 0L;

    /**
     * Constructor.
     */
    public HCancelPushReq() {
    }

    /**
     * Constructor.
     *
     * @param lReqID 请求编号
     */
    public HCancelPushReq(long lReqID) {
        this.lReqID = lReqID;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Always written, even when zero, since a primitive field has no null case.
        jceOutputStream.write(this.lReqID, 1);
        jceOutputStream.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The field's own value is the default argument, which also picks the long overload of
        // read.
        this.lReqID = jceInputStream.read(this.lReqID, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
