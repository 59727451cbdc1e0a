/*
 * A price as a double (tag 0) and a volume as a long (tag 1), used as the transMax field of
 * HVolPriceStat.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HPriceVol (JCE): fields in tag order.
 */
public final class HPriceVol extends JceStruct {
    public double dPrice = 0d;
    public long lVol = 0L;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dPrice, 0);
        _os.write(lVol, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads mirror writeTo: tag 0 first, then tag 1.
        dPrice = _is.read(dPrice, 0, false);
        lVol = _is.read(lVol, 1, false);
    }
}
