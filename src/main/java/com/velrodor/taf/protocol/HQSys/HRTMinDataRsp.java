/*
 * Holds a response made of an array of HRTMinData records, a double and an int, encoded as tagged
 * fields 1 to 3. writeTo and readFrom must keep the same tag for each field, or a peer decoding
 * the bytes would put values in the wrong fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinDataRsp extends JceStruct {
    /**
     * This one-element template array is filled once in the static block. readFrom hands it to the
     * stream so the decoder knows what element type tag 1 holds.
     */
    static HRTMinData[] cache_vRTMinData = new HRTMinData[1];
    public HRTMinData[] vRTMinData = null;
    public double dClose = 0.0d;
    public int iDate = 0;

    static {
        cache_vRTMinData[0] = new HRTMinData();
    }

    public HRTMinDataRsp() {
    }

    public HRTMinDataRsp(HRTMinData[] vRTMinData, double dClose, int iDate) {
        this.vRTMinData = vRTMinData;
        this.dClose = dClose;
        this.iDate = iDate;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null array is left out of the output. The optional read at tag 1 lets a receiver
        // accept a message without it.
        if (this.vRTMinData != null) {
            jceOutputStream.write((Object[]) this.vRTMinData, 1);
        }
        jceOutputStream.write(this.dClose, 2);
        jceOutputStream.write(this.iDate, 3);
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The save and resume calls bracket every read, and the resumed precision is stored in
        // _jce_double_precision_, which the next writeTo passes to savePrecision.
        jceInputStream.saveResetPrecision();
        this.vRTMinData = jceInputStream.read(cache_vRTMinData, 1, false);
        this.dClose = jceInputStream.read(this.dClose, 2, false);
        this.iDate = jceInputStream.read(this.iDate, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
