/*
 * Carries a request for historical tick records of one security on one trading day, paged by a
 * start index and a count. writeTo emits the header, code, date, start index and count under tags
 * 0 to 4. The header is emitted only when non-null. readFrom decodes the same tags in the same
 * ascending order, with the code and date required and the other three optional. The static header
 * prototype is shared by every instance and is only passed to the stream for the tag 0 read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 历史分笔数据请求.
 */
public final class HHisTickReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头
    public String sCode;         // 证券代码
    public int iDate;            // 交易日
    public short shtStartxh;     // 开始序号
    public short shtWantNum;     // 请求数量

    public HHisTickReq() {
        this.stHeader = null;
        this.sCode = "";
        this.iDate = 0;
        this.shtStartxh = 0;
        // The no-argument constructor pages from index 0 with a count of 100. Because tags 3 and 4
        // are read as optional, a message that omits them leaves these defaults in place.
        this.shtWantNum = 100;
    }

    /**
     * 历史分笔数据请求
     * @param stHeader 标准包头
     * @param sCode 证券代码
     * @param iDate 交易日
     * @param shtStartxh 开始序号
     * @param shtWantNum 请求数量
     */
    public HHisTickReq(HeaderInfo stHeader, String sCode, int iDate, short shtStartxh, short shtWantNum) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iDate = iDate;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(sCode, 1);
        _os.write(iDate, 2);
        _os.write(shtStartxh, 3);
        _os.write(shtWantNum, 4);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        sCode = _is.readString(1, true);
        iDate = _is.read(iDate, 2, true);
        shtStartxh = _is.read(shtStartxh, 3, false);
        shtWantNum = _is.read(shtWantNum, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
