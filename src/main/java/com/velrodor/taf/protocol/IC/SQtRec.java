/*
 * Holds one quote record under JCE tags 1 through 11: a market, a code, a name, a time, six
 * doubles (previous close, open, high, low, price and percent) and a status string. SPushQtRec
 * uses it as the value type of its map. writeTo and readFrom use the same tag for each field, so
 * adding a field means picking an unused tag in both.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQtRec extends JceStruct {

    /**
     * Strings default to empty text and numbers to zero, so a freshly built record writes all
     * eleven tags.
     */
    public SQtRec() {
        iMarket = 0;
        sCode = "";
        sName = "";
        iTime = 0;
        fPreClose = 0.0D;
        fOpen = 0.0D;
        fHigh = 0.0D;
        fLow = 0.0D;
        fPrice = 0.0D;
        fPercent = 0.0D;
        sStatus = "";
    }

    /**
     * Parameters follow tag order and are stored as given, so passing a null string drops that tag
     * from writeTo's output.
     */
    public SQtRec(int iMarket, String sCode, String sName, int iTime, double fPreClose, double fOpen, double fHigh,
                  double fLow, double fPrice, double fPercent, String sStatus) {
        this.iMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.iTime = 0;
        this.fPreClose = 0.0D;
        this.fOpen = 0.0D;
        this.fHigh = 0.0D;
        this.fLow = 0.0D;
        this.fPrice = 0.0D;
        this.fPercent = 0.0D;
        this.sStatus = "";
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.iTime = iTime;
        this.fPreClose = fPreClose;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.fPrice = fPrice;
        this.fPercent = fPercent;
        this.sStatus = sStatus;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(iMarket, 1);
        // Only the three string fields can be left out. Tags 1 and 4 to 10 appear in every
        // encoding.
        if (sCode != null)
            outputStream.write(sCode, 2);
        if (sName != null)
            outputStream.write(sName, 3);
        outputStream.write(iTime, 4);
        outputStream.write(fPreClose, 5);
        outputStream.write(fOpen, 6);
        outputStream.write(fHigh, 7);
        outputStream.write(fLow, 8);
        outputStream.write(fPrice, 9);
        outputStream.write(fPercent, 10);
        if (sStatus != null)
            outputStream.write(sStatus, 11);
        outputStream.resumePrecision();
    }

    /**
     * Every tag is optional. For example, input carrying only tags 1 and 9 sets iMarket and fPrice
     * and leaves the other numeric fields as they were before the call, because each read passes
     * the current value as its default.
     */
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        iMarket = inputStream.read(iMarket, 1, false);
        sCode = inputStream.readString(2, false);
        sName = inputStream.readString(3, false);
        iTime = inputStream.read(iTime, 4, false);
        fPreClose = inputStream.read(fPreClose, 5, false);
        fOpen = inputStream.read(fOpen, 6, false);
        fHigh = inputStream.read(fHigh, 7, false);
        fLow = inputStream.read(fLow, 8, false);
        fPrice = inputStream.read(fPrice, 9, false);
        fPercent = inputStream.read(fPercent, 10, false);
        sStatus = inputStream.readString(11, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    public int iMarket;
    public String sCode;
    public String sName;
    public int iTime;
    public double fPreClose;
    public double fOpen;
    public double fHigh;
    public double fLow;
    public double fPrice;
    /**
     * Stored exactly as sent or read; nothing in this struct derives it from fPrice and fPreClose.
     */
    public double fPercent;
    public String sStatus;
}
