/*
 * Response carrying one array of HCQAnalyData records at tag 1; tag 0 is not used. Elements are
 * decoded as HCQAnalyData through the template in cache_vAnalyData.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRegKLineRsp extends JceStruct {
    /**
     * The static block fills the single slot so the stream knows the element type for tag 1.
     */
    static HCQAnalyData[] cache_vAnalyData = new HCQAnalyData[1];
    public HCQAnalyData[] vAnalyData = null;

    static {
        cache_vAnalyData[0] = new HCQAnalyData();
    }

    public HRegKLineRsp() {
    }

    public HRegKLineRsp(HCQAnalyData[] vAnalyData) {
        this.vAnalyData = vAnalyData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vAnalyData != null) {
            jceOutputStream.write((Object[]) this.vAnalyData, 1);
        }
        jceOutputStream.resumePrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The read is optional, and vAnalyData starts out null, so callers should check for null
        // before looping over it.
        this.vAnalyData = jceInputStream.read(cache_vAnalyData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    public void display(StringBuilder stringBuilder, int level) {
    }
}
