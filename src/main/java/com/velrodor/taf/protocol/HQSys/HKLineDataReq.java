/*
 * Requests K-line data for one security, paged by start index and count, with options for forward
 * adjustment, unit conversion, adjustment mode and a date. writeTo emits nine fields under tags 0
 * to 8: the header only when non-null, every other field unconditionally. readFrom reads them back
 * in the same order. Only the code (tag 1) and line type (tag 2) are required; an absent tag from
 * 3 to 8 keeps the value the instance held before decoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取股票K线数据请求.
 */
public final class HKLineDataReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头

    public String sCode;         // 证券代码
    public int eLineType;        // 类型
    public short shtStartxh;     // 开始序号
    /**
     * shtStartxh and shtWantNum are shorts, so each is limited to 32767. A larger count cast into
     * them wraps; for example, 40000 becomes -25536.
     */
    public short shtWantNum;     // 请求数量
    public boolean bXRXDFlag;    // 是否对k线数据执行前复权
    public boolean bSameUnit;    // 是否转同单位
    public int eQxMode;          // 复权方式（默认：前复权）
    public long lDate;           // 日期

    public HKLineDataReq() {
        this.stHeader = null;
        this.sCode = "";
        this.eLineType = 0;
        this.shtStartxh = 0;
        // A default instance starts at index 0 and asks for 100 entries, with both flags off, mode
        // 0 and date 0. Decoding into such an instance a message that carries only tags 1 and 2
        // yields exactly these values for the rest.
        this.shtWantNum = 100;
        this.bXRXDFlag = false;
        this.bSameUnit = false;
        this.eQxMode = 0;
        this.lDate = 0;
    }

    /**
     * 获取股票K线数据
     * @param stHeader 标准包头
     * @param sCode 证券代码
     * @param eLineType 类型
     * @param shtStartxh 开始序号
     * @param shtWantNum 请求数量
     * @param bXRXDFlag 是否对k线数据执行前复权
     * @param bSameUnit 是否转同单位
     * @param eQxMode 复权方式（默认：前复权）
     * @param lDate 日期
     */
    public HKLineDataReq(HeaderInfo stHeader, String sCode, int eLineType, short shtStartxh, short shtWantNum, boolean bXRXDFlag, boolean bSameUnit, int eQxMode, long lDate) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.eLineType = eLineType;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.bXRXDFlag = bXRXDFlag;
        this.bSameUnit = bSameUnit;
        this.eQxMode = eQxMode;
        this.lDate = lDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(sCode, 1);
        _os.write(eLineType, 2);
        _os.write(shtStartxh, 3);
        _os.write(shtWantNum, 4);
        _os.write(bXRXDFlag, 5);
        _os.write(bSameUnit, 6);
        _os.write(eQxMode, 7);
        _os.write(lDate, 8);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eLineType = 0;
    static int cache_eQxMode = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        sCode = _is.readString(1, true);
        eLineType = _is.read(eLineType, 2, true);
        shtStartxh = _is.read(shtStartxh, 3, false);
        shtWantNum = _is.read(shtWantNum, 4, false);
        bXRXDFlag = _is.read(bXRXDFlag, 5, false);
        bSameUnit = _is.read(bSameUnit, 6, false);
        eQxMode = _is.read(eQxMode, 7, false);
        lDate = _is.read(lDate, 8, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
