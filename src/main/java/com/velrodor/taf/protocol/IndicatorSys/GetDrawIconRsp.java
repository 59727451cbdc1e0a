/*
 * Carries the icon list as an IndexDrawIcon array at tag 0. writeTo skips a null array, and
 * readFrom rebuilds it with a one-element static sample that names the element type.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure GetDrawIconRsp (JCE): fields in tag order.
 */
public final class GetDrawIconRsp extends JceStruct {
    public IndexDrawIcon[] vIconData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vIconData) {
            _os.write(vIconData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vIconData = _is.read(cache_vIconData, 0, false);
    }

    static IndexDrawIcon[] cache_vIconData = new IndexDrawIcon[]{new IndexDrawIcon()};
}
