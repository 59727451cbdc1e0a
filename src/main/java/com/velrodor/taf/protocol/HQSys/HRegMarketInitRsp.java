/*
 * Response holding one array of HMarketInit records at tag 1, with tag 0 unused. Each element is
 * decoded as an HMarketInit via the template in cache_vInfo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegMarketInitRsp extends JceStruct {
    /**
     * The static block gives this array its single HMarketInit element, which fixes the element
     * type for tag 1.
     */
    static HMarketInit[] cache_vInfo = new HMarketInit[1];
    public HMarketInit[] vInfo = null;

    static {
        cache_vInfo[0] = new HMarketInit();
    }

    public HRegMarketInitRsp() {
    }

    public HRegMarketInitRsp(HMarketInit[] vInfo) {
        this.vInfo = vInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vInfo != null) {
            jceOutputStream.write((Object[]) this.vInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The read is optional, and vInfo is null on a fresh instance, so callers should check it
        // first.
        this.vInfo = jceInputStream.read(cache_vInfo, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
