/*
 * Pairs a market parameter with a stock code and serializes them as tags 0 and 1;
 * RzrqDetailInfoReq nests it at its own tag 2.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 股票代码信息
 */
public final class StkCodeInfo extends JceStruct {

    /**
     * 证券市场参数
     */
    public int iSecMarPar = 0;
    /**
     * 证券代码
     */
    public String sStkCode = "";

    public StkCodeInfo() {
    }

    public StkCodeInfo(int iSecMarPar, String sStkCode) {
        this.iSecMarPar = iSecMarPar;
        this.sStkCode = sStkCode;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iSecMarPar, 0);
        // A null sStkCode leaves tag 1 out, so only the market parameter is written.
        if (sStkCode != null) {
            os.write(sStkCode, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.iSecMarPar = is.read(iSecMarPar, 0, false);
        // The code is read without a fallback, so the result of readString replaces the
        // empty-string default.
        this.sStkCode = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
