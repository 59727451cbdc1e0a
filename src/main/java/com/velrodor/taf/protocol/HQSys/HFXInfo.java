/*
 * Maps thirteen values (six doubles, two ints, three strings and two shorts) onto JCE tags 0 to
 * 12, with writeTo and readFrom walking the same tag sequence.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HFXInfo (JCE): fields in tag order.
 */
public final class HFXInfo extends JceStruct {
    public double dHighPrice = 0d;
    public double dLowPrice = 0d;
    public double dMaxVol = 0d;
    public double dMinVol = 0d;
    public double dPrice = 0d;
    public double dVol = 0d;
    public int iEndDate = 0;
    public int iStartDate = 0;
    public String sBdCode = null;
    public String sCode = null;
    public String sName = null;
    public short shtFXMethod = (short) 0;
    public short shtType = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Fields go out in ascending tag order; a new field needs the next unused tag, 13, here
        // and in readFrom.
        _os.write(dHighPrice, 0);
        _os.write(dLowPrice, 1);
        _os.write(dMaxVol, 2);
        _os.write(dMinVol, 3);
        _os.write(dPrice, 4);
        _os.write(dVol, 5);
        _os.write(iEndDate, 6);
        _os.write(iStartDate, 7);
        // Null strings are skipped, so tags 8 to 10 may be absent; the three strings start as
        // null, so a fresh instance calls write for none of them.
        if (null != sBdCode) {
            _os.write(sBdCode, 8);
        }
        if (null != sCode) {
            _os.write(sCode, 9);
        }
        if (null != sName) {
            _os.write(sName, 10);
        }
        _os.write(shtFXMethod, 11);
        _os.write(shtType, 12);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value and marks the tag optional, so the order here
        // must mirror writeTo tag for tag.
        dHighPrice = _is.read(dHighPrice, 0, false);
        dLowPrice = _is.read(dLowPrice, 1, false);
        dMaxVol = _is.read(dMaxVol, 2, false);
        dMinVol = _is.read(dMinVol, 3, false);
        dPrice = _is.read(dPrice, 4, false);
        dVol = _is.read(dVol, 5, false);
        iEndDate = _is.read(iEndDate, 6, false);
        iStartDate = _is.read(iStartDate, 7, false);
        sBdCode = _is.readString(8, false);
        sCode = _is.readString(9, false);
        sName = _is.readString(10, false);
        shtFXMethod = _is.read(shtFXMethod, 11, false);
        shtType = _is.read(shtType, 12, false);
    }
}
