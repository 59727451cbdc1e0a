/*
 * Packs nine fields into tags 0 to 8 in constructor order: an int market, two strings, a double
 * chg, four more ints and one more string. The strings at tags 1, 2 and 7 are skipped on write
 * when null. All numeric tags are always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRecommend extends JceStruct {
    public double chg = 0.0d;
    public String code = "";
    public int chooseDays = 0;
    public String sDriveContent = "";
    public int iCount = 0;
    /**
     * market defaults to -1 rather than 0. A default-constructed record therefore writes -1 at tag
     * 0, and readFrom on a fresh instance hands -1 to the reader as the field's current value.
     */
    public int market = -1;
    public String name = "";
    public int totalDays = 0;
    public int ztCount = 0;

    public HRecommend() {
    }

    /**
     * Parameter order is the tag order, not the field declaration order. For example, chg is the
     * fourth argument and tag 3.
     */
    public HRecommend(int market, String code, String name, double chg, int totalDays, int chooseDays, int iCount, String sDriveContent, int ztCount) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.chg = chg;
        this.totalDays = totalDays;
        this.chooseDays = chooseDays;
        this.iCount = iCount;
        this.sDriveContent = sDriveContent;
        this.ztCount = ztCount;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.market = input.readInt(this.market, 0, false);
        this.code = input.readString(1, false);
        this.name = input.readString(2, false);
        this.chg = input.readDouble(this.chg, 3, false);
        this.totalDays = input.readInt(this.totalDays, 4, false);
        this.chooseDays = input.readInt(this.chooseDays, 5, false);
        this.iCount = input.readInt(this.iCount, 6, false);
        // sDriveContent sits at tag 7 between int fields, so its place in the stream does not
        // follow the field list.
        this.sDriveContent = input.readString(7, false);
        this.ztCount = input.readInt(this.ztCount, 8, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.market, 0);
        String code = this.code;
        if (code != null) {
            output.writeString(code, 1);
        }
        String name = this.name;
        if (name != null) {
            output.writeString(name, 2);
        }
        output.writeDouble(this.chg, 3);
        output.writeInt(this.totalDays, 4);
        output.writeInt(this.chooseDays, 5);
        output.writeInt(this.iCount, 6);
        String sDriveContent = this.sDriveContent;
        if (sDriveContent != null) {
            output.writeString(sDriveContent, 7);
        }
        output.writeInt(this.ztCount, 8);
        output.endWrite();
    }
}
