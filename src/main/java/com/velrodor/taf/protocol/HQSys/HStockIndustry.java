/*
 * Holds one security's price snapshot along with an industry name and converts them to and from
 * JCE tags 1–8. The three strings are written only when non-null, while the set code, the three
 * doubles and the status byte are always written. readFrom reads all eight tags as optional, in
 * the same order and with the same tags as writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockIndustry extends JceStruct {
    public short shtSetcode = 0;
    public String sCode = "";
    public String sName = "";
    /**
     * The current price, the change value and the change ratio are stored as given; nothing here
     * derives one from another.
     */
    public double dNowPrice = 0;
    public double dChgValue = 0;
    public double dChgRatio = 0;
    public byte bTransactionStatus = 0;
    public String sIndustryName = "";


    public HStockIndustry() {
    }

    public HStockIndustry(short shtSetcode, String sCode, String sName, double dNowPrice, double dChgValue, double dChgRatio, byte bTransactionStatus, String sIndustryName) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.dNowPrice = dNowPrice;
        this.dChgValue = dChgValue;
        this.dChgRatio = dChgRatio;
        this.bTransactionStatus = bTransactionStatus;
        this.sIndustryName = sIndustryName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Tags start at 1; this struct never writes or reads tag 0.
        _os.write(shtSetcode, 1);
        if (null != sCode) {
            _os.write(sCode, 2);
        }
        if (null != sName) {
            _os.write(sName, 3);
        }
        _os.write(dNowPrice, 4);
        _os.write(dChgValue, 5);
        _os.write(dChgRatio, 6);
        _os.write(bTransactionStatus, 7);
        if (null != sIndustryName) {
            _os.write(sIndustryName, 8);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each primitive read gets the current field value as its default, so a message that lacks
        // that tag leaves the field as it was.
        this.shtSetcode = _is.read(shtSetcode, 1, false);
        this.sCode = _is.readString(2, false);
        this.sName = _is.readString(3, false);
        this.dNowPrice = _is.read(dNowPrice, 4, false);
        this.dChgValue = _is.read(dChgValue, 5, false);
        this.dChgRatio = _is.read(dChgRatio, 6, false);
        this.bTransactionStatus = _is.read(bTransactionStatus, 7, false);
        // The industry name comes last at tag 8, after the status byte at tag 7.
        this.sIndustryName = _is.readString(8, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
