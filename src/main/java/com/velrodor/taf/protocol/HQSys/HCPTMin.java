/*
 * Holds three long values (a sequence, a date and a time), written to Jce tags 1 to 3 and read
 * back from those tags as optional. With no strings or objects, every tag is written on each call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCPTMin extends JceStruct {
    /**
     * All three fields are long, so writeTo and readFrom pick the long overloads, and each read is
     * passed the field's current long value.
     */
    public long uiTradeDate;
    public long uiTradeSeq;
    public long uiTradeTime;

    public HCPTMin() {
        this.uiTradeSeq = 0;
        this.uiTradeDate = 0;
        this.uiTradeTime = 0;
    }

    public HCPTMin(long uiTradeSeq, long uiTradeDate, long uiTradeTime) {
        this.uiTradeSeq = 0;
        this.uiTradeDate = 0;
        this.uiTradeTime = 0;
        this.uiTradeSeq = uiTradeSeq;
        this.uiTradeDate = uiTradeDate;
        this.uiTradeTime = uiTradeTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.uiTradeSeq, 1);
        _os.write(this.uiTradeDate, 2);
        _os.write(this.uiTradeTime, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.uiTradeSeq = _is.read(this.uiTradeSeq, 1, false);
        this.uiTradeDate = _is.read(this.uiTradeDate, 2, false);
        this.uiTradeTime = _is.read(this.uiTradeTime, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
