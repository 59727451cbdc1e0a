/*
 * Reply to a read report with an integer error number at tag 0 and an error message string at tag
 * 1. The number is always written and is read with true as the last argument. The message is
 * written only when non-null and is read with false.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportReadMsgRsp extends JceStruct {

    public int iErrorNo = 0;
    public String sErrorMsg = "";

    public ReportReadMsgRsp() {
    }

    public ReportReadMsgRsp(int iErrorNo, String sErrorMsg) {
        this.iErrorNo = iErrorNo;
        this.sErrorMsg = sErrorMsg;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.iErrorNo, 0);
        if (this.sErrorMsg != null) {
            out.write(this.sErrorMsg, 1);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.iErrorNo = in.read(this.iErrorNo, 0, true);
        this.sErrorMsg = in.readString(1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
