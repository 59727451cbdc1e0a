/*
 * Request to update orders, encoded with an optional user id at tag 0 and a required OrderInfo
 * list at tag 1. The pattern is inverted from the other requests here. writeTo guards the string
 * with a null check but writes stOrderList unconditionally, and readFrom insists on tag 1 while
 * accepting a missing tag 0.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyOrderInfoReq extends JceStruct {
    static OrderInfo[] cache_stOrderList = new OrderInfo[1];
    public String sUid = "";
    /**
     * Decoded through cache_stOrderList, whose single element fixes the element type.
     */
    public OrderInfo[] stOrderList = null;

    // Prototype element that tells the reader the list's element type
    static {
        cache_stOrderList[0] = new OrderInfo();
    }

    public ModifyOrderInfoReq() {
    }

    public ModifyOrderInfoReq(String sUid, OrderInfo[] stOrderList) {
        this.sUid = sUid;
        this.stOrderList = stOrderList;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        // The user id is read as optional, matching the null check in writeTo.
        this.sUid = inputStream.readString(0, false);
        this.stOrderList = inputStream.read(cache_stOrderList, 1, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        String uid = this.sUid;
        if (uid != null) {
            outputStream.write(uid, 0);
        }
        // readFrom reads tag 1 as required, so it is written with no null check.
        outputStream.write(this.stOrderList, 1);
        outputStream.resumePrecision();
    }
}
