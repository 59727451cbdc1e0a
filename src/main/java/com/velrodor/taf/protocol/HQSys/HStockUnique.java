/*
 * Serializes a market-and-code key: a short at tag 1 and a code string at tag 2. writeTo skips a
 * null sCode, and readFrom reads both tags as optional. It is the element type of the vStock array
 * in HStockMFlowBatchReq.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockUnique 股票市场和代码Key
 */
public final class HStockUnique extends JceStruct {
    public short shtSetcode = 0;
    /**
     * Defaults to an empty string, so a default-built key still writes tag 2.
     */
    public String sCode = "";

    public HStockUnique() {
    }

    public HStockUnique(short shtSetcode, String sCode) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetcode, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtSetcode = _is.read(shtSetcode, 1, false);
        sCode = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
