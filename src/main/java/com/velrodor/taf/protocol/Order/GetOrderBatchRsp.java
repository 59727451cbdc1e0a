/*
 * Reply to a batch lookup: a code at tag 0, a message at tag 1 and an optional array of OrderInfo
 * at tag 2. readFrom decodes the array through a static template.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderBatchRsp extends JceStruct {

    static int cache_retCode;
    public int retCode = 0;
    public String retMsg = "";
    /**
     * Static one-element OrderInfo array, built once in the static block below, that is passed to
     * is.read as the element template. Every instance shares it.
     */
    static OrderInfo[] cache_stOrderInfos;
    public OrderInfo[] stOrderInfos = null;

    public GetOrderBatchRsp() {
    }

    public GetOrderBatchRsp(int retCode, String retMsg, OrderInfo[] stOrderInfos) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.stOrderInfos = stOrderInfos;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.retCode, 0);
        os.write(this.retMsg, 1);
        // A null array omits tag 2, and readFrom reads tag 2 as optional, so a reply carrying only
        // the code and message still decodes with the same layout.
        if (stOrderInfos != null) {
            os.write(this.stOrderInfos, 2);
        }

        os.resumePrecision();
    }

    static {
        cache_stOrderInfos = new OrderInfo[1];
        cache_stOrderInfos[0] = new OrderInfo();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.retCode = is.read(this.retCode, 0, true);
        this.retMsg = is.readString(1, true);
        this.stOrderInfos = is.read(cache_stOrderInfos, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
