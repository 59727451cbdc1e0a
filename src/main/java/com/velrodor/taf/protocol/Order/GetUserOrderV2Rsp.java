/*
 * Paged order list response. The result code and message are required at tags 0 and 1, while the
 * total at tag 2 and the OrderInfo list at tag 3 are optional on read. writeTo always writes
 * iTotal but writes the list only when stOrderList is non-null. An empty page can therefore be
 * sent either as no tag 3 or as an empty array.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderV2Rsp extends JceStruct {
    static int cache_iRet;
    static OrderInfo[] cache_stOrderList = new OrderInfo[1];
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;
    public OrderInfo[] stOrderList = null;

    // Prototype element that tells the reader the list's element type
    static {
        cache_stOrderList[0] = new OrderInfo();
    }

    public GetUserOrderV2Rsp() {
    }

    public GetUserOrderV2Rsp(int iRet, String sMsg, int iTotal, OrderInfo[] stOrderList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.iRet = inputStream.read(this.iRet, 0, true);
        this.sMsg = inputStream.readString(1, true);
        // Optional here, so a response without tag 2 keeps iTotal at its current value, which is 0
        // for a new object.
        this.iTotal = inputStream.read(this.iTotal, 2, false);
        this.stOrderList = inputStream.read(cache_stOrderList, 3, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.iRet, 0);
        outputStream.write(this.sMsg, 1);
        outputStream.write(this.iTotal, 2);
        OrderInfo[] orderList = this.stOrderList;
        // Example: iTotal 40 with a null list writes tags 0, 1 and 2, sending the total without
        // any entries.
        if (orderList != null) {
            outputStream.write(orderList, 3);
        }
        outputStream.resumePrecision();
    }
}
