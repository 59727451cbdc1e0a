/*
 * Holds two int totals at tags 0 and 1, always written, followed by an optional array of
 * HWinEffectItem at tag 2. readFrom decodes the array through the static one-element prototype
 * cache_vData.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HWinEffectRsp (JCE): fields in tag order.
 */
public final class HWinEffectRsp extends JceStruct {
    public int iDZTotal = 0;
    public int iZTTotal = 0;
    public HWinEffectItem[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDZTotal, 0);
        _os.write(iZTTotal, 1);
        // A null vData omits tag 2, so a default instance writes only the two totals.
        if (null != vData) {
            _os.write(vData, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDZTotal = _is.read(iDZTotal, 0, false);
        iZTTotal = _is.read(iZTTotal, 1, false);
        vData = _is.read(cache_vData, 2, false);
    }

    static HWinEffectItem[] cache_vData = new HWinEffectItem[]{new HWinEffectItem()};
}
