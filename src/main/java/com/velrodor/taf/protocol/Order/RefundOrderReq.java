/*
 * Carries a refund request for one order: an order id at tag 0, a refund status at tag 1 and a
 * cancel amount at tag 2. writeTo writes all three, while readFrom requires tags 0 and 1 but not
 * tag 2.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RefundOrderReq extends JceStruct {
    public int iCancelAmount;
    public int iRefundStatus;
    public String sOrderId;

    public RefundOrderReq() {
        this.sOrderId = "";
        this.iRefundStatus = 0;
        this.iCancelAmount = 0;
    }

    /**
     * Defaults are set first and then replaced by every argument.
     */
    public RefundOrderReq(String sOrderId, int iRefundStatus, int iCancelAmount) {
        this.sOrderId = "";
        this.iRefundStatus = 0;
        this.iCancelAmount = 0;
        this.sOrderId = sOrderId;
        this.iRefundStatus = iRefundStatus;
        this.iCancelAmount = iCancelAmount;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.sOrderId, 0);
        _os.write(this.iRefundStatus, 1);
        _os.write(this.iCancelAmount, 2);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sOrderId = _is.readString(0, true);
        this.iRefundStatus = _is.read(this.iRefundStatus, 1, true);
        // The only field read as not required; the other two are read as required.
        this.iCancelAmount = _is.read(this.iCancelAmount, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
