/*
 * Holds one dated row of figures: ints and floats at tags 0 to 7, a driveContent string at tag 8,
 * an int at tag 9 and an HXSUnit array at tag 10, all in JCE form. readFrom and writeTo list the
 * fields in the same tag order. HTSHisRankInfo decodes arrays of these rows through its own
 * prototype. Primitive fields are always written, while driveContent and vXS are skipped when
 * null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSHisUnit extends JceStruct {

    public int iDate = 0;
    /**
     * chg and riseRatio are floats, read with readFloat and written with writeFloat. If the type
     * of either changes, both of its calls must change together.
     */
    public float chg = 0.0f;
    public int chgRank = 0;
    public int ztCount = 0;
    public int ztCountRank = 0;
    public float riseRatio = 0.0f;
    public int riseRatioRank = 0;
    public int day10ChgOnListCount = 0;
    public String driveContent = "";
    public int iUpNDay = 0;
    public HXSUnit[] vXS = null;

    public HTSHisUnit() { }

    public HTSHisUnit(int iDate, float chg, int chgRank, int ztCount, int ztCountRank, float riseRatio, int riseRatioRank, int day10ChgOnListCount, String driveContent, int iUpNDay, HXSUnit[] vXS) {
        this.iDate = iDate;
        this.chg = chg;
        this.chgRank = chgRank;
        this.ztCount = ztCount;
        this.ztCountRank = ztCountRank;
        this.riseRatio = riseRatio;
        this.riseRatioRank = riseRatioRank;
        this.day10ChgOnListCount = day10ChgOnListCount;
        this.driveContent = driveContent;
        this.iUpNDay = iUpNDay;
        this.vXS = vXS;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HXSUnit[] cache_vXS;
    static {
        // One prototype element that tells readArray to build HXSUnit items for tag 10.
        cache_vXS = new HXSUnit[1];
        {
            HXSUnit _item = new HXSUnit();
            cache_vXS[0] = _item;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        iDate = jceInputStream.readInt(iDate, 0, false);
        // Each primitive read passes the current field value as its fallback, so absent tags leave
        // a new row at its zero defaults.
        chg = jceInputStream.readFloat(chg, 1, false);
        chgRank = jceInputStream.readInt(chgRank, 2, false);
        ztCount = jceInputStream.readInt(ztCount, 3, false);
        ztCountRank = jceInputStream.readInt(ztCountRank, 4, false);
        riseRatio = jceInputStream.readFloat(riseRatio, 5, false);
        riseRatioRank = jceInputStream.readInt(riseRatioRank, 6, false);
        day10ChgOnListCount = jceInputStream.readInt(day10ChgOnListCount, 7, false);
        driveContent = jceInputStream.readString(8, false);
        iUpNDay = jceInputStream.readInt(iUpNDay, 9, false);
        vXS = jceInputStream.readArray(cache_vXS, 10, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(iDate, 0);
        jceOutputStream.writeFloat(chg, 1);
        jceOutputStream.writeInt(chgRank, 2);
        jceOutputStream.writeInt(ztCount, 3);
        jceOutputStream.writeInt(ztCountRank, 4);
        jceOutputStream.writeFloat(riseRatio, 5);
        jceOutputStream.writeInt(riseRatioRank, 6);
        jceOutputStream.writeInt(day10ChgOnListCount, 7);
        // A null driveContent leaves tag 8 out of the stream rather than writing an empty string.
        if (null != driveContent) {
            jceOutputStream.writeString(driveContent, 8);
        }
        jceOutputStream.writeInt(iUpNDay, 9);
        if (null != vXS) {
            jceOutputStream.writeArray(vXS, 10);
        }
        jceOutputStream.endWrite();
    }
}
