/*
 * Identifies one stock by a short market code at tag 1, a code string at tag 2 and a name string
 * at tag 3, with tag 0 unused. It is nested inside HUserMsg, HStockSortMsg and
 * HGetUserStockMsgReq. The market code is always written, the two strings are skipped when null,
 * and all three tags are optional on decode.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";
    public String sName = "";

    public HStock() {
    }

    public HStock(short shtMarket, String sCode, String sName) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtMarket, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }

        if (null != sName) {
            _os.write(sName, 3);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtMarket = _is.read(shtMarket, 1, false);
        sCode = _is.readString(2, false);
        sName = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
