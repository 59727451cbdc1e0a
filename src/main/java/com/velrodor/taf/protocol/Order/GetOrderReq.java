/*
 * Carries one order ID as a JCE struct. writeTo puts sOrderId under tag 0, and readFrom takes it
 * back from tag 0 as a required field.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderReq extends JceStruct {
    public String sOrderId = "";

    public GetOrderReq() {
    }

    public GetOrderReq(String sOrderId) {
        this.sOrderId = sOrderId;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // saveResetPrecision comes before the first field and readResumePrecision after the last.
        // Its result is kept in _jce_double_precision_ so that writeTo can pass the same value
        // back to savePrecision.
        inputStream.saveResetPrecision();
        this.sOrderId = inputStream.readString(0, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        // Written without a null check, matching the required read of tag 0 in readFrom.
        outputStream.write(this.sOrderId, 0);
        outputStream.resumePrecision();
    }
}
