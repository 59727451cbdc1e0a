/*
 * Request carrying a user name at tag 0, an order id at tag 1 and an integer flag at tag 2.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CloseOrderReq extends JceStruct {

    public String sUserName = "";
    public String sOrderId = "";
    public int iFlag = 0;

    public CloseOrderReq() {
    }

    public CloseOrderReq(String sUserName, String sOrderId, int iFlag) {
        this.sUserName = sUserName;
        this.sOrderId = sOrderId;
        this.iFlag = iFlag;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Neither string is null-checked before writing, and both are required on read. iFlag at
        // tag 2 is optional and keeps its current value, 0 by default, when absent.
        os.write(this.sUserName, 0);
        os.write(this.sOrderId, 1);
        os.write(this.iFlag, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sUserName = is.readString(0, true);
        this.sOrderId = is.readString(1, true);
        this.iFlag = is.read(this.iFlag, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
