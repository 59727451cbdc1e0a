/*
 * Reply to a token report carrying an integer type code at tag 0 and an integer result at tag 1.
 * Both are primitives and are always written. readFrom reads them back, passing each field's
 * current value as the first argument.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportTokenRsp extends JceStruct {

    static int cache_eCType;
    public int eCType = 0;
    public int iRet = 0;

    public ReportTokenRsp() {
    }

    public ReportTokenRsp(int eCType, int iRet) {
        this.eCType = eCType;
        this.iRet = iRet;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.eCType, 0);
        out.write(this.iRet, 1);
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.eCType = in.read(this.eCType, 0, false);
        this.iRet = in.read(this.iRet, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
