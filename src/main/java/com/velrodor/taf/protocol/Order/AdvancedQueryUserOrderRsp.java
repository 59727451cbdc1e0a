/*
 * Holds the result of the user-order query: a return code, a message, a total count and an
 * optional list of OrderInfo, written and read under tags 0 to 3.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AdvancedQueryUserOrderRsp extends JceStruct {

    static int cache_iRet;
    public int iRet = 0;
    public String sMsg = "";
    public int iTotal = 0;
    /**
     * Static one-element template shared by every instance and built in the static block below.
     * readFrom hands it to the stream so the decoder knows the element type, and it stores the
     * returned array rather than the template.
     */
    static OrderInfo[] cache_stOrderList;
    public OrderInfo[] stOrderList = null;

    public AdvancedQueryUserOrderRsp() {
    }

    public AdvancedQueryUserOrderRsp(int iRet, String sMsg, int iTotal, OrderInfo[] stOrderList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTotal = iTotal;
        this.stOrderList = stOrderList;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iRet, 0);
        os.write(this.sMsg, 1);
        os.write(this.iTotal, 2);
        // A null list omits tag 3 entirely, and readFrom reads tag 3 as optional, so a reply
        // without a list still decodes with the same layout.
        if (stOrderList != null) {
            os.write(this.stOrderList, 3);
        }

        os.resumePrecision();
    }

    static {
        cache_stOrderList = new OrderInfo[1];
        cache_stOrderList[0] = new OrderInfo();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iRet = is.read(this.iRet, 0, true);
        this.sMsg = is.readString(1, true);
        this.iTotal = is.read(this.iTotal, 2, false);
        this.stOrderList = is.read(cache_stOrderList, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
