/*
 * Response carrying a result code, a message and an optional array of OrderInfo at JCE tags 0, 1
 * and 2. The static cache_stOrderInfos array, seeded in the static block, tells readFrom the
 * element type of tag 2. writeTo skips tag 2 when stOrderInfos is null, so the list is written
 * only when one was set.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderRsp extends JceStruct {
    static int cache_retCode;
    /**
     * Length 1 is enough because only element 0 serves as the prototype. The array length does not
     * limit how many entries are decoded.
     */
    static OrderInfo[] cache_stOrderInfos = new OrderInfo[1];
    public int retCode = 0;
    public String retMsg = "";
    public OrderInfo[] stOrderInfos = null;

    // Prototype element that tells the reader the list's element type
    static {
        cache_stOrderInfos[0] = new OrderInfo();
    }

    public GetUserOrderRsp() {
    }

    public GetUserOrderRsp(int retCode, String retMsg, OrderInfo[] stOrderInfos) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.stOrderInfos = stOrderInfos;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.retCode = inputStream.read(this.retCode, 0, true);
        this.retMsg = inputStream.readString(1, true);
        // The list is optional, so a response without tag 2 still decodes.
        this.stOrderInfos = inputStream.read(cache_stOrderInfos, 2, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.retCode, 0);
        outputStream.write(this.retMsg, 1);
        OrderInfo[] orderInfos = this.stOrderInfos;
        // Example: a response with retCode 0, a message and a null array encodes tags 0 and 1
        // only.
        if (orderInfos != null) {
            outputStream.write(orderInfos, 2);
        }
        outputStream.resumePrecision();
    }
}
