/*
 * Refund request made of an integer type at tag 0 and a list of ETGRefundInfo entries at tag 1.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundReq extends JceStruct {

    public int iType = 0;
    /**
     * Static one-element template passed to the stream in readFrom so it can build ETGRefundInfo
     * elements. It is shared by all instances and is never assigned to the instance field.
     */
    static ETGRefundInfo[] cache_stETGRefundInfos;
    public ETGRefundInfo[] stETGRefundInfos = null;

    public ETGRefundReq() {
    }

    public ETGRefundReq(int iType, ETGRefundInfo[] stETGRefundInfos) {
        this.iType = iType;
        this.stETGRefundInfos = stETGRefundInfos;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iType, 0);
        // Unlike the optional lists in the response types, this list is written without a null
        // check, and readFrom treats tag 1 as required.
        os.write(this.stETGRefundInfos, 1);
        os.resumePrecision();
    }

    static {
        cache_stETGRefundInfos = new ETGRefundInfo[1];
        cache_stETGRefundInfos[0] = new ETGRefundInfo();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iType = is.read(this.iType, 0, true);
        this.stETGRefundInfos = is.read(cache_stETGRefundInfos, 1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
