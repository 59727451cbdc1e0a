/*
 * One refund entry pairing an order id at tag 0 with an integer amount at tag 1. Both are always
 * written and both are required on read. It is the element type of the list in ETGRefundReq.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundInfo extends JceStruct {

    public String sOrderId = "";
    public int iAmount = 0;

    public ETGRefundInfo() {
    }

    public ETGRefundInfo(String sOrderId, int iAmount) {
        this.sOrderId = sOrderId;
        this.iAmount = iAmount;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.sOrderId, 0);
        os.write(this.iAmount, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sOrderId = is.readString(0, true);
        this.iAmount = is.read(this.iAmount, 1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
