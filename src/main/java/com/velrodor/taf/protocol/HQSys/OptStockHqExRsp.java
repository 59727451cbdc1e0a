/*
 * Holds the answer to the extended quote request as an OptStockHqEx array at tag 0. The array is
 * written only when non-null and decoded with a one-element static sample array. Both methods wrap
 * their work in the precision save and resume pair.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Answer to optStockHqEx: one extended quote per requested stock.
 */
public final class OptStockHqExRsp extends JceStruct {
    public OptStockHqEx[] vOptStockHqEx = null;

    static OptStockHqEx[] cache_vOptStockHqEx = new OptStockHqEx[]{new OptStockHqEx()};

    public OptStockHqExRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vOptStockHqEx) {
            _os.write(vOptStockHqEx, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vOptStockHqEx = _is.read(cache_vOptStockHqEx, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
