/*
 * Holds one stock's L2 monitoring record and converts it to and from the tagged binary stream
 * format of JceOutputStream and JceInputStream. writeTo emits every field under a fixed numeric
 * tag, 0 through 26, in declaration order. readFrom reads the same tags back in the same order and
 * types, so the two methods must change together. HL2MonitRsp carries an array of these records,
 * and each element is encoded through these two methods. Both methods wrap their work in a
 * precision save and restore, using the inherited _jce_double_precision_ field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * @brief L2监控股票信息
 *
 */
public final class HL2Monit extends JceStruct {
    /**
     * *< 市场
     */
    public short shtSetcode = 0;

    /**
     * *< 代码
     */
    public String sCode = "";

    /**
     * *< 证券名称
     */
    public String sName = "";

    /**
     * *< 最新价
     */
    public double fPrice = 0.0;

    /**
     * *< 涨跌幅
     */
    public float fChg = 0.0f;

    /**
     * *< 时间
     */
    public int iTime = 0;

    /**
     * *< 类型
     */
    public int iType = 0;

    /**
     * The fields from djb through gtts have no description here. Their wire tags run from 7 to 26
     * in declaration order. A new field needs an unused tag, 27 or higher, added identically in
     * writeTo and readFrom, or the record no longer round-trips.
     */
    public double djb = 0.0;

    public double djs = 0.0;

    public double tljb = 0.0;

    public double tljs = 0.0;

    public double dbcb = 0.0;

    public double dbcs = 0.0;

    public double cdb = 0.0;

    public double cds = 0.0;

    public double dbb = 0.0;

    public double dbs = 0.0;

    public int fzt = 0;

    public int dkzt = 0;

    public int fdt = 0;

    public int dkdt = 0;

    public double ydb = 0.0;

    public double yds = 0.0;

    public int hjfs = 0;

    public int jsxd = 0;

    public int ksft = 0;

    public int gtts = 0;

    public HL2Monit() {
    }

    /**
     * Assigns all 27 arguments positionally in declaration order, so swapping two arguments of the
     * same type compiles but silently misplaces values. sCode and sName may be passed as null;
     * writeTo then leaves their tags out.
     */
    public HL2Monit(short shtSetcode, String sCode, String sName, double fPrice, float fChg, int iTime, int iType,
                    double djb, double djs, double tljb, double tljs, double dbcb, double dbcs, double cdb, double cds,
                    double dbb, double dbs, int fzt, int dkzt, int fdt, int dkdt, double ydb, double yds, int hjfs, int jsxd,
                    int ksft, int gtts) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.fPrice = fPrice;
        this.fChg = fChg;
        this.iTime = iTime;
        this.iType = iType;
        this.djb = djb;
        this.djs = djs;
        this.tljb = tljb;
        this.tljs = tljs;
        this.dbcb = dbcb;
        this.dbcs = dbcs;
        this.cdb = cdb;
        this.cds = cds;
        this.dbb = dbb;
        this.dbs = dbs;
        this.fzt = fzt;
        this.dkzt = dkzt;
        this.fdt = fdt;
        this.dkdt = dkdt;
        this.ydb = ydb;
        this.yds = yds;
        this.hjfs = hjfs;
        this.jsxd = jsxd;
        this.ksft = ksft;
        this.gtts = gtts;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Stores this object's double precision in the stream before any field is written, and
        // resumePrecision at the end restores it. Keep every write between the two calls.
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetcode, 0);
        // sCode and sName are the only reference fields in this class, so they are the only tags
        // that can be missing from the output; every numeric field is written unconditionally.
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != sName) {
            _os.write(sName, 2);
        }
        // fPrice is a double and fChg is a float, so they go through different write overloads.
        // readFrom selects the matching read overload from the type of the value it passes in, so
        // changing a field's type here means changing it there too.
        _os.write(fPrice, 3);
        _os.write(fChg, 4);
        _os.write(iTime, 5);
        _os.write(iType, 6);
        _os.write(djb, 7);
        _os.write(djs, 8);
        _os.write(tljb, 9);
        _os.write(tljs, 10);
        _os.write(dbcb, 11);
        _os.write(dbcs, 12);
        _os.write(cdb, 13);
        _os.write(cds, 14);
        _os.write(dbb, 15);
        _os.write(dbs, 16);
        _os.write(fzt, 17);
        _os.write(dkzt, 18);
        _os.write(fdt, 19);
        _os.write(dkdt, 20);
        _os.write(ydb, 21);
        _os.write(yds, 22);
        _os.write(hjfs, 23);
        _os.write(jsxd, 24);
        _os.write(ksft, 25);
        _os.write(gtts, 26);
        // Closes the precision bracket opened by savePrecision above.
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Opens the read-side precision bracket. The value returned by readResumePrecision at the
        // end is stored back into _jce_double_precision_.
        _is.saveResetPrecision();
        shtSetcode = _is.read(shtSetcode, 0, false);
        // Strings are read by tag alone, while numeric reads pass the field's current value so the
        // stream can pick the overload for that type.
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        fPrice = _is.read(fPrice, 3, false);
        fChg = _is.read(fChg, 4, false);
        iTime = _is.read(iTime, 5, false);
        iType = _is.read(iType, 6, false);
        djb = _is.read(djb, 7, false);
        djs = _is.read(djs, 8, false);
        tljb = _is.read(tljb, 9, false);
        tljs = _is.read(tljs, 10, false);
        dbcb = _is.read(dbcb, 11, false);
        dbcs = _is.read(dbcs, 12, false);
        cdb = _is.read(cdb, 13, false);
        cds = _is.read(cds, 14, false);
        dbb = _is.read(dbb, 15, false);
        dbs = _is.read(dbs, 16, false);
        fzt = _is.read(fzt, 17, false);
        dkzt = _is.read(dkzt, 18, false);
        fdt = _is.read(fdt, 19, false);
        dkdt = _is.read(dkdt, 20, false);
        ydb = _is.read(ydb, 21, false);
        yds = _is.read(yds, 22, false);
        hjfs = _is.read(hjfs, 23, false);
        jsxd = _is.read(jsxd, 24, false);
        ksft = _is.read(ksft, 25, false);
        gtts = _is.read(gtts, 26, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
