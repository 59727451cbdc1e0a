/*
 * Carries an int error code at tag 0 and a message string at tag 1 as a JCE struct. writeTo writes
 * the code every time and skips a null message, and readFrom reads both tags back, each marked as
 * not required.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class errorInfo extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public errorInfo() {
    }

    /**
     * The message is stored as given, so null is possible; writeTo then omits tag 1.
     */
    public errorInfo(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The code is written even when it is 0; only the message can be left out.
        jceOutputStream.write(errCode, 0);
        if (null != errMsg) {
            jceOutputStream.write(errMsg, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The current errCode is passed first, which selects the int read overload.
        errCode = jceInputStream.read(errCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int l) {
    }
}
