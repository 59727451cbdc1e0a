/*
 * Stock-pool request with header, stock type, detail flag, start index, wanted count, fixed date
 * and refresh time under tags 0 to 6. Only the header is skipped when null; the six primitive
 * fields are always sent.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  个股池请求
 */
@SuppressWarnings("unused")
public final class FStockPoolReq extends JceStruct {

    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader = null;
    /**
     * eStockType is an int code sent as-is at tag 1, with no check on its value.
     */
    public int eStockType = 0;
    /**
     * 是否获取明细
     */
    public boolean bGetDetail = false;
    /**
     * 开始索引
     */
    public int iBeg = 0;
    /**
     * 需求数量
     */
    public int iWantNum = -1;
    /**
     * 定点日期
     */
    public int iDate = 0;
    /**
     * 请求刷新时间
     */
    public long lRefreshTime = 0L;

    public FStockPoolReq() {
    }

    public FStockPoolReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, int eStockType, boolean bGetDetail, int iBeg, int iWantNum, int iDate, long lRefreshTime) {
        this.stHeader = stHeader;
        this.eStockType = eStockType;
        this.bGetDetail = bGetDetail;
        this.iBeg = iBeg;
        this.iWantNum = iWantNum;
        this.iDate = iDate;
        this.lRefreshTime = lRefreshTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write((JceStruct) stHeader, 0);
        }
        _os.write(eStockType, 1);
        _os.write(bGetDetail, 2);
        _os.write(iBeg, 3);
        // iWantNum starts at -1 and is written even at that value, so a reader sees -1 rather than
        // a missing tag.
        _os.write(iWantNum, 4);
        _os.write(iDate, 5);
        // lRefreshTime is a long, so it uses the long overload; readers must decode tag 6 with the
        // same type.
        _os.write(lRefreshTime, 6);
        _os.resumePrecision();
    }

    /**
     * Template used to decode the header at tag 0.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    static int cache_eStockType = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        eStockType = _is.read(eStockType, 1, false);
        bGetDetail = _is.read(bGetDetail, 2, false);
        iBeg = _is.read(iBeg, 3, false);
        // Passing the current value as the fallback means a missing tag 4 leaves iWantNum at -1 on
        // a freshly constructed object, and the other primitives likewise keep their defaults.
        iWantNum = _is.read(iWantNum, 4, false);
        iDate = _is.read(iDate, 5, false);
        lRefreshTime = _is.read(lRefreshTime, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
