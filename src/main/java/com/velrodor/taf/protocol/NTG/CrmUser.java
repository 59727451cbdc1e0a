/*
 * Carries five string fields and three int fields at tags 0 to 7 and serializes them through a JCE
 * stream, with matching tag numbers in readFrom and writeTo. Strings are written only when
 * non-null, while the three ints are written unconditionally, so an encoded instance always
 * contains tags 5, 6 and 7.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CrmUser extends JceStruct {
    public String userName;
    public String userId;
    public String avatar;
    public String nickName;
    public String realNickName;
    public int type;
    public int isMember;
    public int followStatus;

    public CrmUser() {
        this.userName = "";
        this.userId = "";
        this.avatar = "";
        this.nickName = "";
        this.realNickName = "";
        this.type = 0;
        this.isMember = 0;
        this.followStatus = 0;
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.userName = input.readString(0, false);
        this.userId = input.readString(1, false);
        this.avatar = input.readString(2, false);
        this.nickName = input.readString(3, false);
        this.realNickName = input.readString(4, false);
        // For the int fields, the current value is passed to read along with the tag, so the call
        // receives whatever the field held before, which is 0 on a default-constructed instance.
        this.type = input.read(this.type, 5, false);
        this.isMember = input.read(this.isMember, 6, false);
        this.followStatus = input.read(this.followStatus, 7, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // Only the string tags 0 to 4 can be absent from the output; for example, an instance
        // built with avatar null encodes tags 0, 1 and 3 to 7.
        String userName = this.userName;
        if (userName != null) {
            output.write(userName, 0);
        }
        String userId = this.userId;
        if (userId != null) {
            output.write(userId, 1);
        }
        String avatar = this.avatar;
        if (avatar != null) {
            output.write(avatar, 2);
        }
        String nickName = this.nickName;
        if (nickName != null) {
            output.write(nickName, 3);
        }
        String realNickName = this.realNickName;
        if (realNickName != null) {
            output.write(realNickName, 4);
        }
        // Primitive ints cannot be null, so tags 5 to 7 are written with no check, zero values
        // included.
        output.write(this.type, 5);
        output.write(this.isMember, 6);
        output.write(this.followStatus, 7);
        output.resumePrecision();
    }

    public CrmUser(String userName, String userId, String avatar, String nickName, String realNickName, int type, int isMember, int followStatus) {
        this.userName = userName;
        this.userId = userId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.realNickName = realNickName;
        this.type = type;
        this.isMember = isMember;
        this.followStatus = followStatus;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
