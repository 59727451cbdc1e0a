/*
 * Request for a board's limit-up detail on one trading day, encoded with Jce tags 0 to 4. It
 * carries a header, the board's market and code, the date and a type selector. The header is a
 * nested HeaderInfo struct written and read by its own methods. FBoardDetailRsp names this class
 * as its counterpart.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 板块涨停封单量、打开次数、何时回封
 */
public final class FBoardDetailReq extends JceStruct {
    /**
     * Template HeaderInfo handed to the stream for tag 0 so it knows which struct to decode. It is
     * created once and shared by all instances.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo stHeaderCache;
    static {
        stHeaderCache = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    }
    static int eTypeCache;
    static {
        eTypeCache = 0;
    }

    /**
     * 头部
     */
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader = null;
    /**
     * 板块市场
     */
    public int iMarket = 0;
    /**
     * 板块编码
     */
    public String sCode = "";
    /**
     * 交易日
     */
    public int iDate = 0;
    /**
     * 概念还是 行业
     */
    public int eType = 0;

    public FBoardDetailReq() {
    }

    public FBoardDetailReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, int iMarket, String sCode, int iDate, int eType) {
        this.stHeader = stHeader;
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iDate = iDate;
        this.eType = eType;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null header is skipped, so a request built with the no-argument constructor writes no
        // tag 0.
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        os.write(iMarket, 1);
        if (null != sCode) {
            os.write(sCode, 2);
        }
        os.write(iDate, 3);
        os.write(eType, 4);
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(stHeaderCache, 0, false);
        iMarket = is.read(iMarket, 1, false);
        sCode = is.readString(2, false);
        iDate = is.read(iDate, 3, false);
        eType = is.read(eType, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
