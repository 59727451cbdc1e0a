/*
 * Holds eleven values (four doubles, two ints, three strings and two shorts) under JCE tags 0 to
 * 10, and is the element of HXSBYYStockListRsp's array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HYYInfo (JCE): fields in tag order.
 */
public final class HYYInfo extends JceStruct {
    public double dBdPrice = 0d;
    public double dPrice = 0d;
    public double dVol = 0d;
    public double dYJL = 0d;
    public int iEndDate = 0;
    public int iStartDate = 0;
    public String sBdCode = null;
    public String sCode = null;
    public String sName = null;
    public short shtStatus = (short) 0;
    public short shtType = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags follow declaration order, so a new field takes tag 11 here and in readFrom.
        _os.write(dBdPrice, 0);
        _os.write(dPrice, 1);
        _os.write(dVol, 2);
        _os.write(dYJL, 3);
        _os.write(iEndDate, 4);
        _os.write(iStartDate, 5);
        // The strings start null and are skipped while null, so a fresh instance calls write only
        // for tags 0 to 5, 9 and 10.
        if (null != sBdCode) {
            _os.write(sBdCode, 6);
        }
        if (null != sCode) {
            _os.write(sCode, 7);
        }
        if (null != sName) {
            _os.write(sName, 8);
        }
        _os.write(shtStatus, 9);
        _os.write(shtType, 10);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads mirror writeTo tag for tag; the shorts at tags 9 and 10 come last, after the three
        // strings.
        dBdPrice = _is.read(dBdPrice, 0, false);
        dPrice = _is.read(dPrice, 1, false);
        dVol = _is.read(dVol, 2, false);
        dYJL = _is.read(dYJL, 3, false);
        iEndDate = _is.read(iEndDate, 4, false);
        iStartDate = _is.read(iStartDate, 5, false);
        sBdCode = _is.readString(6, false);
        sCode = _is.readString(7, false);
        sName = _is.readString(8, false);
        shtStatus = _is.read(shtStatus, 9, false);
        shtType = _is.read(shtType, 10, false);
    }
}
