/*
 * Encodes the result of the report as one int, iRet, at tag 0. Both write and read wrap it in the
 * same precision calls that save and then restore.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Result of an invalid-token report.
 */
public final class InvalidTokenRsp extends JceStruct {
    public int iRet = 0;

    public InvalidTokenRsp() {
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.iRet, 0);
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.iRet = in.read(this.iRet, 0, false);
        // After reading, the instance keeps the precision value that the reader returns.
        this._jce_double_precision_ = in.readResumePrecision();
    }
}
