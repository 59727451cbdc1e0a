/*
 * Holds two longs and a string under tags 0 to 2. writeTo and readFrom each wrap their field calls
 * in a matching pair of precision calls on the stream, and readFrom stores the result of the
 * closing call in the inherited _jce_double_precision_.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One news clue (XS) attached to a stock: its id, time and title.
 */
public final class HXSUnit extends JceStruct {
    public long lId = 0;
    public long lTime = 0;
    /**
     * Starts as an empty string, not null, so a fresh instance does write tag 2.
     */
    public String sTitle = "";

    public HXSUnit() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(lId, 0);
        _os.write(lTime, 1);
        if (null != sTitle) {
            _os.write(sTitle, 2);
        }
        // Pairs with savePrecision above; both calls bracket all three field writes.
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        lId = _is.read(lId, 0, false);
        lTime = _is.read(lTime, 1, false);
        sTitle = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
