/*
 * Response holding a result code, a message and an optional OrderInfo, encoded as JCE tags 0, 1
 * and 2. readFrom requires tags 0 and 1 and reads tag 2 as optional, using the shared
 * cache_stOrderInfo as the type template. writeTo skips tag 2 when stOrderInfo is null, so a null
 * field becomes an absent tag on the wire.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderRsp extends JceStruct {
    static int cache_retCode;
    /**
     * Shared by every instance and used only as the template that tells read how to decode tag 2.
     */
    static OrderInfo cache_stOrderInfo = new OrderInfo();
    public int retCode = 0;
    public String retMsg = "";
    public OrderInfo stOrderInfo = null;

    public GetOrderRsp() {
    }

    public GetOrderRsp(int retCode, String retMsg, OrderInfo stOrderInfo) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.stOrderInfo = stOrderInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.retCode = inputStream.read(this.retCode, 0, true);
        this.retMsg = inputStream.readString(1, true);
        // Tag 2 is read as optional, matching writeTo, which leaves it out when stOrderInfo is
        // null.
        this.stOrderInfo = inputStream.read(cache_stOrderInfo, 2, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.retCode, 0);
        outputStream.write(this.retMsg, 1);
        OrderInfo orderInfo = this.stOrderInfo;
        // Example: a response built with a null OrderInfo encodes only tags 0 and 1.
        if (orderInfo != null) {
            outputStream.write(orderInfo, 2);
        }
        outputStream.resumePrecision();
    }
}
