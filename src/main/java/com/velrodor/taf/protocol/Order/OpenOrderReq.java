/*
 * Request that opens an order with payment details, encoded as JCE tags 0 to 7. Only the order id
 * at tag 0 is required on read; every other field is optional, and the ints default to their
 * current values. writeTo always writes tag 0 and the ints at tags 2, 3 and 6, and writes each of
 * the four other strings only when it is non-null. Tags therefore come out in ascending order,
 * with gaps where strings are null.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenOrderReq extends JceStruct {
    static int cache_iPayType;
    public String sOrderId = "";
    public String sPayId = "";
    public int iPayType = 0;
    public int iPayPrice = 0;
    public String sUserName = "";
    public String sCouponCode = "";
    public int iIsFree = 0;
    public String sPayRemark = "";

    public OpenOrderReq() {
    }

    public OpenOrderReq(String sOrderId, String sPayId, int iPayType, int iPayPrice, String sUserName, String sCouponCode, int iIsFree, String sPayRemark) {
        this.sOrderId = sOrderId;
        this.sPayId = sPayId;
        this.iPayType = iPayType;
        this.iPayPrice = iPayPrice;
        this.sUserName = sUserName;
        this.sCouponCode = sCouponCode;
        this.iIsFree = iIsFree;
        this.sPayRemark = sPayRemark;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        // Tag 0 is the one field the stream must contain; every later read passes false for
        // required.
        this.sOrderId = inputStream.readString(0, true);
        this.sPayId = inputStream.readString(1, false);
        this.iPayType = inputStream.read(this.iPayType, 2, false);
        this.iPayPrice = inputStream.read(this.iPayPrice, 3, false);
        this.sUserName = inputStream.readString(4, false);
        this.sCouponCode = inputStream.readString(5, false);
        // iIsFree sits at tag 6, between the coupon code and the remark, so it is read before tag
        // 7 to keep ascending tag order.
        this.iIsFree = inputStream.read(this.iIsFree, 6, false);
        this.sPayRemark = inputStream.readString(7, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.sOrderId, 0);
        // Example: sPayId and sCouponCode both null, with the rest set, gives tags 0, 2, 3, 4, 6
        // and 7. readFrom then finds tags 1 and 5 absent and accepts this, as both are optional.
        String payId = this.sPayId;
        if (payId != null) {
            outputStream.write(payId, 1);
        }
        // The ints have no null case, so tags 2, 3 and 6 are always present; a value of 0 is sent
        // rather than left out.
        outputStream.write(this.iPayType, 2);
        outputStream.write(this.iPayPrice, 3);
        String userName = this.sUserName;
        if (userName != null) {
            outputStream.write(userName, 4);
        }
        String couponCode = this.sCouponCode;
        if (couponCode != null) {
            outputStream.write(couponCode, 5);
        }
        outputStream.write(this.iIsFree, 6);
        String payRemark = this.sPayRemark;
        if (payRemark != null) {
            outputStream.write(payRemark, 7);
        }
        outputStream.resumePrecision();
    }
}
