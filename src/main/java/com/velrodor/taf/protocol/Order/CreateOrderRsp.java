/*
 * Reply to order creation: a code at tag 0, an order id and a user name at optional tags 1 and 2,
 * and a message at tag 3.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CreateOrderRsp extends JceStruct {

    static int cache_retCode;
    public int retCode = 0;
    public String orderId = "";
    public String userName = "";
    public String retMsg = "";

    public CreateOrderRsp() {
    }

    public CreateOrderRsp(int retCode, String orderId, String userName, String retMsg) {
        this.retCode = retCode;
        this.orderId = orderId;
        this.userName = userName;
        this.retMsg = retMsg;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.retCode, 0);
        // orderId and userName are dropped when null. For example, with orderId null and the other
        // fields set, the stream holds tags 0, 2 and 3.
        if (orderId != null) {
            os.write(this.orderId, 1);
        }

        if (userName != null) {
            os.write(this.userName, 2);
        }

        os.write(this.retMsg, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.retCode = is.read(this.retCode, 0, true);
        this.orderId = is.readString(1, false);
        this.userName = is.readString(2, false);
        // retMsg is required on read even though it follows two optional tags, and writeTo emits
        // it without a null check.
        this.retMsg = is.readString(3, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
