/*
 * Wraps an array of HZtdata records at tag 0. writeTo skips a null array, and readFrom decodes it
 * through a one-element static sample array that names the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HisStockztRsp (JCE): fields in tag order.
 */
public final class HisStockztRsp extends JceStruct {
    public HZtdata[] mStock = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mStock) {
            _os.write(mStock, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mStock = _is.read(cache_mStock, 0, false);
    }

    static HZtdata[] cache_mStock = new HZtdata[]{new HZtdata()};
}
