/*
 * Count response with a result code, message and total, encoded as JCE tags 0, 1 and 2. writeTo
 * emits all three in tag order with no null checks, and readFrom treats all three as required.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserOrderCountRsp extends JceStruct {
    static int cache_iRet;
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;

    public GetUserOrderCountRsp() {
    }

    public GetUserOrderCountRsp(int iRet, String sMsg, int iTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.iRet = inputStream.read(this.iRet, 0, true);
        this.sMsg = inputStream.readString(1, true);
        // Unlike GetUserOrderV2Rsp, the stream is told tag 2 is required here, so the total must
        // be present for the read to complete.
        this.iTotal = inputStream.read(this.iTotal, 2, true);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.iRet, 0);
        outputStream.write(this.sMsg, 1);
        outputStream.write(this.iTotal, 2);
        outputStream.resumePrecision();
    }
}
