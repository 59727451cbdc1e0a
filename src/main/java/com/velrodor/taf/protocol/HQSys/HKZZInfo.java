/*
 * Holds one double and two ints under JCE tags 0, 1 and 2; writeTo calls write for all three
 * unconditionally, and readFrom takes them back in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HKZZInfo (JCE): fields in tag order.
 */
public final class HKZZInfo extends JceStruct {
    public double fPrice = 0d;
    public int iEndDate = 0;
    public int iStartDate = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(fPrice, 0);
        _os.write(iEndDate, 1);
        _os.write(iStartDate, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag numbers, not field names, pair the values: iEndDate is tag 1 and iStartDate is tag 2
        // on both sides.
        fPrice = _is.read(fPrice, 0, false);
        iEndDate = _is.read(iEndDate, 1, false);
        iStartDate = _is.read(iStartDate, 2, false);
    }
}
