/*
 * Holds the query parameters for the margin-trading summary request: a date range, a market
 * parameter, sorting and paging. writeTo emits tags 0 to 8, and readFrom reads the same tags in
 * the same order. Only sBusId is written conditionally, since it is the one reference-typed field.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券汇总
 */
public final class RzrqSummaryInfoReq extends JceStruct {

    /**
     * 业务标识
     */
    public String sBusId = "";

    /**
     * 开始时间
     */
    public int iStartDate = 0;
    /**
     * 结束时间
     */
    public int iEndDate = 0;
    /**
     * 市场参数
     */
    public int iMktClsPar = 0;
    /**
     * 是否要行情数据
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

    public RzrqSummaryInfoReq() {
    }

    /**
     * Stores the arguments without validation. Nothing here checks that iStartDate is not after
     * iEndDate or that the paging values are positive.
     */
    public RzrqSummaryInfoReq(String sBusId, int iStartDate, int iEndDate, int iMktClsPar, boolean bNeedHq, int iOrderField, int iOrder, int iPageNo, int iPageSize) {
        this.sBusId = sBusId;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
        this.iMktClsPar = iMktClsPar;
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
        os.write(iStartDate, 1);
        os.write(iEndDate, 2);
        os.write(iMktClsPar, 3);
        // bNeedHq defaults to true, so a request sends true unless the caller clears it.
        os.write(bNeedHq, 4);
        os.write(iOrderField, 5);
        os.write(iOrder, 6);
        os.write(iPageNo, 7);
        os.write(iPageSize, 8);
        os.resumePrecision();
    }

    static int cache_iOrderField;
    static int cache_iOrder;

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // sBusId is read with no fallback argument, while the numeric and boolean reads below pass
        // the current field value.
        this.sBusId = is.readString(0, false);
        this.iStartDate = is.read(iStartDate, 1, false);
        this.iEndDate = is.read(iEndDate, 2, false);
        this.iMktClsPar = is.read(iMktClsPar, 3, false);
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
