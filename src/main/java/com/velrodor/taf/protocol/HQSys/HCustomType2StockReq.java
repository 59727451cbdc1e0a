/*
 * Carries a header and five ints at tags 0 through 5 in field order, and serializes them through
 * the tagged stream. Only the header can be skipped on write, when it is null; each int is always
 * written, zero or not. readFrom reads every tag as optional, passing each field's current value
 * to read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 自定义板块内容查询
 */
public final class HCustomType2StockReq extends JceStruct {
    /**
     * 包头信息
     */
    public HeaderInfo stHeader = null;

    /**
     * 类型
     */
    public int iType = 0;

    /**
     * 行情数据内容
     */
    public int eHqData = 0;

    /**
     * 周边数据内容
     */
    public int eEnvData = 0;

    /**
     * 希望查询个数
     */
    public int iWantNum = -1;

    /**
     * 查询起始位置
     */
    public int iStartPos = 0;

    /**
     * Constructor.
     */
    public HCustomType2StockReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader  包头信息
     * @param iType     类型
     * @param eHqData   行情数据内容
     * @param eEnvData  周边数据内容
     * @param iWantNum  希望查询个数
     * @param iStartPos 查询起始位置
     */
    public HCustomType2StockReq(HeaderInfo stHeader, int iType, int eHqData, int eEnvData, int iWantNum, int iStartPos) {
        this.stHeader = stHeader;
        this.iType = iType;
        this.eHqData = eHqData;
        this.eEnvData = eEnvData;
        this.iWantNum = iWantNum;
        this.iStartPos = iStartPos;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Every write sits between savePrecision and resumePrecision, so a new field must be
        // written inside that bracket.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        jceOutputStream.write(this.iType, 1);
        jceOutputStream.write(this.eHqData, 2);
        jceOutputStream.write(this.eEnvData, 3);
        // iWantNum starts at -1 rather than 0 in a new instance, so a request built with the
        // no-argument constructor sends -1 at tag 4.
        jceOutputStream.write(this.iWantNum, 4);
        jceOutputStream.write(this.iStartPos, 5);
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared static header passed to read as the type template for tag 0.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_iType = 0;
    static int cache_eHqData = 0;
    static int cache_eEnvData = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        this.iType = jceInputStream.read(this.iType, 1, false);
        this.eHqData = jceInputStream.read(this.eHqData, 2, false);
        this.eEnvData = jceInputStream.read(this.eEnvData, 3, false);
        // readFrom reads the tags in the same 0 to 5 order that writeTo writes them.
        this.iWantNum = jceInputStream.read(this.iWantNum, 4, false);
        this.iStartPos = jceInputStream.read(this.iStartPos, 5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
