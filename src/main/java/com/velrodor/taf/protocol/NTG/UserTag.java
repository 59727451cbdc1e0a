package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Fields numbered 0 to 5, kept in the same order and numbering in readFrom and writeTo. The four
 * integers are always written; tagName and upName only when non-null.
 */
public final class UserTag extends JceStruct {
    public int id = 0;
    public int userId = 0;
    public int tagId = 0;
    public String tagName = "";
    public int status = 0;
    public String upName = "";

    public UserTag() {
    }

    /**
     * Keeps each argument as given, with no null checks on tagName or upName.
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
    public void readFrom(b_2 _os) {
        _os.G();
        this.id = _os.e(this.id, 0, false);
        this.userId = _os.e(this.userId, 1, false);
        this.tagId = _os.e(this.tagId, 2, false);
        this.tagName = _os.F(3, false);
        this.status = _os.e(this.status, 4, false);
        this.upName = _os.F(5, false);
        this._jce_double_precision_ = _os.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        _os.e(this._jce_double_precision_);
        _os.k(this.id, 0);
        _os.k(this.userId, 1);
        _os.k(this.tagId, 2);
        if (this.tagName != null) {
            _os.o(this.tagName, 3);
        }

        _os.k(this.status, 4);
        if (this.upName != null) {
            _os.o(this.upName, 5);
        }

        _os.d();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
