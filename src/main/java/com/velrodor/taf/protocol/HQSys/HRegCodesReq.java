/*
 * Request message made of a HeaderInfo at tag 0, a string at tag 1 and an int at tag 2. A caller
 * builds it and calls writeTo. readFrom decodes the same tags in the same order. The header and
 * the string are omitted when null, while the int is always sent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegCodesReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    /**
     * This starts as an empty string rather than null, so a request built with the no-argument
     * constructor still writes tag 1.
     */
    public String sCheckSum = "";
    public int ePushFlag = 0;

    public HRegCodesReq() {
    }

    public HRegCodesReq(HeaderInfo stHeader, String sCheckSum, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCheckSum = sCheckSum;
        this.ePushFlag = ePushFlag;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        // Only an explicit null suppresses tag 1. The read below is optional, so a receiver
        // tolerates its absence.
        if (this.sCheckSum != null) {
            jceOutputStream.write(this.sCheckSum, 1);
        }
        jceOutputStream.write(this.ePushFlag, 2);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        // Strings use readString rather than the generic read, so the tag number is passed without
        // a fallback value.
        this.sCheckSum = jceInputStream.readString(1, false);
        this.ePushFlag = jceInputStream.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
