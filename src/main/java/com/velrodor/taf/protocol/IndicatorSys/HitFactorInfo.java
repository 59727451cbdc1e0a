/*
 * Holds four strings at tags 0 to 3: a factor name, a factor type, a text and a url. Each is
 * written only when non-null and read back in tag order.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HitFactorInfo (JCE): fields in tag order.
 */
public final class HitFactorInfo extends JceStruct {
    public String sFactorName = null;
    public String sFactorType = null;
    public String sText = null;
    public String sUrl = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sFactorName) {
            _os.write(sFactorName, 0);
        }
        if (null != sFactorType) {
            _os.write(sFactorType, 1);
        }
        if (null != sText) {
            _os.write(sText, 2);
        }
        if (null != sUrl) {
            _os.write(sUrl, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString takes no default value, so each field is set from whatever the stream returns
        // for its tag, not kept from before the call.
        sFactorName = _is.readString(0, false);
        sFactorType = _is.readString(1, false);
        sText = _is.readString(2, false);
        sUrl = _is.readString(3, false);
    }
}
