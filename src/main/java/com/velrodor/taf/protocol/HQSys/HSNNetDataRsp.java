/*
 * Wraps an array of HSNNetData as JCE tag 0, left out on write when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HSNNetDataRsp (JCE): fields in tag order.
 */
public final class HSNNetDataRsp extends JceStruct {
    public HSNNetData[] vNetData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vNetData) {
            _os.write(vNetData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vNetData = _is.read(cache_vNetData, 0, false);
    }

    /**
     * Static template with one element, passed to read so it builds HSNNetData entries for tag 0.
     */
    static HSNNetData[] cache_vNetData = new HSNNetData[]{new HSNNetData()};
}
