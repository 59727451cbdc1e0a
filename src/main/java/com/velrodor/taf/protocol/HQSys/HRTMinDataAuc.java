/*
 * Holds one double, two longs and two shorts under JCE tags 0 to 4, and is the element type of
 * HRtminAuctionRsp's array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HRTMinDataAuc (JCE): fields in tag order.
 */
public final class HRTMinDataAuc extends JceStruct {
    public double fNow = 0d;
    public long lUmVol = 0L;
    public long lVol = 0L;
    public short shtDir = (short) 0;
    public short shtTime = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // The write order, 0 through 4, matches readFrom, and each field is read back with its own
        // declared type, so changing one field's type means changing both methods together.
        _os.write(fNow, 0);
        _os.write(lUmVol, 1);
        _os.write(lVol, 2);
        _os.write(shtDir, 3);
        _os.write(shtTime, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fNow = _is.read(fNow, 0, false);
        lUmVol = _is.read(lUmVol, 1, false);
        lVol = _is.read(lVol, 2, false);
        shtDir = _is.read(shtDir, 3, false);
        shtTime = _is.read(shtTime, 4, false);
    }
}
