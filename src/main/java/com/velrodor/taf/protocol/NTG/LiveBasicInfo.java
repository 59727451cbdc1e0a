/*
 * Holds eleven fields mapped to JCE tags 0 to 10. readFrom walks the tags in ascending order, with
 * id at tag 0 as the only required one. writeTo emits the same order, always writing the four
 * numeric fields and writing each of the seven strings only when it is non-null. The precision
 * value captured at the end of readFrom is handed back to the stream at the start of writeTo,
 * which bears on cost, the one double here.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LiveBasicInfo extends JceStruct {
    /**
     * Declaration order does not match wire order; the tag numbers in readFrom and writeTo define
     * it.
     */
    public String adPic = "";
    public String adUrl = "";
    public double cost = 0.0d;
    public String createTime = "";
    public int id = 0;
    public String summary = "";
    public String title = "";
    public int type = 0;
    public String updateTime = "";
    public String upName = "";
    public int status = 0;

    public LiveBasicInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The true flag makes tag 0 required, unlike every other tag in this struct.
        this.id = jceInputStream.read(this.id, 0, true);
        this.upName = jceInputStream.readString(1, false);
        this.title = jceInputStream.readString(2, false);
        this.summary = jceInputStream.readString(3, false);
        // For optional numeric tags, the field's current value is passed in alongside the tag; on
        // a fresh object that value is 0 from the initializer.
        this.type = jceInputStream.read(this.type, 4, false);
        this.cost = jceInputStream.read(this.cost, 5, false);
        this.status = jceInputStream.read(this.status, 6, false);
        this.createTime = jceInputStream.readString(7, false);
        this.updateTime = jceInputStream.readString(8, false);
        this.adPic = jceInputStream.readString(9, false);
        this.adUrl = jceInputStream.readString(10, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Primitives have no null state, so id, type, cost and status are written unconditionally,
        // even when still 0.
        jceOutputStream.write(this.id, 0);
        String upName = this.upName;
        if (upName != null) {
            jceOutputStream.write(upName, 1);
        }
        String title = this.title;
        if (title != null) {
            jceOutputStream.write(title, 2);
        }
        String summary = this.summary;
        if (summary != null) {
            jceOutputStream.write(summary, 3);
        }
        jceOutputStream.write(this.type, 4);
        jceOutputStream.write(this.cost, 5);
        jceOutputStream.write(this.status, 6);
        String createTime = this.createTime;
        if (createTime != null) {
            jceOutputStream.write(createTime, 7);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            jceOutputStream.write(updateTime, 8);
        }
        String adPic = this.adPic;
        if (adPic != null) {
            jceOutputStream.write(adPic, 9);
        }
        String adUrl = this.adUrl;
        if (adUrl != null) {
            jceOutputStream.write(adUrl, 10);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Arguments follow tag order, not declaration order; string arguments may be null, and writeTo
     * then omits those tags.
     */
    public LiveBasicInfo(int id, String upName, String title, String summary, int type, double cost, int status, String createTime, String updateTime, String adPic, String adUrl) {
        this.id = id;
        this.upName = upName;
        this.title = title;
        this.summary = summary;
        this.type = type;
        this.cost = cost;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.adPic = adPic;
        this.adUrl = adUrl;
    }
}
