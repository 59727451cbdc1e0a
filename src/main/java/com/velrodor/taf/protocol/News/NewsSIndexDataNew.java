/*
 * Describes one stock signal entry: market, code, name, change rate, signal time, reason, time
 * picked, a limit-up type and a link. The fields sit under tags 1 to 9 in write and read order.
 * Strings are skipped when null, while the short, double and int fields are always written. Every
 * field is read as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NewsSIndexDataNew extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";
    public String sStockName = "";
    /**
     * This is the only double field in these structs. The precision set saved around writeTo and
     * readFrom is the state that _jce_double_precision_ carries across them.
     */
    public double dChangeRate = 0.0;
    public String sSignalLastTime = "";
    public String sChoseReason = "";
    public String sChoseTime = "";
    public int iLimitUpType = 0;
    public String sUrl = "";

    public NewsSIndexDataNew() {
    }

    public NewsSIndexDataNew(short shtMarket, String sCode, String sStockName, double dChangeRate, String sSignalLastTime, String sChoseReason, String sChoseTime, int iLimitUpType, String sUrl) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sStockName = sStockName;
        this.dChangeRate = dChangeRate;
        this.sSignalLastTime = sSignalLastTime;
        this.sChoseReason = sChoseReason;
        this.sChoseTime = sChoseTime;
        this.iLimitUpType = iLimitUpType;
        this.sUrl = sUrl;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Numbering starts at tag 1, and nothing uses tag 0, so adding a field at tag 0 would not
        // clash with any existing field.
        os.write(shtMarket, 1);
        if (sCode != null) {
            os.write(sCode, 2);
        }
        if (sStockName != null) {
            os.write(sStockName, 3);
        }
        os.write(dChangeRate, 4);
        if (sSignalLastTime != null) {
            os.write(sSignalLastTime, 5);
        }
        if (sChoseReason != null) {
            os.write(sChoseReason, 6);
        }
        if (sChoseTime != null) {
            os.write(sChoseTime, 7);
        }
        os.write(iLimitUpType, 8);
        if (sUrl != null) {
            os.write(sUrl, 9);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Each primitive read passes the current value as its fallback, so an absent tag 4 leaves
        // dChangeRate at 0.0 on a fresh object.
        shtMarket = is.read(shtMarket, 1, false);
        sCode = is.readString(2, false);
        sStockName = is.readString(3, false);
        dChangeRate = is.read(dChangeRate, 4, false);
        sSignalLastTime = is.readString(5, false);
        sChoseReason = is.readString(6, false);
        sChoseTime = is.readString(7, false);
        iLimitUpType = is.read(iLimitUpType, 8, false);
        sUrl = is.readString(9, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
