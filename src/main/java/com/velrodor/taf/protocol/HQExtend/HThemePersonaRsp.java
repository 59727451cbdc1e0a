/*
 * Carries an array of HQtExtend records at tag 0 and an array of HXSUnit entries at tag 1. Each is
 * written only when non-null and read back through a static one-element prototype array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HThemePersonaRsp (JCE): fields in tag order.
 */
public final class HThemePersonaRsp extends JceStruct {
    public HQtExtend[] vLine = null;
    public HXSUnit[] vPoint = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vLine) {
            _os.write(vLine, 0);
        }
        if (null != vPoint) {
            _os.write(vPoint, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vLine = _is.read(cache_vLine, 0, false);
        vPoint = _is.read(cache_vPoint, 1, false);
    }

    /**
     * Creating this prototype builds a full default HQtExtend when the class loads.
     */
    static HQtExtend[] cache_vLine = new HQtExtend[]{new HQtExtend()};
    static HXSUnit[] cache_vPoint = new HXSUnit[]{new HXSUnit()};
}
