/*
 * A JCE response struct holding an array of FLargeTradeInfo records at tag 1, omitted on write
 * when the array is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLargeTradeTickRsp extends JceStruct {
    /**
     * One-element array whose single default FLargeTradeInfo, set in the static block, gives read
     * a sample of the element type for tag 1.
     */
    static FLargeTradeInfo[] cache_vlist = new FLargeTradeInfo[1];
    public FLargeTradeInfo[] vlist;

    static {
        FLargeTradeInfo fLargeTradeInfo = new FLargeTradeInfo();
        cache_vlist[0] = fLargeTradeInfo;
    }

    public FLargeTradeTickRsp() {
        this.vlist = null;
    }

    public FLargeTradeTickRsp(FLargeTradeInfo[] vlist) {
        this.vlist = null;
        this.vlist = vlist;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vlist != null) {
            _os.write(this.vlist, 1);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vlist = _is.read(cache_vlist, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
