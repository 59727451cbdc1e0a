package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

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
    public void readFrom(b_2 input) {
        input.G();
        this.userName = input.F(0, false);
        this.userId = input.F(1, false);
        this.avatar = input.F(2, false);
        this.nickName = input.F(3, false);
        this.realNickName = input.F(4, false);
        this.type = input.e(this.type, 5, false);
        this.isMember = input.e(this.isMember, 6, false);
        this.followStatus = input.e(this.followStatus, 7, false);
        this._jce_double_precision_ = input.E();
    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        String userName = this.userName;
        if (userName != null) {
            output.o(userName, 0);
        }
        String userId = this.userId;
        if (userId != null) {
            output.o(userId, 1);
        }
        String avatar = this.avatar;
        if (avatar != null) {
            output.o(avatar, 2);
        }
        String nickName = this.nickName;
        if (nickName != null) {
            output.o(nickName, 3);
        }
        String realNickName = this.realNickName;
        if (realNickName != null) {
            output.o(realNickName, 4);
        }
        output.k(this.type, 5);
        output.k(this.isMember, 6);
        output.k(this.followStatus, 7);
        output.d();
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
