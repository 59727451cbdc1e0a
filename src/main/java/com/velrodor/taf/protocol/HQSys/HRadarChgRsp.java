/*
 * Response holding one array of HRadarChg entries at tag 0. Each entry is decoded as an HRadarChg
 * because of the template in cache_vecChg.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRadarChgRsp extends JceStruct {
    /**
     * The single element, set in the static block, tells the stream what type to build for each
     * decoded entry.
     */
    static HRadarChg[] cache_vecChg = new HRadarChg[1];
    public HRadarChg[] vecChg = null;

    static {
        cache_vecChg[0] = new HRadarChg();
    }

    public HRadarChgRsp() {
    }

    public HRadarChgRsp(HRadarChg[] vecChg) {
        this.vecChg = vecChg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vecChg != null) {
            jceOutputStream.write((Object[]) this.vecChg, 0);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 is read as optional, and vecChg starts out null, so callers that iterate it should
        // check for null first.
        this.vecChg = jceInputStream.read(cache_vecChg, 0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
