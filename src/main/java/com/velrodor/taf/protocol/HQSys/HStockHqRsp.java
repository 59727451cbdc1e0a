/*
 * Wraps an array of HStockHq quotes as the only field, tag 1, of a JCE response. A null array is
 * omitted on write, and tag 1 is read as optional against a one-element static prototype array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHqRsp extends JceStruct {
    public HStockHq[] vStockHq = null;


    public HStockHqRsp() {
    }

    public HStockHqRsp(HStockHq[] vStockHq) {
        this.vStockHq = vStockHq;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vStockHq) {
            _os.write(vStockHq, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vStockHq = _is.read(cache_vStockHq, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    static HStockHq[] cache_vStockHq;

    static {
        // The lone default HStockHq only fixes the element type; it is shared by every response
        // instance.
        cache_vStockHq = new HStockHq[1];
        cache_vStockHq[0] = new HStockHq();
    }
}
