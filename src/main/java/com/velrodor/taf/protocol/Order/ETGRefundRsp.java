/*
 * Reply carrying a code at tag 0 and a message at tag 1, both always written and both required on
 * read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundRsp extends JceStruct {

    static int cache_retCode;
    public int retCode = 0;
    public String retMsg = "";

    public ETGRefundRsp() {
    }

    public ETGRefundRsp(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.retCode, 0);
        os.write(this.retMsg, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The integer read passes the current retCode, 0 by default, as the value the call works
        // from, while the string read has no default parameter.
        this.retCode = is.read(this.retCode, 0, true);
        this.retMsg = is.readString(1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
