/*
 * Request with a header under tag 0 and a code string under tag 1. writeTo skips either one when
 * it is null. readFrom decodes the header through the static HeaderInfo template and the code with
 * readString.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPankouRadioReq extends JceStruct {

    /**
     * Template for decoding tag 0, shared by every instance.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    public HeaderInfo stHeader = null;
    public String sCode = "";

    public HPankouRadioReq() {
    }

    public HPankouRadioReq(HeaderInfo stHeader, String sCode) {
        this.stHeader = stHeader;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // With both fields null, writeTo writes no tags.
        if (null != this.stHeader) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        if (null != this.sCode) {
            jceOutputStream.write(this.sCode, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        // Tag 1 is read with readString, without passing the current sCode as the numeric reads
        // do.
        this.sCode = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }
}
