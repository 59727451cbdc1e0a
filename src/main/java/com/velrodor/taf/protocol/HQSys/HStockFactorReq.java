/*
 * Carries a factor query for one security over a date span and converts it to and from JCE tags
 * 0–5. The header, code string and factor-type array are written only when non-null, and the
 * market and both dates are always written. readFrom reads every tag as optional, using the static
 * cache_ objects to give the types for the header and the array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 因子相关请求
 */
public final class HStockFactorReq extends JceStruct {
    public FHeaderInfo stHeader = null;
    public short shtMarket = 0;
    public String strCode = "";
    /**
     * The start and end dates are plain ints passed through unchanged; nothing here checks their
     * order.
     */
    public int iStartDate = 0;
    public int iEndDate = 0;
    public int[] vFactorType = null;


    public HStockFactorReq() {
    }

    public HStockFactorReq(FHeaderInfo stHeader, short shtMarket, String strCode, int iStartDate, int iEndDate, int[] vFactorType) {
        this.stHeader = stHeader;
        this.shtMarket = shtMarket;
        this.strCode = strCode;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
        this.vFactorType = vFactorType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(shtMarket, 1);
        if (null != strCode) {
            _os.write(strCode, 2);
        }
        _os.write(iStartDate, 3);
        _os.write(iEndDate, 4);
        if (null != vFactorType) {
            _os.write(vFactorType, 5);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The header is decoded against one FHeaderInfo prototype that every instance shares, and
        // the result replaces stHeader.
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.shtMarket = _is.read(shtMarket, 1, false);
        this.strCode = _is.readString(2, false);
        this.iStartDate = _is.read(iStartDate, 3, false);
        this.iEndDate = _is.read(iEndDate, 4, false);
        this.vFactorType = _is.read(cache_vFactorType, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    static FHeaderInfo cache_stHeader = new FHeaderInfo();

    static int[] cache_vFactorType;

    static {
        cache_vFactorType = new int[1];
        cache_vFactorType[0] = 0;
    }
}
