/*
 * Holds two optional strings at tags 0 and 1, a short at tag 2, an optional HTSNode array at tag 3
 * and a double at tag 4. writeTo skips the null references, and readFrom reads all five tags in
 * ascending order.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HWinEffectPoolItem (JCE): fields in tag order.
 */
public final class HWinEffectPoolItem extends JceStruct {
    public String sCode = null;
    public String sName = null;
    /**
     * Declared short, so tag 2 goes through the short overloads of write and read.
     */
    public short shtMarket = (short) 0;
    public HTSNode[] vBelongTS = null;
    public double vZTYZ = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sCode) {
            _os.write(sCode, 0);
        }
        if (null != sName) {
            _os.write(sName, 1);
        }
        _os.write(shtMarket, 2);
        if (null != vBelongTS) {
            _os.write(vBelongTS, 3);
        }
        // vZTYZ is written after the optional array, so tag 4 is present even when tags 0, 1 and 3
        // are missing.
        _os.write(vZTYZ, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sCode = _is.readString(0, false);
        sName = _is.readString(1, false);
        shtMarket = _is.read(shtMarket, 2, false);
        vBelongTS = _is.read(cache_vBelongTS, 3, false);
        vZTYZ = _is.read(vZTYZ, 4, false);
    }

    static HTSNode[] cache_vBelongTS = new HTSNode[]{new HTSNode()};
}
