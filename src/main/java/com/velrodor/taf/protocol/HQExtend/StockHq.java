/*
 * Holds two doubles at tags 0 and 1 followed by an optional nested Stock at tag 2. The Stock is
 * written only when non-null and read through the static prototype cache_stStock.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockHq (JCE): fields in tag order.
 */
public final class StockHq extends JceStruct {
    public double fPrice = 0d;
    public double fZdf = 0d;
    public Stock stStock = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(fPrice, 0);
        _os.write(fZdf, 1);
        if (null != stStock) {
            _os.write(stStock, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fPrice = _is.read(fPrice, 0, false);
        fZdf = _is.read(fZdf, 1, false);
        stStock = _is.read(cache_stStock, 2, false);
    }

    /**
     * Static, so one Stock prototype serves every instance.
     */
    static Stock cache_stStock = new Stock();
}
