/*
 * HHisMinuteReq names a code and date to read, along with an auction flag, a start position and an
 * optional HeaderInfo, using tags 0 through 4 in field order. It encodes and decodes through the
 * tagged stream, where code and date are required and the rest are optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHisMinuteReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iDate = 0;
    public boolean bAuction = false;
    /**
     * iStartPos is optional on read, so an instance that is reused keeps its previous start
     * position when tag 4 is absent.
     */
    public int iStartPos = 0;

    public HHisMinuteReq() {
    }

    public HHisMinuteReq(HeaderInfo stHeader, String sCode, int iDate, boolean bAuction, int iStartPos) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iDate = iDate;
        this.bAuction = bAuction;
        this.iStartPos = iStartPos;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.sCode, 1);
        _os.write(this.iDate, 2);
        // Here bAuction sits at tag 3, whereas HHisMinBatchReq writes its auction flag at tag 4,
        // so the two requests cannot share tag constants.
        _os.write(this.bAuction, 3);
        _os.write(this.iStartPos, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.sCode = _is.readString(1, true);
        // Unlike the batch request, the date is required: input without tag 2 is not treated as an
        // ordinary missing optional field.
        this.iDate = _is.read(this.iDate, 2, true);
        this.bAuction = _is.read(this.bAuction, 3, false);
        this.iStartPos = _is.read(this.iStartPos, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
