/*
 * Request message made of a HeaderInfo at tag 0 and one int at tag 1, the same layout as
 * HRegCPTMinReq. The header is sent only when set, while the int is always sent. Both are read
 * back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegStatusReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    /**
     * This is written at tag 1 even when left at 0, so the receiver always gets it.
     */
    public int ePushFlag = 0;

    public HRegStatusReq() {
    }

    public HRegStatusReq(HeaderInfo stHeader, int ePushFlag) {
        this.stHeader = stHeader;
        this.ePushFlag = ePushFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null header is skipped, and the optional read below lets the receiver proceed without
        // one.
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        jceOutputStream.write(this.ePushFlag, 1);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 1, false);
        // The resumed precision is kept on the instance for the next writeTo, which passes it to
        // savePrecision.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
