/*
 * Holds one record of six tagged fields: five ints at tags 0 to 4 and the sCode string at tag 5.
 * writeTo and readFrom walk them in that same ascending tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HZtdata (JCE): fields in tag order.
 */
public final class HZtdata extends JceStruct {
    public int iDate = 0;
    public int iFirstZDTime = 0;
    public int iLastZDTime = 0;
    public int iMarket = 0;
    public int lb = 0;
    public String sCode = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDate, 0);
        _os.write(iFirstZDTime, 1);
        _os.write(iLastZDTime, 2);
        _os.write(iMarket, 3);
        _os.write(lb, 4);
        // A null sCode drops tag 5 from the stream, while the five ints are always written, even
        // when zero.
        if (null != sCode) {
            _os.write(sCode, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value as the default, so a tag missing from the
        // stream leaves that value as it was.
        iDate = _is.read(iDate, 0, false);
        iFirstZDTime = _is.read(iFirstZDTime, 1, false);
        iLastZDTime = _is.read(iLastZDTime, 2, false);
        iMarket = _is.read(iMarket, 3, false);
        lb = _is.read(lb, 4, false);
        sCode = _is.readString(5, false);
    }
}
