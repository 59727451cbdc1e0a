/*
 * Holds one record with a market, a code, a date, sixteen fixed double slots f1 to f16, a time and
 * a name. It is encoded as JCE tags 1 to 21 in declaration order. writeTo always emits the numeric
 * fields and skips sCode or sName when null. readFrom reads the same 21 tags, all optional. Both
 * sides must agree on every tag, because positions alone tell peers which slot is which.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Tags run from 1 to 21 with no gaps. shtMarket is tag 1, sCode tag 2 and iDate tag 3, then fN is
 * tag N + 3, then iTime is tag 20 and sName tag 21.
 */
public final class SIndexData extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";
    public int iDate = 0;
    /**
     * The sixteen double slots carry no names of their own, so their meaning rests entirely on
     * their tag. For example, f1 is tag 4 and f16 is tag 19, and reordering them silently swaps
     * values with peers.
     */
    public double f1 = 0.0d;
    public double f2 = 0.0d;
    public double f3 = 0.0d;
    public double f4 = 0.0d;
    public double f5 = 0.0d;
    public double f6 = 0.0d;
    public double f7 = 0.0d;
    public double f8 = 0.0d;
    public double f9 = 0.0d;
    public double f10 = 0.0d;
    public double f11 = 0.0d;
    public double f12 = 0.0d;
    public double f13 = 0.0d;
    public double f14 = 0.0d;
    public double f15 = 0.0d;
    public double f16 = 0.0d;
    public int iTime = 0;
    public String sName = "";

    public SIndexData() {
    }

    /**
     * Copies all 21 arguments into their fields as given. Strings may be null, which only drops
     * their tags on write.
     */
    public SIndexData(short shtMarket, String sCode, int iDate, double f1, double f2, double f3, double f4, double f5, double f6, double f7, double f8, double f9, double f10, double f11, double f12, double f13, double f14, double f15, double f16, int iTime, String sName) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iDate = iDate;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.f11 = f11;
        this.f12 = f12;
        this.f13 = f13;
        this.f14 = f14;
        this.f15 = f15;
        this.f16 = f16;
        this.iTime = iTime;
        this.sName = sName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // All numeric writes fall between savePrecision and resumePrecision, so the stream's
        // precision state is restored once the struct has been written.
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.shtMarket, 1);
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        jceOutputStream.write(this.iDate, 3);
        // f1 to f16 go out in order as tags 4 to 19, one double per tag. For example, f10 becomes
        // tag 13.
        jceOutputStream.write(this.f1, 4);
        jceOutputStream.write(this.f2, 5);
        jceOutputStream.write(this.f3, 6);
        jceOutputStream.write(this.f4, 7);
        jceOutputStream.write(this.f5, 8);
        jceOutputStream.write(this.f6, 9);
        jceOutputStream.write(this.f7, 10);
        jceOutputStream.write(this.f8, 11);
        jceOutputStream.write(this.f9, 12);
        jceOutputStream.write(this.f10, 13);
        jceOutputStream.write(this.f11, 14);
        jceOutputStream.write(this.f12, 15);
        jceOutputStream.write(this.f13, 16);
        jceOutputStream.write(this.f14, 17);
        jceOutputStream.write(this.f15, 18);
        jceOutputStream.write(this.f16, 19);
        jceOutputStream.write(this.iTime, 20);
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 21);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.shtMarket = jceInputStream.read(this.shtMarket, 1, false);
        // Strings at tags 2 and 21 are read by tag only. Every other field passes its current
        // value, and all reads have required set to false.
        this.sCode = jceInputStream.readString(2, false);
        this.iDate = jceInputStream.read(this.iDate, 3, false);
        this.f1 = jceInputStream.read(this.f1, 4, false);
        this.f2 = jceInputStream.read(this.f2, 5, false);
        this.f3 = jceInputStream.read(this.f3, 6, false);
        this.f4 = jceInputStream.read(this.f4, 7, false);
        this.f5 = jceInputStream.read(this.f5, 8, false);
        this.f6 = jceInputStream.read(this.f6, 9, false);
        this.f7 = jceInputStream.read(this.f7, 10, false);
        this.f8 = jceInputStream.read(this.f8, 11, false);
        this.f9 = jceInputStream.read(this.f9, 12, false);
        this.f10 = jceInputStream.read(this.f10, 13, false);
        this.f11 = jceInputStream.read(this.f11, 14, false);
        this.f12 = jceInputStream.read(this.f12, 15, false);
        this.f13 = jceInputStream.read(this.f13, 16, false);
        this.f14 = jceInputStream.read(this.f14, 17, false);
        this.f15 = jceInputStream.read(this.f15, 18, false);
        this.f16 = jceInputStream.read(this.f16, 19, false);
        this.iTime = jceInputStream.read(this.iTime, 20, false);
        this.sName = jceInputStream.readString(21, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
