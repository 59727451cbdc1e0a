/*
 * Wraps one HPriceVol struct as JCE tag 0; a null transMax is not written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HVolPriceStat (JCE): fields in tag order.
 */
public final class HVolPriceStat extends JceStruct {
    public HPriceVol transMax = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != transMax) {
            _os.write(transMax, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        transMax = _is.read(cache_transMax, 0, false);
    }

    /**
     * Shared HPriceVol template passed to read for tag 0; the decoded value is what gets assigned
     * to transMax.
     */
    static HPriceVol cache_transMax = new HPriceVol();
}
