/*
 * Financial report row of twenty fields under tags 0 to 19, mixing short, int, long, float, double
 * and string types. HCWReportDataRsp decodes arrays of these rows under its tag 2. readFrom and
 * writeTo walk the tags in the same ascending order. Primitive fields are always written, while
 * the four strings are written only when non-null. Each field's Java type fixes the read and write
 * call used for its tag, so a type change has to be made on both sides of the wire.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCWReportData extends JceStruct {
    /**
     * -1 marks an unset market, so a row decoded without tag 0 keeps it, whereas
     * HCWReportDataSimple defaults the same field to 0.
     */
    public short market = -1;
    public String code = "";
    public String name = "";
    public float chg = 0.0F;
    public double yysr = 0.0D;
    public float zsrRatio = 0.0F;
    public double kfjlr = 0.0D;
    public float kfjlrRatio = 0.0F;
    public float xsmRatio = 0.0F;
    public float xsjRatio = 0.0F;
    public float zcfzRatio = 0.0F;
    public double zzc = 0.0D;
    public double zfz = 0.0D;
    public int status = 0;
    public int posRank = 0;
    public String position = "";
    /**
     * Held as a long and carried under tag 16 next to position at tag 15. Nothing here computes it
     * or checks it against position.
     */
    public long positionMd5 = 0;
    public int topRank = 0;
    public double profit = 0.0D;
    public String companyType = "";

    public HCWReportData() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.market = jceInputStream.readShort(this.market, 0, false);
        // String reads take no fallback, so code, name, position and companyType lose their empty
        // defaults when their tags are absent and take whatever readString returns.
        this.code = jceInputStream.readString(1, false);
        this.name = jceInputStream.readString(2, false);
        this.chg = jceInputStream.readFloat(this.chg, 3, false);
        this.yysr = jceInputStream.readDouble(this.yysr, 4, false);
        this.zsrRatio = jceInputStream.readFloat(this.zsrRatio, 5, false);
        this.kfjlr = jceInputStream.readDouble(this.kfjlr, 6, false);
        this.kfjlrRatio = jceInputStream.readFloat(this.kfjlrRatio, 7, false);
        this.xsmRatio = jceInputStream.readFloat(this.xsmRatio, 8, false);
        this.xsjRatio = jceInputStream.readFloat(this.xsjRatio, 9, false);
        this.zcfzRatio = jceInputStream.readFloat(this.zcfzRatio, 10, false);
        this.zzc = jceInputStream.readDouble(this.zzc, 11, false);
        this.zfz = jceInputStream.readDouble(this.zfz, 12, false);
        this.status = jceInputStream.readInt(this.status, 13, false);
        this.posRank = jceInputStream.readInt(this.posRank, 14, false);
        this.position = jceInputStream.readString(15, false);
        this.positionMd5 = jceInputStream.readLong(this.positionMd5, 16, false);
        this.topRank = jceInputStream.readInt(this.topRank, 17, false);
        this.profit = jceInputStream.readDouble(this.profit, 18, false);
        this.companyType = jceInputStream.readString(19, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeShort(this.market, 0);
        // Null strings are skipped instead of being written as empty, so a null code on this side
        // arrives as a missing tag 1 on the other.
        if (null != this.code) {
            jceOutputStream.writeString(this.code, 1);
        }
        if (null != this.name) {
            jceOutputStream.writeString(this.name, 2);
        }
        // Float fields go out through writeFloat and double fields through writeDouble, matching
        // the read calls for tags 3 to 12 one for one.
        jceOutputStream.writeFloat(this.chg, 3);
        jceOutputStream.writeDouble(this.yysr, 4);
        jceOutputStream.writeFloat(this.zsrRatio, 5);
        jceOutputStream.writeDouble(this.kfjlr, 6);
        jceOutputStream.writeFloat(this.kfjlrRatio, 7);
        jceOutputStream.writeFloat(this.xsmRatio, 8);
        jceOutputStream.writeFloat(this.xsjRatio, 9);
        jceOutputStream.writeFloat(this.zcfzRatio, 10);
        jceOutputStream.writeDouble(this.zzc, 11);
        jceOutputStream.writeDouble(this.zfz, 12);
        jceOutputStream.writeInt(this.status, 13);
        jceOutputStream.writeInt(this.posRank, 14);
        if (null != this.position) {
            jceOutputStream.writeString(this.position, 15);
        }
        // Written unconditionally, so a zero positionMd5 still occupies tag 16.
        jceOutputStream.writeLong(this.positionMd5, 16);
        jceOutputStream.writeInt(this.topRank, 17);
        jceOutputStream.writeDouble(this.profit, 18);
        if (null != this.companyType) {
            jceOutputStream.writeString(this.companyType, 19);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Assigns every field in tag order. String references are stored as given, so passing null
     * means writeTo omits that tag.
     */
    public HCWReportData(short market, String code, String name, float chg, double yysr, float zsrRatio, double kfjlr, float kfjlrRatio, float xsmRatio, float xsjRatio, float zcfzRatio, double zzc, double zfz, int status, int posRank, String position, long positionMd5, int topRank, double profit, String companyType) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.chg = chg;
        this.yysr = yysr;
        this.zsrRatio = zsrRatio;
        this.kfjlr = kfjlr;
        this.kfjlrRatio = kfjlrRatio;
        this.xsmRatio = xsmRatio;
        this.xsjRatio = xsjRatio;
        this.zcfzRatio = zcfzRatio;
        this.zzc = zzc;
        this.zfz = zfz;
        this.status = status;
        this.posRank = posRank;
        this.position = position;
        this.positionMd5 = positionMd5;
        this.topRank = topRank;
        this.profit = profit;
        this.companyType = companyType;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
