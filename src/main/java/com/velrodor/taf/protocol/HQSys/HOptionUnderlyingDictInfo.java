/*
 * Holds a code, a name and a set code as JCE tags 0, 1 and 2, and serves as the array element in
 * HOptionUnderlyingListRsp's map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HOptionUnderlyingDictInfo (JCE): fields in tag order.
 */
public final class HOptionUnderlyingDictInfo extends JceStruct {
    public String sCode = null;
    public String sName = null;
    public short shtSetcode = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both strings start null and are written only when set, so a fresh instance calls write
        // only for tag 2.
        if (null != sCode) {
            _os.write(sCode, 0);
        }
        if (null != sName) {
            _os.write(sName, 1);
        }
        _os.write(shtSetcode, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sCode = _is.readString(0, false);
        sName = _is.readString(1, false);
        shtSetcode = _is.read(shtSetcode, 2, false);
    }
}
