/*
 * Request holding a header under tag 0 and an array of short market values under tag 1. writeTo
 * omits either one when it is null. readFrom decodes the header through a static HeaderInfo
 * template and the array through a one-element short template, which the static initializer sets
 * to 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPeriodReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element template passed to read for tag 1; its value is set in the static block.
     */
    static short[] cache_vMarket = new short[1];
    public HeaderInfo stHeader = null;
    public short[] vMarket = null;

    public HPeriodReq() {
    }

    /**
     * Stores the header and array as passed; a null array means tag 1 is not written.
     */
    public HPeriodReq(HeaderInfo stHeader, short[] vMarket) {
        this.stHeader = stHeader;
        this.vMarket = vMarket;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != this.stHeader) {
            jceOutputStream.write((JceStruct) this.stHeader, 0);
        }
        if (null != this.vMarket) {
            jceOutputStream.write(this.vMarket, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = (HeaderInfo) jceInputStream.read((JceStruct) cache_stHeader, 0, false);
        // No cast is needed here, because read is handed a short[] template directly.
        this.vMarket = jceInputStream.read(cache_vMarket, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }

    static {
        // Sets the template's only element explicitly.
        cache_vMarket[0] = 0;
    }
}
