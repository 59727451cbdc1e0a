/*
 * Holds one ranking row for a security: market, code, name and eleven double values such as price,
 * change, turnover and the DDX, DDY, DDZ and DDF figures. writeTo writes them at tags 1 through 14
 * in field order and skips only the two strings when they are null. readFrom reads the same tags,
 * all as optional. Tag 0 is not used.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 单个DDE排名的结构
 */
public final class HDDERank extends JceStruct {
    /**
     * 证券市场
     */
    public short shtSetcode = 0;

    /**
     * 证券代码
     */
    public String sCode = "";

    /**
     * 证券名称
     */
    public String sName = "";

    /**
     * 当前价
     */
    public double fNowPrice = 0.0D;

    /**
     * 涨跌幅
     */
    public double fChg = 0.0D;

    /**
     * 换手率
     */
    public double fTurnoverRate = 0.0D;

    /**
     * 今日DDX
     */
    public double fDDX = 0.0D;

    /**
     * 今日DDY
     */
    public double fDDY = 0.0D;

    /**
     * 今日DDZ
     */
    public double fDDZ = 0.0D;

    /**
     * 今日DDF
     */
    public double fDDF = 0.0D;

    /**
     * 五日DDX
     */
    public double fDDX5 = 0.0D;

    /**
     * 五日DDY
     */
    public double fDDY5 = 0.0D;

    /**
     * 六十日DDX
     */
    public double fDDX60 = 0.0D;

    /**
     * 六十日DDY
     */
    public double fDDY60 = 0.0D;

    /**
     * Constructor.
     */
    public HDDERank() {
    }

    /**
     * Constructor.
     *
     * @param shtSetcode     证券市场
     * @param sCode          证券代码
     * @param sName          证券名称
     * @param fNowPrice      当前价
     * @param fChg           涨跌幅
     * @param fTurnoverRate  换手率
     * @param fDDX           今日DDX
     * @param fDDY           今日DDY
     * @param fDDZ           今日DDZ
     * @param fDDF           今日DDF
     * @param fDDX5          五日DDX
     * @param fDDY5          五日DDY
     * @param fDDX60         六十日DDX
     * @param fDDY60         六十日DDY
     */
    public HDDERank(short shtSetcode, String sCode, String sName, double fNowPrice, double fChg, double fTurnoverRate,
            double fDDX, double fDDY, double fDDZ, double fDDF, double fDDX5, double fDDY5, double fDDX60,
            double fDDY60) {
        // Assigns all fourteen fields as given. Strings are stored as passed, so they may be null,
        // and writeTo then leaves them out.
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.fNowPrice = fNowPrice;
        this.fChg = fChg;
        this.fTurnoverRate = fTurnoverRate;
        this.fDDX = fDDX;
        this.fDDY = fDDY;
        this.fDDZ = fDDZ;
        this.fDDF = fDDF;
        this.fDDX5 = fDDX5;
        this.fDDY5 = fDDY5;
        this.fDDX60 = fDDX60;
        this.fDDY60 = fDDY60;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // savePrecision takes this struct's _jce_double_precision_ value, and resumePrecision
        // closes that span after the last double is written.
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Fields start at tag 1, not 0, and each tag number is matched by the same tag in
        // readFrom.
        jceOutputStream.write(this.shtSetcode, 1);
        // Null strings are skipped but empty strings are written, so a reader may find tag 2 or
        // tag 3 missing.
        if (sCode != null) {
            jceOutputStream.write(this.sCode, 2);
        }
        if (sName != null) {
            jceOutputStream.write(this.sName, 3);
        }
        // The doubles are always written, zeros included, at tags 4 to 14 in field order.
        jceOutputStream.write(this.fNowPrice, 4);
        jceOutputStream.write(this.fChg, 5);
        jceOutputStream.write(this.fTurnoverRate, 6);
        jceOutputStream.write(this.fDDX, 7);
        jceOutputStream.write(this.fDDY, 8);
        jceOutputStream.write(this.fDDZ, 9);
        jceOutputStream.write(this.fDDF, 10);
        jceOutputStream.write(this.fDDX5, 11);
        jceOutputStream.write(this.fDDY5, 12);
        jceOutputStream.write(this.fDDX60, 13);
        jceOutputStream.write(this.fDDY60, 14);
        jceOutputStream.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // saveResetPrecision is paired with readResumePrecision, whose result is stored into this
        // struct's precision field.
        jceInputStream.saveResetPrecision();
        this.shtSetcode = jceInputStream.read(this.shtSetcode, 1, false);
        // Strings use readString. The other tags pass the field's current value, which picks the
        // matching short or double overload of read.
        this.sCode = jceInputStream.readString(2, false);
        this.sName = jceInputStream.readString(3, false);
        this.fNowPrice = jceInputStream.read(this.fNowPrice, 4, false);
        this.fChg = jceInputStream.read(this.fChg, 5, false);
        this.fTurnoverRate = jceInputStream.read(this.fTurnoverRate, 6, false);
        this.fDDX = jceInputStream.read(this.fDDX, 7, false);
        this.fDDY = jceInputStream.read(this.fDDY, 8, false);
        this.fDDZ = jceInputStream.read(this.fDDZ, 9, false);
        this.fDDF = jceInputStream.read(this.fDDF, 10, false);
        this.fDDX5 = jceInputStream.read(this.fDDX5, 11, false);
        this.fDDY5 = jceInputStream.read(this.fDDY5, 12, false);
        this.fDDX60 = jceInputStream.read(this.fDDX60, 13, false);
        this.fDDY60 = jceInputStream.read(this.fDDY60, 14, false);
        // Storing the returned precision is the last step, after tag 14 has been read.
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
