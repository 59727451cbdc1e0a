/*
 * Three booleans and two doubles, encoded as JCE tags 0 to 4 in declaration order by both writeTo
 * and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HStockHKBase (JCE): fields in tag order.
 */
public final class HStockHKBase extends JceStruct {
    public boolean bVCM = false;
    public boolean bCAS = false;
    public boolean bPOS = false;
    public double dOpenLowLimitPrice = 0d;
    public double dOpenHighLimitPrice = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        // The boolean flags take tags 0 to 2 and the two prices tags 3 and 4; a new field would
        // take tag 5 in both methods.
        _os.write(bVCM, 0);
        _os.write(bCAS, 1);
        _os.write(bPOS, 2);
        _os.write(dOpenLowLimitPrice, 3);
        _os.write(dOpenHighLimitPrice, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads follow the same tag sequence as writeTo.
        bVCM = _is.read(bVCM, 0, false);
        bCAS = _is.read(bCAS, 1, false);
        bPOS = _is.read(bPOS, 2, false);
        dOpenLowLimitPrice = _is.read(dOpenLowLimitPrice, 3, false);
        dOpenHighLimitPrice = _is.read(dOpenHighLimitPrice, 4, false);
    }
}
