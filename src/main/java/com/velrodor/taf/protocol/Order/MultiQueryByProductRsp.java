/*
 * Product query response with a result code and message at required tags 0 and 1, then an optional
 * total, an OrderInfo list at tag 3 and a list of uid strings at tag 4. Both list prototypes are
 * completed in the static block. cache_stOrderList is created at its declaration and filled there,
 * while cache_vUid is both allocated and filled there. writeTo omits either list when it is null.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MultiQueryByProductRsp extends JceStruct {
    static int cache_iRet;
    static OrderInfo[] cache_stOrderList = new OrderInfo[1];
    /**
     * Allocated in the static block below rather than here. It holds one element there before any
     * readFrom decodes tag 4.
     */
    static String[] cache_vUid;
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;
    public OrderInfo[] stOrderList = null;
    public String[] vUid = null;

    // Prototype elements that tell the reader the lists' element types
    static {
        cache_stOrderList[0] = new OrderInfo();
        cache_vUid = new String[1];
        cache_vUid[0] = "";
    }

    public MultiQueryByProductRsp() {
    }

    public MultiQueryByProductRsp(int iRet, String sMsg, int iTotal, OrderInfo[] stOrderList, String[] vUid) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
        this.vUid = vUid;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        this.iRet = inputStream.read(this.iRet, 0, true);
        this.sMsg = inputStream.readString(1, true);
        this.iTotal = inputStream.read(this.iTotal, 2, false);
        this.stOrderList = inputStream.read(cache_stOrderList, 3, false);
        // The uid list comes after the order list, in ascending tag order, and is optional like
        // tags 2 and 3.
        this.vUid = inputStream.read(cache_vUid, 4, false);
        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.iRet, 0);
        outputStream.write(this.sMsg, 1);
        outputStream.write(this.iTotal, 2);
        OrderInfo[] orderList = this.stOrderList;
        if (orderList != null) {
            outputStream.write(orderList, 3);
        }
        // Example: stOrderList = null and vUid = {"a"} writes tags 0, 1, 2 and 4, skipping 3. The
        // reader then finds tag 3 absent, which it accepts because that tag is optional.
        String[] uids = this.vUid;
        if (uids != null) {
            outputStream.write(uids, 4);
        }
        outputStream.resumePrecision();
    }
}
