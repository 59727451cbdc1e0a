/*
 * Response carrying one nested HMarketCodes at tag 1; tag 0 is not used. Decoding relies on the
 * cache_stInfo template for the concrete type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegCodesRsp extends JceStruct {
    /**
     * This shared template is passed to the stream in readFrom. It is distinct from the instance's
     * stInfo field.
     */
    static HMarketCodes cache_stInfo = new HMarketCodes();
    public HMarketCodes stInfo = null;

    public HRegCodesRsp() {
    }

    public HRegCodesRsp(HMarketCodes stInfo) {
        this.stInfo = stInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.stInfo != null) {
            jceOutputStream.write((JceStruct) this.stInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The read is optional, and stInfo is null on a fresh instance, so callers must handle a
        // null result.
        this.stInfo = (HMarketCodes) jceInputStream.read((JceStruct) cache_stInfo, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
