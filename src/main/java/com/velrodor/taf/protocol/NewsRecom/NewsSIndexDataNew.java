/*
 * Describes one stock entry and encodes it as JCE fields: market code, symbol, name, change rate,
 * signal and selection times, reason, limit-up type and link. Unlike most structs beside it, its
 * tags run from 1 to 9 with no tag 0, so any peer format must number them the same way. writeTo
 * skips null strings and always writes the short, double and int fields. readFrom reads every tag
 * as optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsSIndexDataNew extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";
    public String sStockName = "";
    /**
     * The only floating-point field here; it is written at tag 4 between savePrecision and
     * resumePrecision, like every other field.
     */
    public double dChangeRate = 0.0;
    public String sSignalLastTime = "";
    public String sChoseReason = "";
    public String sChoseTime = "";
    public int iLimitUpType = 0;
    public String sUrl = "";

    public NewsSIndexDataNew() {}

    public NewsSIndexDataNew(short shtMarket, String sCode, String sStockName, double dChangeRate,
            String sSignalLastTime, String sChoseReason, String sChoseTime, int iLimitUpType, String sUrl) {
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
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision setting is saved from this object before any field and resumed after the
        // last, so every field write must stay between the two calls.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // shtMarket is a short written unconditionally at tag 1; readFrom gets it back through the
        // short overload by passing the short field itself.
        jceOutputStream.write(this.shtMarket, 1);
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        if (this.sStockName != null) {
            jceOutputStream.write(this.sStockName, 3);
        }
        jceOutputStream.write(this.dChangeRate, 4);
        if (this.sSignalLastTime != null) {
            jceOutputStream.write(this.sSignalLastTime, 5);
        }
        if (this.sChoseReason != null) {
            jceOutputStream.write(this.sChoseReason, 6);
        }
        if (this.sChoseTime != null) {
            jceOutputStream.write(this.sChoseTime, 7);
        }
        jceOutputStream.write(this.iLimitUpType, 8);
        if (this.sUrl != null) {
            jceOutputStream.write(this.sUrl, 9);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // saveResetPrecision opens the read and readResumePrecision closes it, storing the
        // stream's precision back into _jce_double_precision_, which a later writeTo then saves
        // onto its output stream.
        jceInputStream.saveResetPrecision();
        this.shtMarket = jceInputStream.read(this.shtMarket, 1, false);
        this.sCode = jceInputStream.readString(2, false);
        this.sStockName = jceInputStream.readString(3, false);
        this.dChangeRate = jceInputStream.read(this.dChangeRate, 4, false);
        this.sSignalLastTime = jceInputStream.readString(5, false);
        this.sChoseReason = jceInputStream.readString(6, false);
        this.sChoseTime = jceInputStream.readString(7, false);
        this.iLimitUpType = jceInputStream.read(this.iLimitUpType, 8, false);
        this.sUrl = jceInputStream.readString(9, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
