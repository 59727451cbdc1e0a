/*
 * Response holding one integer result at tag 0, always written because it is a primitive. readFrom
 * reads it back, passing the current value as the first argument and false as the last.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReceiveMsgRsp extends JceStruct {

    public int iRet = 0;

    public ReceiveMsgRsp() {
    }

    public ReceiveMsgRsp(int iRet) {
        this.iRet = iRet;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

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
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
