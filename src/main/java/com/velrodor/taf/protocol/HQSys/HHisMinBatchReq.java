/*
 * HHisMinBatchReq describes a request by code, date, count and two flags, with an optional
 * HeaderInfo at tag 0. writeTo and readFrom pair the same tag with each field. Only sCode is
 * required on read, so the integer and boolean fields keep their current values when their tags
 * are missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHisMinBatchReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iDate = 0;
    /**
     * iNum is read as optional, so a message without tag 3 leaves it at whatever value this
     * instance already held, 0 for a fresh object.
     */
    public int iNum = 0;
    public boolean bAuction = false;
    public boolean bContainLast = false;

    public HHisMinBatchReq() {
    }

    public HHisMinBatchReq(HeaderInfo stHeader, String sCode, int iDate, int iNum, boolean bAuction, boolean bContainLast) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iDate = iDate;
        this.iNum = iNum;
        this.bAuction = bAuction;
        this.bContainLast = bContainLast;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.sCode, 1);
        _os.write(this.iDate, 2);
        _os.write(this.iNum, 3);
        _os.write(this.bAuction, 4);
        // bContainLast uses tag 6, not 5, and the skip must be kept on both sides: writing it at 5
        // would leave the reader, which looks for tag 6, without the value.
        _os.write(this.bContainLast, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        // sCode is the only required field here, whereas HHisMinuteReq also requires its date.
        this.sCode = _is.readString(1, true);
        this.iDate = _is.read(this.iDate, 2, false);
        this.iNum = _is.read(this.iNum, 3, false);
        this.bAuction = _is.read(this.bAuction, 4, false);
        this.bContainLast = _is.read(this.bContainLast, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
