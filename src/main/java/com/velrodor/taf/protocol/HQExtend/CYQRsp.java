/*
 * Carries the chip-distribution reply over JCE as an array of per-date CYQDataByDate entries at
 * tag 0. A null array is not written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure CYQRsp (JCE): fields in tag order.
 */
public final class CYQRsp extends JceStruct {
    public CYQDataByDate[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vData) {
            _os.write(vData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vData = _is.read(cache_vData, 0, false);
    }

    /**
     * A static prototype that only names the element type for tag 0.
     */
    static CYQDataByDate[] cache_vData = new CYQDataByDate[]{new CYQDataByDate()};
}
