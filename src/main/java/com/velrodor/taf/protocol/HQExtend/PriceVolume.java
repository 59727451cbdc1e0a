/*
 * Holds two doubles, fPrice at tag 0 and fVolume at tag 1. Both are always written, and both are
 * read by passing the current value to the double overload.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure PriceVolume (JCE): fields in tag order.
 */
public final class PriceVolume extends JceStruct {
    public double fPrice = 0d;
    public double fVolume = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(fPrice, 0);
        _os.write(fVolume, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fPrice = _is.read(fPrice, 0, false);
        fVolume = _is.read(fVolume, 1, false);
    }
}
