/*
 * Carries an integer result code at tag 0 and a message string at tag 1 through the tagged stream
 * format. The code is always written; the message is written only when non-null.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserAddFocusRsp extends JceStruct {

    public int iRet = 0;
    public String message = "";

    public UserAddFocusRsp() {}

    public UserAddFocusRsp(int iRet, String message) {
        this.iRet = iRet;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);
        if (null != message) {
            jceOutputStream.write(message, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Both tags are optional on read. iRet passes its current value as the int template, and a
        // default instance carries 0 and "".
        iRet = jceInputStream.read(this.iRet, 0, false);
        message = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
