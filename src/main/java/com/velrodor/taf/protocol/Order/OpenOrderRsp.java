/*
 * Result of opening an order: retCode at JCE tag 0 and retMsg at tag 1. readFrom requires both and
 * writeTo writes both without null checks, between the save and restore of the double precision
 * setting.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenOrderRsp extends JceStruct {
    static int cache_retCode;
    public int retCode = 0;
    public String retMsg = "";

    public OpenOrderRsp() {
    }

    public OpenOrderRsp(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.retCode = inputStream.read(this.retCode, 0, true);
        // The same shape as ModifyOrderInfoRsp under different field names. The tags, not the
        // names, define the wire form.
        this.retMsg = inputStream.readString(1, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.retCode, 0);
        outputStream.write(this.retMsg, 1);
        outputStream.resumePrecision();
    }
}
