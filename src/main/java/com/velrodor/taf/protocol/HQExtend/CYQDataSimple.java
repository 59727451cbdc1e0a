/*
 * Carries only an array of PriceVolume at tag 0 over JCE, and omits it on write when it is null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure CYQDataSimple (JCE): fields in tag order.
 */
public final class CYQDataSimple extends JceStruct {
    public PriceVolume[] vChip = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vChip) {
            _os.write(vChip, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vChip = _is.read(cache_vChip, 0, false);
    }

    /**
     * The one-element prototype supplies only the element type for decoding.
     */
    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};
}
