/*
 * Six-field struct of three ints (id, userId, tagId), a tagName string, an int status and an
 * upName string, mapped to tags 0 through 5 in that order. TgDetail decodes arrays of it.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserTag extends JceStruct {

    public int id = 0;
    public int status = 0;
    public int tagId = 0;
    public String tagName = "";
    public String upName = "";

    public int userId = 0;

    public UserTag() {
    }

    /**
     * Three int parameters lead, so mixing up id, userId and tagId compiles without complaint and
     * changes which tag each value travels under.
     */
    public UserTag(int id, int userId, int tagId, String tagName, int status, String upName) {
        this.id = id;
        this.userId = userId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.status = status;
        this.upName = upName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.userId, 1);
        jceOutputStream.write(this.tagId, 2);
        // Only tagName (3) and upName (5) can be left out of the stream; the four ints, including
        // status at 4 between them, are always written.
        if (this.tagName != null) {
            jceOutputStream.write(this.tagName, 3);
        }
        jceOutputStream.write(this.status, 4);
        if (this.upName != null) {
            jceOutputStream.write(this.upName, 5);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each int read passes the field's current value, which for a UserTag built with the
        // no-arg constructor is 0.
        this.id = jceInputStream.read(this.id, 0, false);
        this.userId = jceInputStream.read(this.userId, 1, false);
        this.tagId = jceInputStream.read(this.tagId, 2, false);
        this.tagName = jceInputStream.readString(3, false);
        this.status = jceInputStream.read(this.status, 4, false);
        this.upName = jceInputStream.readString(5, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
