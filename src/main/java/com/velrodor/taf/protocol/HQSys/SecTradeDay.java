/*
 * Groups one date with an array of SecTradeInfo entries. iDate goes to tag 1 and vSec to tag 2,
 * and readFrom uses the static one-element sample array to read tag 2.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//单日个股分价成交结构
public final class SecTradeDay extends JceStruct {
    static SecTradeInfo[] cache_vSec = (new SecTradeInfo[1]);
    public int iDate = 0;
    public SecTradeInfo[] vSec = null;

    static {
        SecTradeInfo info = new SecTradeInfo();
        cache_vSec[0] = info;
    }

    public SecTradeDay() {
    }

    public SecTradeDay(int _iDate, SecTradeInfo[] _vSec) {
        this.iDate = _iDate;
        this.vSec = _vSec;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iDate = _is.read(this.iDate, 1, false);
        this.vSec = _is.read(cache_vSec, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iDate, 1);
        // A null vSec leaves tag 2 out while iDate is still written, so a day with no array still
        // carries its date.
        if (this.vSec != null) {
            _os.write(this.vSec, 2);
        }
        _os.resumePrecision();
    }
}
