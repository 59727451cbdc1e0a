/*
 * Request naming a user, encoded as a single JCE string at tag 0. readFrom reads it as required
 * and writeTo writes it unconditionally, each wrapped in the save and restore of the double
 * precision setting.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderReq extends JceStruct {
    public String sUserName = "";

    public GetUserOrderReq() {
    }

    public GetUserOrderReq(String sUserName) {
        this.sUserName = sUserName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.sUserName = inputStream.readString(0, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        // No null check here: sUserName is always written, matching the required read in readFrom.
        outputStream.write(this.sUserName, 0);
        outputStream.resumePrecision();
    }
}
