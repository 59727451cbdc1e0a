/*
 * Flat record of one int, four doubles and six strings, encoded under tags 0 through 10 of a JCE
 * stream. The numeric fields take tags 0 to 4 and are always written; the strings take tags 5 to
 * 10 and are written only when non-null. readFrom reads the same tags in the same order, all as
 * optional, so tag numbers must stay aligned between the two methods.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMarketCopyWriter extends JceStruct {

    public int nDate = 0;

    public double dMarketHot = 0D;

    public double dPositionRate = 0D;

    public double dSHIndexLB = 0D;

    public double dSZIndexLB = 0D;

    /**
     * Strings start as empty rather than null, so a freshly built object writes all six string
     * tags.
     */
    public String sLevel = "";

    public String sTrend = "";

    public String sFund = "";

    public String sMakeMoney = "";

    public String sShortTerm = "";

    public String sPositionRate = "";

    public FMarketCopyWriter() {
    }

    public FMarketCopyWriter(int nDate, double dMarketHot, double dPositionRate, double dSHIndexLB, double dSZIndexLB, String sLevel, String sTrend, String sFund, String sMakeMoney, String sShortTerm, String sPositionRate) {
        this.nDate = nDate;
        this.dMarketHot = dMarketHot;
        this.dPositionRate = dPositionRate;
        this.dSHIndexLB = dSHIndexLB;
        this.dSZIndexLB = dSZIndexLB;
        this.sLevel = sLevel;
        this.sTrend = sTrend;
        this.sFund = sFund;
        this.sMakeMoney = sMakeMoney;
        this.sShortTerm = sShortTerm;
        this.sPositionRate = sPositionRate;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(nDate, 0);
        jceOutputStream.write(dMarketHot, 1);
        jceOutputStream.write(dPositionRate, 2);
        jceOutputStream.write(dSHIndexLB, 3);
        jceOutputStream.write(dSZIndexLB, 4);
        // A null string drops its tag from the output, so a reader sees that tag as absent.
        if (null != sLevel) {
            jceOutputStream.write(sLevel, 5);
        }

        if (null != sTrend) {
            jceOutputStream.write(sTrend, 6);
        }

        if (null != sFund) {
            jceOutputStream.write(sFund, 7);
        }

        if (null != sMakeMoney) {
            jceOutputStream.write(sMakeMoney, 8);
        }

        if (null != sShortTerm) {
            jceOutputStream.write(sShortTerm, 9);
        }

        if (null != sPositionRate) {
            jceOutputStream.write(sPositionRate, 10);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Numeric reads pass the current value as the fallback for a missing tag.
        nDate = jceInputStream.read(nDate, 0, false);
        dMarketHot = jceInputStream.read(dMarketHot, 1, false);
        dPositionRate = jceInputStream.read(dPositionRate, 2, false);
        dSHIndexLB = jceInputStream.read(dSHIndexLB, 3, false);
        dSZIndexLB = jceInputStream.read(dSZIndexLB, 4, false);
        // Unlike the numeric reads, readString takes no default value, so whatever it returns for
        // an absent tag replaces the field rather than keeping the existing string.
        sLevel = jceInputStream.readString(5, false);
        sTrend = jceInputStream.readString(6, false);
        sFund = jceInputStream.readString(7, false);
        sMakeMoney = jceInputStream.readString(8, false);
        sShortTerm = jceInputStream.readString(9, false);
        sPositionRate = jceInputStream.readString(10, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
