/*
 * Carries two doubles and a short minute field as JCE tags 0, 1 and 2, written and read in the
 * same ascending order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HRTMinDataSimp (JCE): fields in tag order.
 */
public final class HRTMinDataSimp extends JceStruct {
    public double fAverage = 0d;
    public double fNow = 0d;
    public short shtMinute = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(fAverage, 0);
        _os.write(fNow, 1);
        _os.write(shtMinute, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 2 is read into a short to match the short that writeTo emits.
        fAverage = _is.read(fAverage, 0, false);
        fNow = _is.read(fNow, 1, false);
        shtMinute = _is.read(shtMinute, 2, false);
    }
}
