/*
 * Returns a list of conduction paths, each an HStock2TCPath whose own readFrom and writeTo handle
 * its HTSNode array, so decoding runs from this array down to the nodes. Only tag 0 is used, and
 * it is left out when the array is null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStock2TSPathRsp extends JceStruct {
    /** 传导路径 */
    public HStock2TCPath[] vData = null;

    public HStock2TSPathRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        target.saveResetPrecision();
        this.vData = target.read(cache_vData, 0, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            target.write(this.vData, 0);
        }
        target.resumePrecision();
    }

    public HStock2TSPathRsp(HStock2TCPath[] vData) {
        this.vData = vData;
    }

    /**
     * One default path in the shared static array gives the reader the element type for tag 0.
     */
    static HStock2TCPath[] cache_vData = new HStock2TCPath[1];

    static {
        HStock2TCPath HStock2TCPath = new HStock2TCPath();
        cache_vData[0] = HStock2TCPath;
    }
}
