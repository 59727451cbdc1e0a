/*
 * Wraps the reply to a summary query: a return code, a message, the array of RzrqSummaryInfo rows
 * and two counts. Both writeTo and readFrom keep them in tags 0 to 4.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券汇总
 */
public final class RzrqSummaryInfoRsp extends JceStruct {

    /**
     * 返回码
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 融资融券汇总列表
     */
    public RzrqSummaryInfo[] vRzrqSummaryList = null;
    /**
     * 返回的记录数
     */
    public int iCount = 0;
    /**
     * 总记录数
     */
    public int iTotal = 0;

    public RzrqSummaryInfoRsp() {
    }

    public RzrqSummaryInfoRsp(int iRet, String sMsg, RzrqSummaryInfo[] vRzrqSummaryList, int iCount, int iTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vRzrqSummaryList = vRzrqSummaryList;
        this.iCount = iCount;
        this.iTotal = iTotal;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iRet, 0);
        if (sMsg != null) {
            os.write(sMsg, 1);
        }
        // A null list is skipped, leaving tag 2 absent. The counts at tags 3 and 4 are sent as
        // stored, not computed from the array.
        if (vRzrqSummaryList != null) {
            os.write(vRzrqSummaryList, 2);
        }
        os.write(iCount, 3);
        os.write(iTotal, 4);
        os.resumePrecision();
    }

    /**
     * Built once in the static block as a one-element array holding an RzrqSummaryInfo. It is
     * passed to read for tag 2 as the template for the array type, and every response shares this
     * single instance.
     */
    static RzrqSummaryInfo[] cache_vRzrqSummaryList;

    static {
        cache_vRzrqSummaryList = new RzrqSummaryInfo[1];
        cache_vRzrqSummaryList[0] = new RzrqSummaryInfo();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iRet = is.read(iRet, 0, false);
        this.sMsg = is.readString(1, false);
        this.vRzrqSummaryList = is.read(cache_vRzrqSummaryList, 2, false);
        this.iCount = is.read(iCount, 3, false);
        this.iTotal = is.read(iTotal, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
