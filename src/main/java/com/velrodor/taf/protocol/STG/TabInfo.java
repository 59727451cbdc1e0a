/*
 * Nine-field struct, with the ints type, subType, productId, priId, status and tabFlag and the
 * strings name, icon and url, that writeTo and readFrom map to tags 0 through 8.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TabInfo extends JceStruct {
    public String icon = "";
    public String name = "";
    public String url = "";
    public int type = 0;
    public int subType = 0;
    public int status = 0;
    public int priId = 0;
    public int tabFlag = 0;
    public int productId = 0;

    public TabInfo() {
    }

    /**
     * Parameters follow tag order (type, subType, name, productId, icon, url, priId, status,
     * tabFlag), not declaration order, so a call written in declaration order would put icon into
     * name without any compile error.
     */
    public TabInfo(int type, int subType, String name, int productId, String icon, String url, int priId, int status, int tabFlag) {
        this.type = type;
        this.subType = subType;
        this.name = name;
        this.productId = productId;
        this.icon = icon;
        this.url = url;
        this.priId = priId;
        this.status = status;
        this.tabFlag = tabFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // The six int fields are written unconditionally; only the three strings are guarded and
        // dropped from the stream when null.
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.subType, 1);
        if (this.name != null) {
            jceOutputStream.write(this.name, 2);
        }
        jceOutputStream.write(this.productId, 3);
        if (this.icon != null) {
            jceOutputStream.write(this.icon, 4);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 5);
        }
        jceOutputStream.write(this.priId, 6);
        jceOutputStream.write(this.status, 7);
        jceOutputStream.write(this.tabFlag, 8);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tags are read back in the same ascending order they were written, so a field added later
        // needs a fresh tag used identically in both methods.
        this.type = jceInputStream.read(this.type, 0, false);
        this.subType = jceInputStream.read(this.subType, 1, false);
        this.name = jceInputStream.readString(2, false);
        this.productId = jceInputStream.read(this.productId, 3, false);
        this.icon = jceInputStream.readString(4, false);
        this.url = jceInputStream.readString(5, false);
        this.priId = jceInputStream.read(this.priId, 6, false);
        this.status = jceInputStream.read(this.status, 7, false);
        this.tabFlag = jceInputStream.read(this.tabFlag, 8, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
