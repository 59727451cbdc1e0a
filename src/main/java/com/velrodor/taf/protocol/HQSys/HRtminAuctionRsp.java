/*
 * Couples an int (tag 0) with an array of HRTMinDataAuc (tag 1); writeTo always writes the int and
 * writes the array only when it is non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HRtminAuctionRsp (JCE): fields in tag order.
 */
public final class HRtminAuctionRsp extends JceStruct {
    public int iDate = 0;
    public HRTMinDataAuc[] vRTMinAuc = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDate, 0);
        if (null != vRTMinAuc) {
            _os.write(vRTMinAuc, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDate = _is.read(iDate, 0, false);
        vRTMinAuc = _is.read(cache_vRTMinAuc, 1, false);
    }

    /**
     * Shared one-element template that tells read to decode tag 1 as HRTMinDataAuc structs.
     */
    static HRTMinDataAuc[] cache_vRTMinAuc = new HRTMinDataAuc[]{new HRTMinDataAuc()};
}
