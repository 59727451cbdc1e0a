/*
 * Holds three ints at tags 0 to 2, always written, then an optional array of HWinEffectPoolItem at
 * tag 3. The array is written only when non-null and read through the static prototype
 * cache_vData.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HWinEffectItem (JCE): fields in tag order.
 */
public final class HWinEffectItem extends JceStruct {
    public int iExt = 0;
    public int iId = 0;
    public int iTotal = 0;
    public HWinEffectPoolItem[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iExt, 0);
        _os.write(iId, 1);
        _os.write(iTotal, 2);
        if (null != vData) {
            _os.write(vData, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iExt = _is.read(iExt, 0, false);
        iId = _is.read(iId, 1, false);
        // iTotal is read independently of vData, and nothing in this class ties it to the array
        // length.
        iTotal = _is.read(iTotal, 2, false);
        vData = _is.read(cache_vData, 3, false);
    }

    static HWinEffectPoolItem[] cache_vData = new HWinEffectPoolItem[]{new HWinEffectPoolItem()};
}
