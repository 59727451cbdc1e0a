/*
 * Identifies the stock a message belongs to by market, code and name, mapped to JCE tags 0, 1 and
 * 2. iMarket is always written, and the code and name only when not null.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 消息所属股票
 */
public final class StockInfo extends JceStruct {
    public int iMarket = 0;
    public String sGPCode = "";
    public String sGPName = "";

    public StockInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iMarket, 0);
        if (this.sGPCode != null) {
            _os.write(this.sGPCode, 1);
        }
        if (this.sGPName != null) {
            _os.write(this.sGPName, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // The precision state saved here is restored by readResumePrecision at the end, so the two
        // calls must stay paired around the reads.
        _is.saveResetPrecision();
        this.iMarket = _is.read(this.iMarket, 0, false);
        this.sGPCode = _is.readString(1, false);
        this.sGPName = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
