/*
 * Carries a record of four ints and two strings under tags 0 to 5 and converts it to and from the
 * tagged stream. readFrom and writeTo walk the fields in the same tag order, inside the stream's
 * precision calls; ints are always written and the two strings only when they are non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UserTag extends JceStruct {
    public int id = 0;
    public int userId = 0;
    public int tagId = 0;
    public String tagName = "";
    public int status = 0;
    public String upName = "";

    public UserTag() {
    }

    public UserTag(int id, int userId, int tagId, String tagName, int status, String upName) {
        this.id = id;
        this.userId = userId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.status = status;
        this.upName = upName;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.id = _is.read(this.id, 0, false);
        this.userId = _is.read(this.userId, 1, false);
        this.tagId = _is.read(this.tagId, 2, false);
        this.tagName = _is.readString(3, false);
        this.status = _is.read(this.status, 4, false);
        this.upName = _is.readString(5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // The first three tags are ints written unconditionally, so even a default-constructed
        // UserTag emits tags 0, 1 and 2 with value 0 before tagName.
        _os.write(this.id, 0);
        _os.write(this.userId, 1);
        _os.write(this.tagId, 2);
        if (this.tagName != null) {
            _os.write(this.tagName, 3);
        }

        _os.write(this.status, 4);
        if (this.upName != null) {
            _os.write(this.upName, 5);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
