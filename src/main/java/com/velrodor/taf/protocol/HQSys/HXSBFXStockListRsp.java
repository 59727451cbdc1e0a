/*
 * Wraps an array of HFXInfo as JCE tag 0, omitted on write while null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HXSBFXStockListRsp (JCE): fields in tag order.
 */
public final class HXSBFXStockListRsp extends JceStruct {
    public HFXInfo[] vData = null;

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
     * One-element static template telling read to decode tag 0 as HFXInfo structs; it is shared
     * across instances.
     */
    static HFXInfo[] cache_vData = new HFXInfo[]{new HFXInfo()};
}
