/*
 * Holds one drawing icon as a JCE struct: an int id at tag 0, which is always written, and two
 * strings at tags 1 and 2, which are left out when null. readFrom reads all three tags back as
 * optional.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure IndexDrawIcon (JCE): fields in tag order.
 */
public final class IndexDrawIcon extends JceStruct {
    public int nIconId = 0;
    public String sIconName = null;
    public String vIconCont = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(nIconId, 0);
        if (null != sIconName) {
            _os.write(sIconName, 1);
        }
        if (null != vIconCont) {
            _os.write(vIconCont, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        nIconId = _is.read(nIconId, 0, false);
        sIconName = _is.readString(1, false);
        vIconCont = _is.readString(2, false);
    }
}
