/*
 * Describes one drive date record: a date, an id, a name, content text, a report link and a float
 * change value. It is encoded as tags 0 to 5 in field order. readFrom and writeTo use the same tag
 * numbers, so renumbering either side breaks exchange with the peer.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 题材异动驱动日期信息
*/
public final class HNodeDrive extends JceStruct {
    /**
    * 驱动日期
    */
    public int iDate = 0;
    /**
    * 驱动id
    */
    public String driveId = "";
    /**
    * 驱动名称
    */
    public String driveName = "";
    /**
    * 驱动题材内容
    */
    public String driveContent = "";
    /**
    * 题材研报url
    */
    public String tsybUrl = "";
    /**
    * 涨跌幅
    */
    public float chg = 0.0f;

    public HNodeDrive() {
    }

    public HNodeDrive(int iDate, String driveId, String driveName, String driveContent, String tsybUrl, float chg) {
        this.iDate = iDate;
        this.driveId = driveId;
        this.driveName = driveName;
        this.driveContent = driveContent;
        this.tsybUrl = tsybUrl;
        this.chg = chg;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        // The int and float reads are given the field's current value, which is 0 or 0.0f on a
        // fresh object. The string reads take no such value.
        this.iDate = input.readInt(this.iDate, 0, false);
        this.driveId = input.readString(1, false);
        this.driveName = input.readString(2, false);
        this.driveContent = input.readString(3, false);
        this.tsybUrl = input.readString(4, false);
        this.chg = input.readFloat(this.chg, 5, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.iDate, 0);
        String driveId = this.driveId;
        // Each string is written only when non-null. The defaults are empty strings, so a
        // default-constructed object writes all six tags. A null passed through the constructor
        // drops that tag.
        if (driveId != null) {
            output.writeString(driveId, 1);
        }
        String driveName = this.driveName;
        if (driveName != null) {
            output.writeString(driveName, 2);
        }
        String driveContent = this.driveContent;
        if (driveContent != null) {
            output.writeString(driveContent, 3);
        }
        String tsybUrl = this.tsybUrl;
        if (tsybUrl != null) {
            output.writeString(tsybUrl, 4);
        }
        // chg is a float here and goes through writeFloat, unlike the double chg of HNodeInfo and
        // HRecommend. Changing its type changes its wire encoding on both sides.
        output.writeFloat(this.chg, 5);
        output.endWrite();
    }
}
