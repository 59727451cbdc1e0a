/*
 * Five-field struct with an int userId (tag 0), the three strings userName, upName and avatar
 * (tags 1 to 3) and an int type (tag 4), encoded and decoded in that tag order.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserInfo extends JceStruct {
    public String avatar = "";
    public String upName = "";

    public int userId = 0;
    public String userName = "";

    public int type = 0;

    public UserInfo() {
    }

    /**
     * Parameters run in tag order, and userName and upName are both Strings, so swapping them
     * would compile without complaint.
     */
    public UserInfo(int userId, String userName, String upName, String avatar, int type) {
        this.userId = userId;
        this.userName = userName;
        this.upName = upName;
        this.avatar = avatar;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.userId, 0);
        // Each string is checked for null separately, so any subset of tags 1 to 3 can be absent
        // while 0 and 4 are always present.
        if (this.userName != null) {
            jceOutputStream.write(this.userName, 1);
        }
        if (this.upName != null) {
            jceOutputStream.write(this.upName, 2);
        }
        if (this.avatar != null) {
            jceOutputStream.write(this.avatar, 3);
        }
        jceOutputStream.write(this.type, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The field declaration order above differs from tag order; readFrom and writeTo, not the
        // declarations, define the layout.
        this.userId = jceInputStream.read(this.userId, 0, false);
        this.userName = jceInputStream.readString(1, false);
        this.upName = jceInputStream.readString(2, false);
        this.avatar = jceInputStream.readString(3, false);
        this.type = jceInputStream.read(this.type, 4, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
