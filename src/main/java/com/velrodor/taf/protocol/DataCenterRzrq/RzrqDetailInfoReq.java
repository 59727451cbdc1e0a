/*
 * Holds the query parameters for a margin-trading stock detail request and serializes them in tags
 * 0 to 8. readFrom reads the same tags back in the same order. The nested StkCodeInfo at tag 2 is
 * written only when set, and it is read through a shared static template instance.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券个股明细
 */
public final class RzrqDetailInfoReq extends JceStruct {

    /**
     * 业务标识
     */
    public String sBusId = "";
    /**
     * 交易日期
     */
    public int iTradeDate = 0;
    /**
     * 查询的股票代码
     */
    public StkCodeInfo stStkCodeInfo = null;
    /**
     * 证券唯一代码
     */
    public int iSecUniCode = 0;
    /**
     * 是否要行情
     */
    public boolean bNeedHq = true;
    /**
     * 排序字段
     */
    public int iOrderField = 0;
    /**
     * 排序方式
     */
    public int iOrder = 0;
    /**
     * 分页页号
     */
    public int iPageNo = 0;
    /**
     * 每页记录数
     */
    public int iPageSize = 0;

    public RzrqDetailInfoReq() {
    }

    public RzrqDetailInfoReq(String sBusId, int iTradeDate, StkCodeInfo stStkCodeInfo, int iSecUniCode, boolean bNeedHq, int iOrderField, int iOrder, int iPageNo, int iPageSize) {
        this.sBusId = sBusId;
        this.iTradeDate = iTradeDate;
        this.stStkCodeInfo = stStkCodeInfo;
        this.iSecUniCode = iSecUniCode;
        this.bNeedHq = bNeedHq;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.iPageNo = iPageNo;
        this.iPageSize = iPageSize;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.write(sBusId, 0);
        }
        os.write(iTradeDate, 1);
        // Written only when non-null. The field defaults to null, so a request built with the
        // no-argument constructor sends no tag 2 at all.
        if (stStkCodeInfo != null) {
            os.write(stStkCodeInfo, 2);
        }
        os.write(iSecUniCode, 3);
        // bNeedHq defaults to true, so it is sent as true unless a caller clears it.
        os.write(bNeedHq, 4);
        os.write(iOrderField, 5);
        os.write(iOrder, 6);
        os.write(iPageNo, 7);
        os.write(iPageSize, 8);
        os.resumePrecision();
    }

    /**
     * Static template passed to read for tag 2, giving the stream an instance of the expected
     * nested type. This one object serves every RzrqDetailInfoReq.
     */
    static StkCodeInfo cache_stStkCodeInfo = new StkCodeInfo();
    static int cache_iOrderField = 0;
    static int cache_iOrder = 0;

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.sBusId = is.readString(0, false);
        this.iTradeDate = is.read(iTradeDate, 1, false);
        this.stStkCodeInfo = is.read(cache_stStkCodeInfo, 2, false);
        this.iSecUniCode = is.read(iSecUniCode, 3, false);
        this.bNeedHq = is.read(bNeedHq, 4, false);
        this.iOrderField = is.read(iOrderField, 5, false);
        this.iOrder = is.read(iOrder, 6, false);
        this.iPageNo = is.read(iPageNo, 7, false);
        this.iPageSize = is.read(iPageSize, 8, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
