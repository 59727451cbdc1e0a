/*
 * Models a flat record of 18 values: ints, one float, two doubles and three strings. It encodes
 * them as JCE tags 1 to 18, one per field in declaration order. writeTo always emits the numeric
 * fields and skips any string that is null. readFrom treats every tag as optional. Both methods
 * must keep the same tag numbers, because peers match fields by tag and not by name.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Tag numbers follow the field order, with tag = position + 1. For example, iTradeDate is tag 1,
 * strTradePlate is tag 7 and iStrongDay is tag 18. Any new field needs a fresh tag in both writeTo
 * and readFrom.
 */
public final class SHotMoneyInfo extends JceStruct {
    public int iTradeDate = 0;
    public int iUpStopType = 0;
    public int iShutStopVol = 0;
    public float fShutStopRate = 0.0f;
    public double dCirculateValue = 0.0d;
    public double dTotalValue = 0.0d;
    /**
     * The string fields start empty rather than null, so a default-constructed instance writes
     * tags 7 to 9. The full constructor can set them to null, and then those tags are left out of
     * the output.
     */
    public String strTradePlate = "";
    public String strTheme = "";
    public String strStopReason = "";
    public int iFirstUpStopTime = 0;
    public int iLastUpStopTime = 0;
    public int iFirstDownStopTime = 0;
    public int iLastDownStopTime = 0;
    public int iShutUpStopNum = 0;
    public int iShutDownStopNum = 0;
    public int iKeepStopNum = 0;
    public int iDayToStop = 0;
    public int iStrongDay = 0;

    public SHotMoneyInfo() {
    }

    /**
     * Assigns each argument straight to its field, with no validation. Null strings are accepted,
     * and their only effect is that their tags are skipped on write.
     */
    public SHotMoneyInfo(int iTradeDate, int iUpStopType, int iShutStopVol, float fShutStopRate, double dCirculateValue, double dTotalValue, String strTradePlate, String strTheme, String strStopReason, int iFirstUpStopTime, int iLastUpStopTime, int iFirstDownStopTime, int iLastDownStopTime, int iShutUpStopNum, int iShutDownStopNum, int iKeepStopNum, int iDayToStop, int iStrongDay) {
        this.iTradeDate = iTradeDate;
        this.iUpStopType = iUpStopType;
        this.iShutStopVol = iShutStopVol;
        this.fShutStopRate = fShutStopRate;
        this.dCirculateValue = dCirculateValue;
        this.dTotalValue = dTotalValue;
        this.strTradePlate = strTradePlate;
        this.strTheme = strTheme;
        this.strStopReason = strStopReason;
        this.iFirstUpStopTime = iFirstUpStopTime;
        this.iLastUpStopTime = iLastUpStopTime;
        this.iFirstDownStopTime = iFirstDownStopTime;
        this.iLastDownStopTime = iLastDownStopTime;
        this.iShutUpStopNum = iShutUpStopNum;
        this.iShutDownStopNum = iShutDownStopNum;
        this.iKeepStopNum = iKeepStopNum;
        this.iDayToStop = iDayToStop;
        this.iStrongDay = iStrongDay;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Wraps all 18 writes between savePrecision and resumePrecision, so the stream's precision
        // state comes back after this struct.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iTradeDate, 1);
        jceOutputStream.write(this.iUpStopType, 2);
        jceOutputStream.write(this.iShutStopVol, 3);
        // Each write uses the overload picked by the field's Java type: float at tag 4, double at
        // tags 5 and 6, int elsewhere. readFrom passes the same fields, so it picks matching
        // overloads.
        jceOutputStream.write(this.fShutStopRate, 4);
        jceOutputStream.write(this.dCirculateValue, 5);
        jceOutputStream.write(this.dTotalValue, 6);
        // Only the three string tags are guarded. A null string is omitted, and readFrom does not
        // require it.
        if (this.strTradePlate != null) {
            jceOutputStream.write(this.strTradePlate, 7);
        }
        if (this.strTheme != null) {
            jceOutputStream.write(this.strTheme, 8);
        }
        if (this.strStopReason != null) {
            jceOutputStream.write(this.strStopReason, 9);
        }
        jceOutputStream.write(this.iFirstUpStopTime, 10);
        jceOutputStream.write(this.iLastUpStopTime, 11);
        jceOutputStream.write(this.iFirstDownStopTime, 12);
        jceOutputStream.write(this.iLastDownStopTime, 13);
        jceOutputStream.write(this.iShutUpStopNum, 14);
        jceOutputStream.write(this.iShutDownStopNum, 15);
        jceOutputStream.write(this.iKeepStopNum, 16);
        jceOutputStream.write(this.iDayToStop, 17);
        jceOutputStream.write(this.iStrongDay, 18);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Every read passes required as false, so no single tag is mandatory. Each primitive read
        // is also given the field's current value along with its tag.
        this.iTradeDate = jceInputStream.read(this.iTradeDate, 1, false);
        this.iUpStopType = jceInputStream.read(this.iUpStopType, 2, false);
        this.iShutStopVol = jceInputStream.read(this.iShutStopVol, 3, false);
        this.fShutStopRate = jceInputStream.read(this.fShutStopRate, 4, false);
        this.dCirculateValue = jceInputStream.read(this.dCirculateValue, 5, false);
        this.dTotalValue = jceInputStream.read(this.dTotalValue, 6, false);
        // Strings are read by tag alone, without the current value. Whatever readString returns
        // for tags 7 to 9 replaces the empty defaults.
        this.strTradePlate = jceInputStream.readString(7, false);
        this.strTheme = jceInputStream.readString(8, false);
        this.strStopReason = jceInputStream.readString(9, false);
        this.iFirstUpStopTime = jceInputStream.read(this.iFirstUpStopTime, 10, false);
        this.iLastUpStopTime = jceInputStream.read(this.iLastUpStopTime, 11, false);
        this.iFirstDownStopTime = jceInputStream.read(this.iFirstDownStopTime, 12, false);
        this.iLastDownStopTime = jceInputStream.read(this.iLastDownStopTime, 13, false);
        this.iShutUpStopNum = jceInputStream.read(this.iShutUpStopNum, 14, false);
        this.iShutDownStopNum = jceInputStream.read(this.iShutDownStopNum, 15, false);
        this.iKeepStopNum = jceInputStream.read(this.iKeepStopNum, 16, false);
        this.iDayToStop = jceInputStream.read(this.iDayToStop, 17, false);
        this.iStrongDay = jceInputStream.read(this.iStrongDay, 18, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
