/*
 * Encodes and decodes a three-field response: an int at tag 0, a message string at tag 1 and a
 * status int at tag 2, all read back as required fields.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class isFollowWXRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public int iStatus = 0;

    public isFollowWXRsp() {
    }

    public isFollowWXRsp(int iRet, String sMsg, int iStatus) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iStatus = iStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.sMsg, 1);
        jceOutputStream.write(this.iStatus, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The current field value is passed only as the type and fallback for the int read, and
        // because the field is required, decoding depends on tag 0 being present.
        this.iRet = jceInputStream.read(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.iStatus = jceInputStream.read(this.iStatus, 2, true);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
