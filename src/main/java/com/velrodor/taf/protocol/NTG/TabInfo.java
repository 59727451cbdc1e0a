/*
 * Describes one tab entry as a nine-field Jce struct with tags 0 to 8 in declaration order. The
 * ints at tags 0, 1, 3, 6, 7 and 8 are always written, and the strings name, icon and url only
 * when non-null. Every tag is optional on read, so a tab can be decoded from a stream that carries
 * any subset of them.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class TabInfo extends JceStruct {
    public int type = 0;
    public int subType = 0;
    public String name = ""; // 名称
    public int productId = 0; // productid
    public String icon = ""; // icon
    public String url = ""; // url
    public int priId = 0;
    public int status = 0;
    public int tabFlag = 0;

    public TabInfo() {
    }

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

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // Tags must match writeTo one for one, and each int passes its current value as the
        // fallback for an absent tag.
        this.type = input.read(this.type, 0, false);
        this.subType = input.read(this.subType, 1, false);
        this.name = input.readString(2, false);
        this.productId = input.read(this.productId, 3, false);
        this.icon = input.readString(4, false);
        this.url = input.readString(5, false);
        this.priId = input.read(this.priId, 6, false);
        this.status = input.read(this.status, 7, false);
        this.tabFlag = input.read(this.tabFlag, 8, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.type, 0);
        output.write(this.subType, 1);
        // Null strings are skipped, so with url null the output carries tags 0 to 4 and 6 to 8 but
        // not 5.
        String name = this.name;
        if (name != null) {
            output.write(name, 2);
        }
        output.write(this.productId, 3);
        String icon = this.icon;
        if (icon != null) {
            output.write(icon, 4);
        }
        String url = this.url;
        if (url != null) {
            output.write(url, 5);
        }
        output.write(this.priId, 6);
        output.write(this.status, 7);
        output.write(this.tabFlag, 8);
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
