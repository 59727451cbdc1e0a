/*
 * Result of an order update: a result code at JCE tag 0 and a message at tag 1. Both are required
 * on read and both are always written, in tag order, between the precision save and restore calls.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyOrderInfoRsp extends JceStruct {
    static int cache_iRet;
    public int iRet = 0;
    public String sMsg = "";

    public ModifyOrderInfoRsp() {
    }

    public ModifyOrderInfoRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.iRet = inputStream.read(this.iRet, 0, true);
        // readString is called with required set to true, so tag 1 must be present for a complete
        // read.
        this.sMsg = inputStream.readString(1, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.iRet, 0);
        outputStream.write(this.sMsg, 1);
        outputStream.resumePrecision();
    }
}
