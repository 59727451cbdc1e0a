/*
 * Two doubles and an int time field, encoded as JCE tags 0, 1 and 2, forming the element of
 * HSNNetDataRsp's array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HSNNetData (JCE): fields in tag order.
 */
public final class HSNNetData extends JceStruct {
    public double dSHNet = 0d;
    public double dSZNet = 0d;
    public int iTime = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dSHNet, 0);
        _os.write(dSZNet, 1);
        _os.write(iTime, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // dSHNet is tag 0 and dSZNet tag 1 on both sides; changing one side alone would swap the
        // two values after a round trip.
        dSHNet = _is.read(dSHNet, 0, false);
        dSZNet = _is.read(dSZNet, 1, false);
        iTime = _is.read(iTime, 2, false);
    }
}
