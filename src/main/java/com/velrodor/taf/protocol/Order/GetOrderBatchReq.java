/*
 * Request for several orders at once, carrying only an array of order id strings under tag 0.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderBatchReq extends JceStruct {

    /**
     * One-element string array that readFrom uses as the type template when decoding tag 0. The
     * returned array replaces vOrderIds.
     */
    static String[] cache_vOrderIds;
    public String[] vOrderIds = null;

    public GetOrderBatchReq() {
    }

    public GetOrderBatchReq(String[] vOrderIds) {
        this.vOrderIds = vOrderIds;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.vOrderIds, 0);
        os.resumePrecision();
    }

    static {
        cache_vOrderIds = new String[1];
        cache_vOrderIds[0] = "";
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tag 0 is required, and writeTo emits it without a null check, so this struct has no
        // optional content.
        this.vOrderIds = is.read(cache_vOrderIds, 0, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
