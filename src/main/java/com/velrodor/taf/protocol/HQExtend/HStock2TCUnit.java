/*
 * Groups a first-level HTSNode, its ten-day figures, a nested HStock2TCNode array and two strings,
 * and carries them over JCE tags 0 to 7 in field order. readFrom and writeTo use the same tag for
 * each field in the same order, so changing a field's tag means changing it in both methods. Null
 * references are left out of the output, while the four numbers are written on every call.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStock2TCUnit extends JceStruct {
    public HTSNode level1Node = null;
    /** 10日板块涨跌幅排名 */
    public int level1Day10ChgOnListCount = 0;
    /** 10日板块涨跌幅 */
    public double level1Chg = 0.0D;
    /** 10日板块涨停数量 */
    public int level1ZtCount = 0;
    /** 板块近10日涨跌比 */
    public double level1RiseRatio = 0.0D;
    /** 二级级联分类 */
    public HStock2TCNode[] vData = null;
    /** 驱动逻辑 */
    public String driveContent = "";
    /** 描述 */
    public String xs = "";

    public HStock2TCUnit() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        // Precision is saved and reset before the first tag is read, and the value returned by
        // readResumePrecision after tag 7 is stored so writeTo can hand it back to savePrecision.
        target.saveResetPrecision();
        this.level1Node = target.read(cache_level1Node, 0, false);
        // Each primitive read passes the field's current value with required set to false, so a
        // missing tag keeps that value, e.g. 0 for a freshly built unit.
        this.level1Day10ChgOnListCount = target.read(this.level1Day10ChgOnListCount, 1, false);
        this.level1Chg = target.read(this.level1Chg, 2, false);
        this.level1ZtCount = target.read(this.level1ZtCount, 3, false);
        this.level1RiseRatio = target.read(this.level1RiseRatio, 4, false);
        this.vData = target.read(cache_vData, 5, false);
        this.driveContent = target.readString(6, false);
        this.xs = target.readString(7, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.level1Node != null) {
            target.write(this.level1Node, 0);
        }
        target.write(this.level1Day10ChgOnListCount, 1);
        target.write(this.level1Chg, 2);
        target.write(this.level1ZtCount, 3);
        target.write(this.level1RiseRatio, 4);
        if (this.vData != null) {
            target.write(this.vData, 5);
        }
        if (this.driveContent != null) {
            target.write(this.driveContent, 6);
        }
        if (this.xs != null) {
            target.write(this.xs, 7);
        }
        target.resumePrecision();
    }

    public HStock2TCUnit(HTSNode level1Node, int level1Day10ChgOnListCount, double level1Chg, int level1ZtCount, double level1RiseRatio, HStock2TCNode[] vData, String driveContent, String xs) {
        this.level1Node = level1Node;
        this.level1Day10ChgOnListCount = level1Day10ChgOnListCount;
        this.level1Chg = level1Chg;
        this.level1ZtCount = level1ZtCount;
        this.level1RiseRatio = level1RiseRatio;
        this.vData = vData;
        this.driveContent = driveContent;
        this.xs = xs;
    }

    /**
     * These static caches are shared by every instance and are only handed to the reader as
     * patterns for tags 0 and 5; the array holds one default HStock2TCNode for that purpose.
     */
    static HTSNode cache_level1Node = new HTSNode();

    static HStock2TCNode[] cache_vData = new HStock2TCNode[1];

    static {
        HStock2TCNode node = new HStock2TCNode();
        cache_vData[0] = node;
    }
}
