/*
 * Wraps the reply to a stock detail query: a return code, a message, the array of RzrqDetailInfo
 * rows and two counts. writeTo serializes them in tags 0 to 4, and readFrom reads them back from
 * the same tags.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券个股明细
 */
public final class RzrqDetailInfoRsp extends JceStruct {

    /**
     * 返回码
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 个股明细列表
     */
    public RzrqDetailInfo[] vRzrqDetailList = null;
    /**
     * 返回的记录数
     */
    public int iCount = 0;
    /**
     * 总记录数
     */
    public int iTotal = 0;

    public RzrqDetailInfoRsp() {
    }

    public RzrqDetailInfoRsp(int iRet, String sMsg, RzrqDetailInfo[] vRzrqDetailList, int iCount, int iTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vRzrqDetailList = vRzrqDetailList;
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
        // A null list is left out, so tag 2 is absent rather than an empty array. iCount and
        // iTotal are written on their own and are not derived from the array length here.
        if (vRzrqDetailList != null) {
            os.write(vRzrqDetailList, 2);
        }
        os.write(iCount, 3);
        os.write(iTotal, 4);
        os.resumePrecision();
    }

    /**
     * One-element array built once in the static block. It is passed as a template to read for tag
     * 2, so the stream is given the array's element type; every instance shares it.
     */
    static RzrqDetailInfo[] cache_vRzrqDetailList;

    static {
        cache_vRzrqDetailList = new RzrqDetailInfo[1];
        cache_vRzrqDetailList[0] = new RzrqDetailInfo();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iRet = is.read(iRet, 0, false);
        this.sMsg = is.readString(1, false);
        this.vRzrqDetailList = is.read(cache_vRzrqDetailList, 2, false);
        this.iCount = is.read(iCount, 3, false);
        this.iTotal = is.read(iTotal, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
