/*
 * Request struct holding a string sBusId and an int date range. writeTo puts sBusId at tag 0,
 * iStartDate at tag 1 and iEndDate at tag 2, and readFrom reads those same tags back.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowHSReq extends JceStruct {
    public String sBusId = "";
    public int iStartDate = 0;
    public int iEndDate = 0;

    public SSHKMoneyFlowHSReq() {

    }

    public SSHKMoneyFlowHSReq(String sBusId, int iStartDate, int iEndDate) {
        this.sBusId = sBusId;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null sBusId is left out of the output, so the encoded request then carries only tags 1
        // and 2. The two ints are always written.
        if (null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        _os.write(this.iStartDate, 1);
        _os.write(this.iEndDate, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this.iStartDate = _is.read(this.iStartDate, 1, false);
        this.iEndDate = _is.read(this.iEndDate, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
