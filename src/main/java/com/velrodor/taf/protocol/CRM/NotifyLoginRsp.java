/*
 * Holds an int ret at tag 0 and a message string at tag 1 as a response struct, encoded by writeTo
 * and decoded by readFrom.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyLoginRsp extends JceStruct {

    public int ret = 0;
    public String message = "";

    public NotifyLoginRsp() {
    }

    public NotifyLoginRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // ret is always written and message only when non-null, and both tags are optional on
        // read.
        os.write(ret, 0);
        if (message != null) {
            os.write(message, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.ret = is.read(this.ret, 0, false);
        this.message = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
