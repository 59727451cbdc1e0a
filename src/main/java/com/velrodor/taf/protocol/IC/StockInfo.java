/*
 * Encodes one security as a market number at tag 1 and a code string at tag 2. readFrom reads both
 * tags back as optional fields.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 单个证券
 */
public final class StockInfo extends JceStruct {

    /**
     * 市场
     */
    public short shtSetcode = 0;
    /**
     * code
     */
    public String sCode = "";

    public StockInfo() {
    }

    public StockInfo(short shtSetcode, String sCode) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Being a primitive, shtSetcode is always written, even when it is 0, while a null sCode
        // is skipped.
        os.write(shtSetcode, 1);
        if (null != sCode) {
            os.write(sCode, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The current field value is passed in alongside the tag, and the result of read replaces
        // the field.
        shtSetcode = is.read(shtSetcode, 1, false);
        sCode = is.readString(2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
