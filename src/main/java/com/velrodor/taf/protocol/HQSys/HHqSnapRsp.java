/*
 * Pairs a boolean flag (tag 0) with an array of HStockHq (tag 1); writeTo always writes the flag
 * and writes the array only when it is non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HHqSnapRsp (JCE): fields in tag order.
 */
public final class HHqSnapRsp extends JceStruct {
    public boolean bRemain = false;
    public HStockHq[] vecHq = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(bRemain, 0);
        if (null != vecHq) {
            _os.write(vecHq, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        bRemain = _is.read(bRemain, 0, false);
        vecHq = _is.read(cache_vecHq, 1, false);
    }

    /**
     * Static template array handed to read for tag 1 so it knows to decode HStockHq elements.
     */
    static HStockHq[] cache_vecHq = new HStockHq[]{new HStockHq()};
}
