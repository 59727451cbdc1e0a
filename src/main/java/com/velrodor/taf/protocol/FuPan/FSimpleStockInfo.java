/*
 * Pairs a market code with a security code, written as tags 0 and 1 and read back under the same
 * tags.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FSimpleStockInfo extends JceStruct {

    /**
     * 市场代码
     */
    public int iMarket = 0;
    /**
     * 证劵代码
     */
    public String sCode = "";

    public FSimpleStockInfo() {
    }

    public FSimpleStockInfo(int iMarket, String sCode) {
        this.iMarket = iMarket;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMarket, 0);
        // A null code is omitted from the stream; an empty string is still written.
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iMarket = _is.read(iMarket, 0, false);
        // Unlike the int read above, readString is given no fallback value, so the initial empty
        // string does not serve as a default for tag 1.
        sCode = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
