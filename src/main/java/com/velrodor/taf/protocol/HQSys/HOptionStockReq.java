/*
 * Request keyed by an underlying market number and a code string, plus an optional header, an
 * optional contract type and several int settings, under tags 0 to 9. writeTo and readFrom use the
 * same tags in ascending order. readFrom marks only tags 1 and 2 as required, and writeTo writes
 * both of them without a null check. Precision is saved before each pass and restored after it.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockReq extends JceStruct
{
    static HeaderInfo cache_stHeader;
    static int cache_eColumn;
    static int cache_eSort;
    static int cache_eHqData;
    static int cache_ePushFlag;
    static int cache_eEnvData;
    public HeaderInfo stHeader;
    /**
     * Declared as an int here, whereas HOptionBaseInfo stores a field of the same name as a short.
     */
    public int usUnderlyingMarket;
    public String sUnderlyingCode;
    public String sContractType;
    public int eColumn;
    public int eSort;
    public int eHqData;
    public int iWantNum;
    public int ePushFlag;
    public int eEnvData;

    public HOptionStockReq()
    {
        stHeader = null;
        usUnderlyingMarket = 0;
        sUnderlyingCode = "";
        sContractType = "";
        eColumn = 0;
        eSort = 0;
        eHqData = 0;
        // A fresh request carries -1 in iWantNum. readFrom passes the current value as the
        // fallback for tag 7, so on a fresh instance -1 survives when that tag is missing.
        iWantNum = -1;
        ePushFlag = 0;
        eEnvData = 0;
    }

    /**
     * Assigns the defaults and then each argument. A null stHeader or sContractType is kept as
     * given, and writeTo later skips its tag.
     */
    public HOptionStockReq(HeaderInfo stHeader, int usUnderlyingMarket, String sUnderlyingCode, String sContractType, int eColumn, int eSort, 
            int eHqData, int iWantNum, int ePushFlag, int eEnvData)
    {
        this.stHeader = null;
        this.usUnderlyingMarket = 0;
        this.sUnderlyingCode = "";
        this.sContractType = "";
        this.eColumn = 0;
        this.eSort = 0;
        this.eHqData = 0;
        this.iWantNum = -1;
        this.ePushFlag = 0;
        this.eEnvData = 0;
        this.stHeader = stHeader;
        this.usUnderlyingMarket = usUnderlyingMarket;
        this.sUnderlyingCode = sUnderlyingCode;
        this.sContractType = sContractType;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.eHqData = eHqData;
        this.iWantNum = iWantNum;
        this.ePushFlag = ePushFlag;
        this.eEnvData = eEnvData;
    }

    /**
     * Only stHeader and sContractType are guarded by null checks. Every other field, including
     * sUnderlyingCode, is written each time.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(stHeader != null)
            jceoutputstream.write(stHeader, 0);
        jceoutputstream.write(usUnderlyingMarket, 1);
        jceoutputstream.write(sUnderlyingCode, 2);
        if(sContractType != null)
            jceoutputstream.write(sContractType, 3);
        jceoutputstream.write(eColumn, 4);
        jceoutputstream.write(eSort, 5);
        jceoutputstream.write(eHqData, 6);
        jceoutputstream.write(iWantNum, 7);
        jceoutputstream.write(ePushFlag, 8);
        jceoutputstream.write(eEnvData, 9);
        jceoutputstream.resumePrecision();
    }

    /**
     * Reads tags 0 through 9 in order. Tags 1 and 2 pass true as the required flag, so the request
     * is expected to carry the underlying market and code. The remaining numeric reads pass their
     * current value as the fallback.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        stHeader = jceinputstream.read(cache_stHeader, 0, false);
        usUnderlyingMarket = jceinputstream.read(usUnderlyingMarket, 1, true);
        sUnderlyingCode = jceinputstream.readString(2, true);
        sContractType = jceinputstream.readString(3, false);
        eColumn = jceinputstream.read(eColumn, 4, false);
        eSort = jceinputstream.read(eSort, 5, false);
        eHqData = jceinputstream.read(eHqData, 6, false);
        iWantNum = jceinputstream.read(iWantNum, 7, false);
        ePushFlag = jceinputstream.read(ePushFlag, 8, false);
        eEnvData = jceinputstream.read(eEnvData, 9, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_stHeader = new HeaderInfo();
        cache_eColumn = 0;
        cache_eSort = 0;
        cache_eHqData = 0;
        cache_ePushFlag = 0;
        cache_eEnvData = 0;
    }
}
