/*
 * Holds one security's market, code and three long version numbers, and serializes them at tags 0
 * to 4 in that order. The market and the versions are always written, and the code string is
 * skipped when null. readFrom reads every tag as optional and decodes the code with readString
 * rather than the generic read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 可转债+除权 版本号
 */
public final class HCWVerData extends JceStruct {
    /**
     * 证券市场
     */
    public short shtSetCode = 0;

    /**
     * 证券代码
     */
    public String sCode = "";

    /**
     * 可转债转股版本
     */
    public long lCWVersion = 0L;

    /**
     * 除权版本
     */
    public long lQXVersion = 0L;

    /**
     * 可转债流通股变动版本
     */
    public long lLTGChgVersion = 0L;

    /**
     * Constructor.
     */
    public HCWVerData() {
    }

    /**
     * Constructor.
     *
     * @param shtSetCode     证券市场
     * @param sCode          证券代码
     * @param lCWVersion     可转债转股版本
     * @param lQXVersion     除权版本
     * @param lLTGChgVersion 可转债流通股变动版本
     */
    public HCWVerData(short shtSetCode, String sCode, long lCWVersion, long lQXVersion, long lLTGChgVersion) {
        this.shtSetCode = shtSetCode;
        this.sCode = sCode;
        this.lCWVersion = lCWVersion;
        this.lQXVersion = lQXVersion;
        this.lLTGChgVersion = lLTGChgVersion;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision save and resume calls bracket all the field writes, so any new write must
        // go between them.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.shtSetCode, 0);
        if (sCode != null) {
            jceOutputStream.write(this.sCode, 1);
        }
        jceOutputStream.write(this.lCWVersion, 2);
        jceOutputStream.write(this.lQXVersion, 3);
        jceOutputStream.write(this.lLTGChgVersion, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // saveResetPrecision is paired with readResumePrecision, whose result is stored back into
        // this struct's precision field.
        jceInputStream.saveResetPrecision();
        this.shtSetCode = jceInputStream.read(this.shtSetCode, 0, false);
        // readString is used for the string tag. The other tags pass the field's current value,
        // which also selects the numeric overload of read.
        this.sCode = jceInputStream.readString(1, false);
        this.lCWVersion = jceInputStream.read(lCWVersion, 2, false);
        this.lQXVersion = jceInputStream.read(lQXVersion, 3, false);
        this.lLTGChgVersion = jceInputStream.read(lLTGChgVersion, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
