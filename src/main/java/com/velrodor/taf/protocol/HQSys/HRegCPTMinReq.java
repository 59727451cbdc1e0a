/*
 * Request message made of a HeaderInfo at tag 0 and one int at tag 1. writeTo emits the header
 * only when it is set, but always emits the int. readFrom reads both as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegCPTMinReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    /**
     * This is written at tag 1 even when it holds 0, so the receiver always gets a value.
     */
    public int ePushFlag = 0;

    public HRegCPTMinReq() {
    }

    public HRegCPTMinReq(HeaderInfo stHeader, int ePushFlag) {
        this.stHeader = stHeader;
        this.ePushFlag = ePushFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null header is omitted. The optional read at tag 0 then leaves the receiver without
        // one rather than failing.
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        jceOutputStream.write(this.ePushFlag, 1);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The cast turns the stream's JceStruct result back into HeaderInfo; cache_stHeader
        // supplies the type to decode.
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
