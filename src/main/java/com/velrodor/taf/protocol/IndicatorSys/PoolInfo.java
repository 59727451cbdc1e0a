/*
 * Describes one stock pool as a JCE struct with three strings at tags 0 to 2 and an int type at
 * tag 3. writeTo skips each null string but always writes the type, and readFrom reads the four
 * tags back in the same order.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure PoolInfo (JCE): fields in tag order.
 */
public final class PoolInfo extends JceStruct {
    public String sPoolName = null;
    public String sText = null;
    public String sUrl = null;
    public int type = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sPoolName) {
            _os.write(sPoolName, 0);
        }
        if (null != sText) {
            _os.write(sText, 1);
        }
        if (null != sUrl) {
            _os.write(sUrl, 2);
        }
        _os.write(type, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sPoolName = _is.readString(0, false);
        sText = _is.readString(1, false);
        sUrl = _is.readString(2, false);
        type = _is.read(type, 3, false);
    }
}
