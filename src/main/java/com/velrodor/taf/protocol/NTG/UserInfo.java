/*
 * Carries a record of five fields, an int under tag 0, three strings under tags 1 to 3 and an int
 * under tag 4, and converts it to and from the tagged stream with the same tag order in readFrom
 * and writeTo. Each method wraps its field work in the stream's precision calls, keeping the value
 * read in the inherited precision field for a later write.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UserInfo extends JceStruct {
    public int userId = 0;
    public String userName = "";
    public String upName = "";
    public String avatar = "";
    public int type = 0;

    public UserInfo() {
    }

    public UserInfo(int userId, String userName, String upName, String avatar, int type) {
        this.userId = userId;
        this.userName = userName;
        this.upName = upName;
        this.avatar = avatar;
        this.type = type;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.userId = _is.read(this.userId, 0, false);
        this.userName = _is.readString(1, false);
        this.upName = _is.readString(2, false);
        this.avatar = _is.readString(3, false);
        this.type = _is.read(this.type, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.userId, 0);
        // Strings go out only when non-null, so new UserInfo(7, null, "", null, 1) writes tags 0,
        // 2 and 4 and leaves tags 1 and 3 absent.
        if (this.userName != null) {
            _os.write(this.userName, 1);
        }

        if (this.upName != null) {
            _os.write(this.upName, 2);
        }

        if (this.avatar != null) {
            _os.write(this.avatar, 3);
        }

        _os.write(this.type, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
