/*
 * Holds a response of a precision byte, an array of HTickData records and a count. They are
 * serialized under tags 1 to 3, with no tag 0, and readFrom reads every tag as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickDataRsp extends JceStruct {
    static HTickData[] cache_vTickData = new HTickData[1];
    public byte cPrecise = 0;
    public HTickData[] vTickData = null;
    public int iCount = 0;

    public HTickDataRsp() {
    }

    public HTickDataRsp(byte cPrecise, HTickData[] vTickData, int iCount) {
        this.cPrecise = cPrecise;
        this.vTickData = vTickData;
        this.iCount = iCount;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.cPrecise, 1);
        // A null array is skipped, so tag 2 appears only when there are records to send.
        if (this.vTickData != null) {
            jceOutputStream.write(this.vTickData, 2);
        }
        // iCount travels under its own tag and is not derived from vTickData.length, so a sender
        // must set it separately.
        jceOutputStream.write(this.iCount, 3);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.cPrecise = jceInputStream.read(this.cPrecise, 1, false);
        this.vTickData = jceInputStream.read(cache_vTickData, 2, false);
        this.iCount = jceInputStream.read(this.iCount, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // The one-element prototype array shows read in readFrom which element type to build for
        // tag 2.
        HTickData hTickData = new HTickData();
        cache_vTickData[0] = hTickData;
    }
}
