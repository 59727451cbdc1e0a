/*
 * Describes one related security with nine tagged fields: code and name strings, three nested info
 * structs (HFXInfo, HKZZInfo and HYYInfo) and four short type and market codes. Tags 0 to 8 follow
 * the alphabetical order of the field names, and readFrom walks them in the same order writeTo
 * uses. References are written only when non-null, while the four shorts are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure RelationStock (JCE): fields in tag order.
 */
public final class RelationStock extends JceStruct {
    public String sCode = null;
    public HFXInfo sFXInfo = null;
    public HKZZInfo sKZZInfo = null;
    public String sName = null;
    public HYYInfo sYYInfo = null;
    public short shtMainType = (short) 0;
    public short shtMarket = (short) 0;
    public short shtSubType = (short) 0;
    public short shtType = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sCode) {
            _os.write(sCode, 0);
        }
        if (null != sFXInfo) {
            _os.write(sFXInfo, 1);
        }
        if (null != sKZZInfo) {
            _os.write(sKZZInfo, 2);
        }
        if (null != sName) {
            _os.write(sName, 3);
        }
        if (null != sYYInfo) {
            _os.write(sYYInfo, 4);
        }
        _os.write(shtMainType, 5);
        _os.write(shtMarket, 6);
        _os.write(shtSubType, 7);
        _os.write(shtType, 8);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sCode = _is.readString(0, false);
        // Nested structs are decoded against the static samples declared at the end of the class.
        // Static fields are set at class initialization, so placing them after the methods has no
        // effect on readFrom.
        sFXInfo = _is.read(cache_sFXInfo, 1, false);
        sKZZInfo = _is.read(cache_sKZZInfo, 2, false);
        sName = _is.readString(3, false);
        sYYInfo = _is.read(cache_sYYInfo, 4, false);
        shtMainType = _is.read(shtMainType, 5, false);
        shtMarket = _is.read(shtMarket, 6, false);
        shtSubType = _is.read(shtSubType, 7, false);
        shtType = _is.read(shtType, 8, false);
    }

    static HFXInfo cache_sFXInfo = new HFXInfo();
    static HKZZInfo cache_sKZZInfo = new HKZZInfo();
    static HYYInfo cache_sYYInfo = new HYYInfo();
}
