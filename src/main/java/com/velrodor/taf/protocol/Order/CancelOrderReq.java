/*
 * Request naming an order and a user, encoded as tag 0 for sOrderId and tag 1 for sUserName.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CancelOrderReq extends JceStruct {

    public String sOrderId = "";
    public String sUserName = "";

    public CancelOrderReq() {
    }

    public CancelOrderReq(String sOrderId, String sUserName) {
        this.sOrderId = sOrderId;
        this.sUserName = sUserName;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // sOrderId is written without a null check and is read back as required. sUserName is
        // skipped when null and is read as optional.
        os.write(this.sOrderId, 0);
        if (sUserName != null) {
            os.write(this.sUserName, 1);
        }

        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sOrderId = is.readString(0, true);
        this.sUserName = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
