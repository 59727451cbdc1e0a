/*
 * Holds two strings, uid under tag 0 and guid under tag 1; SearchRequest sends it as the nested
 * struct under its own tag 0.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserBaseInfo extends JceStruct {
    public String uid;
    public String guid;

    public UserBaseInfo() {
        this.uid = "";
        this.guid = "";
    }

    /**
     * Arguments overwrite the defaults, so a null stays null and writeTo skips the matching tag.
     */
    public UserBaseInfo(String uid, String guid) {
        this.uid = "";
        this.guid = "";
        this.uid = uid;
        this.guid = guid;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.uid != null) {
            out.write(this.uid, 0);
        }

        if (this.guid != null) {
            out.write(this.guid, 1);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        // Reads follow writeTo's tag order, uid from tag 0 and then guid from tag 1.
        this.uid = in.readString(0, false);
        this.guid = in.readString(1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
