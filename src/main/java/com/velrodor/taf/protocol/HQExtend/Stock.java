/*
 * Holds two optional strings at tags 0 and 1 and a short at tag 2. Null strings are skipped on
 * write, while the short is always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure Stock (JCE): fields in tag order.
 */
public final class Stock extends JceStruct {
    public String sCode = null;
    public String sName = null;
    public short shtMarket = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sCode) {
            _os.write(sCode, 0);
        }
        if (null != sName) {
            _os.write(sName, 1);
        }
        _os.write(shtMarket, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Strings come back through readString, which is given no current value to fall back on.
        sCode = _is.readString(0, false);
        sName = _is.readString(1, false);
        shtMarket = _is.read(shtMarket, 2, false);
    }
}
