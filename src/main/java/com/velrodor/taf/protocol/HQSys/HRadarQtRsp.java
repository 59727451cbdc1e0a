/*
 * Response holding one array of HRadarQt entries at tag 0. Decoding builds each entry as an
 * HRadarQt, guided by the template in cache_vecQt.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRadarQtRsp extends JceStruct {
    /**
     * The static block puts one HRadarQt into this array so the stream knows the element type for
     * tag 0.
     */
    static HRadarQt[] cache_vecQt = new HRadarQt[1];
    public HRadarQt[] vecQt = null;

    static {
        cache_vecQt[0] = new HRadarQt();
    }

    public HRadarQtRsp() {
    }

    public HRadarQtRsp(HRadarQt[] vecQt) {
        this.vecQt = vecQt;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vecQt != null) {
            jceOutputStream.write((Object[]) this.vecQt, 0);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The read is optional, and vecQt is null on a fresh instance, so callers should check it
        // before use.
        this.vecQt = jceInputStream.read(cache_vecQt, 0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
