/*
 * Response message of five ints, each bound to a fixed tag from 0 to 4 that readFrom and writeTo
 * visit in the same order. The ints are always written, so a zero value still goes on the wire.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HCurTimeRsp extends JceStruct {
    public int iCurDate = 0;
    public int iCurTime = 0;
    public int iLastTradeDate = 0;
    public int iTradeDate = 0;
    public int iTradeTime = 0;

    public HCurTimeRsp() {
    }

    /**
     * Parameters follow tag order (iTradeDate is tag 0), not the field declaration order above.
     * Swapping two arguments silently moves a value to another tag.
     */
    public HCurTimeRsp(int iTradeDate2, int iTradeTime2, int iCurDate2, int iCurTime2, int iLastTradeDate2) {
        this.iTradeDate = iTradeDate2;
        this.iTradeTime = iTradeTime2;
        this.iCurDate = iCurDate2;
        this.iCurTime = iCurTime2;
        this.iLastTradeDate = iLastTradeDate2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read gets the field's current value as its fallback, and false marks the tag as
        // optional.
        this.iTradeDate = _is.read(this.iTradeDate, 0, false);
        this.iTradeTime = _is.read(this.iTradeTime, 1, false);
        this.iCurDate = _is.read(this.iCurDate, 2, false);
        this.iCurTime = _is.read(this.iCurTime, 3, false);
        this.iLastTradeDate = _is.read(this.iLastTradeDate, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iTradeDate, 0);
        _os.write(this.iTradeTime, 1);
        _os.write(this.iCurDate, 2);
        _os.write(this.iCurTime, 3);
        _os.write(this.iLastTradeDate, 4);
        _os.resumePrecision();
    }
}
