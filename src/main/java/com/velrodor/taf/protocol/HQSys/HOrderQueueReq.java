/*
 * Request carrying a header, a code string and an int push flag, encoded under tags 0, 1 and 2.
 * writeTo skips the header and the code when they are null, but always writes the push flag.
 * readFrom decodes the header using the shared static HeaderInfo as its template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueueReq extends JceStruct {

    /**
     * Static template handed to read for tag 0, shared by all instances of this class.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int ePushFlag = 0;

    public HOrderQueueReq() {
    }

    public HOrderQueueReq(HeaderInfo stHeader, String sCode, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null header or code produces no tag at all rather than an empty value.
        if (null != this.stHeader) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        if (null != this.sCode) {
            jceOutputStream.write(this.sCode, 1);
        }
        jceOutputStream.write(this.ePushFlag, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        this.sCode = jceInputStream.readString(1, false);
        // As in the other reads, ePushFlag's current value is passed in alongside tag 2.
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }
}
