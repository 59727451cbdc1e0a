/*
 * Holds a pair of strings, tagName under tag 0 and color under tag 1, written and read in that
 * order.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagInfo extends JceStruct {
    public String color;
    public String tagName;

    public TagInfo() {
        this.tagName = "";
        this.color = "";
    }

    /**
     * Arguments replace the defaults, so a null tagName or color stays null.
     */
    public TagInfo(String tagName, String color) {
        this.tagName = "";
        this.color = "";
        this.tagName = tagName;
        this.color = color;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        // Each string is written only when non-null, so an instance with both fields null writes
        // no tags at all.
        if (this.tagName != null) {
            out.write(this.tagName, 0);
        }

        if (this.color != null) {
            out.write(this.color, 1);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.tagName = in.readString(0, false);
        this.color = in.readString(1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
