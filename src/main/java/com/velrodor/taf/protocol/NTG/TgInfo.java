package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Record with 35 fields numbered 0 to 34 in declaration order. Each field must carry the same
 * number in readFrom as in writeTo. Otherwise a value read back lands in the wrong field.
 */
public final class TgInfo extends JceStruct {
    public int id = 0;
    public int userId = 0;
    /**
     * String fields start as empty strings, so a freshly built instance writes every field. Only a
     * string later set to null is left out by writeTo.
     */
    public String license = "";
    public int type = 0;
    public String name = "";
    public String idCard = "";
    public String nickName = "";
    public String company = "";
    public int sex = 0;
    public String province = "";
    public String city = "";
    public String tel = "";
    public String email = "";
    public String qq = "";
    public String intro = "";
    public int stockAge = 0;
    public int profession = 0;
    public String credentialsUrl = "";
    public String prove = "";
    public String proveUrl = "";
    public String updateTime = "";
    public String avatar = "";
    public int status = 0;
    public String createTime = "";
    public String description = "";
    public String tgUpName = "";
    public String weChat = "";
    public String icon = "";
    public String weChatName = "";
    public String styleIntro = "";
    public String vipIntro = "";
    public String goldStockIntro = "";
    public String courseIntro = "";
    public String groupIntro = "";
    public String customerServiceUrl = "";

    /**
     * Leaves every field at its declared default: zero for integers, an empty string for text.
     */
    public TgInfo() {
    }

    /**
     * Stores each argument as given, with no null checks. Any string passed as null is skipped by
     * writeTo.
     */
    public TgInfo(int id, int userId, String license, int type, String name, String idCard, String nickName, String company, int sex, String province, String city, String tel, String email, String qq, String intro, int stockAge, int profession, String credentialsUrl, String prove, String proveUrl, String updateTime, String avatar, int status, String createTime, String description, String tgUpName, String weChat, String icon, String weChatName, String styleIntro, String vipIntro, String goldStockIntro, String courseIntro, String groupIntro, String customerServiceUrl) {
        this.id = id;
        this.userId = userId;
        this.license = license;
        this.type = type;
        this.name = name;
        this.idCard = idCard;
        this.nickName = nickName;
        this.company = company;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.tel = tel;
        this.email = email;
        this.qq = qq;
        this.intro = intro;
        this.stockAge = stockAge;
        this.profession = profession;
        this.credentialsUrl = credentialsUrl;
        this.prove = prove;
        this.proveUrl = proveUrl;
        this.updateTime = updateTime;
        this.avatar = avatar;
        this.status = status;
        this.createTime = createTime;
        this.description = description;
        this.tgUpName = tgUpName;
        this.weChat = weChat;
        this.icon = icon;
        this.weChatName = weChatName;
        this.styleIntro = styleIntro;
        this.vipIntro = vipIntro;
        this.goldStockIntro = goldStockIntro;
        this.courseIntro = courseIntro;
        this.groupIntro = groupIntro;
        this.customerServiceUrl = customerServiceUrl;
    }

    @Override
    public void readFrom(b_2 _os) {
        // Fields are read in ascending number order, 0 through 34, the same order writeTo uses.
        // Integer reads get the field's current value as their first argument.
        _os.G();
        this.id = _os.e(this.id, 0, false);
        this.userId = _os.e(this.userId, 1, false);
        this.license = _os.F(2, false);
        this.type = _os.e(this.type, 3, false);
        this.name = _os.F(4, false);
        this.idCard = _os.F(5, false);
        this.nickName = _os.F(6, false);
        this.company = _os.F(7, false);
        this.sex = _os.e(this.sex, 8, false);
        this.province = _os.F(9, false);
        this.city = _os.F(10, false);
        this.tel = _os.F(11, false);
        this.email = _os.F(12, false);
        this.qq = _os.F(13, false);
        this.intro = _os.F(14, false);
        this.stockAge = _os.e(this.stockAge, 15, false);
        this.profession = _os.e(this.profession, 16, false);
        this.credentialsUrl = _os.F(17, false);
        this.prove = _os.F(18, false);
        this.proveUrl = _os.F(19, false);
        this.updateTime = _os.F(20, false);
        this.avatar = _os.F(21, false);
        this.status = _os.e(this.status, 22, false);
        this.createTime = _os.F(23, false);
        this.description = _os.F(24, false);
        this.tgUpName = _os.F(25, false);
        this.weChat = _os.F(26, false);
        this.icon = _os.F(27, false);
        this.weChatName = _os.F(28, false);
        this.styleIntro = _os.F(29, false);
        this.vipIntro = _os.F(30, false);
        this.goldStockIntro = _os.F(31, false);
        this.courseIntro = _os.F(32, false);
        this.groupIntro = _os.F(33, false);
        this.customerServiceUrl = _os.F(34, false);
        // Assigned only after all 35 fields are read, while writeTo emits it before any field.
        this._jce_double_precision_ = _os.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        // Integer fields are always written, even when zero. String fields are written only when
        // non-null. A new field needs a number not already used here, and the same number in
        // readFrom.
        _os.e(this._jce_double_precision_);
        _os.k(this.id, 0);
        _os.k(this.userId, 1);
        if (this.license != null) {
            _os.o(this.license, 2);
        }
        _os.k(this.type, 3);
        if (this.name != null) {
            _os.o(this.name, 4);
        }
        if (this.idCard != null) {
            _os.o(this.idCard, 5);
        }
        if (this.nickName != null) {
            _os.o(this.nickName, 6);
        }
        if (this.company != null) {
            _os.o(this.company, 7);
        }
        _os.k(this.sex, 8);
        if (this.province != null) {
            _os.o(this.province, 9);
        }
        if (this.city != null) {
            _os.o(this.city, 10);
        }
        if (this.tel != null) {
            _os.o(this.tel, 11);
        }
        if (this.email != null) {
            _os.o(this.email, 12);
        }
        if (this.qq != null) {
            _os.o(this.qq, 13);
        }
        if (this.intro != null) {
            _os.o(this.intro, 14);
        }
        _os.k(this.stockAge, 15);
        _os.k(this.profession, 16);
        if (this.credentialsUrl != null) {
            _os.o(this.credentialsUrl, 17);
        }
        if (this.prove != null) {
            _os.o(this.prove, 18);
        }
        if (this.proveUrl != null) {
            _os.o(this.proveUrl, 19);
        }
        if (this.updateTime != null) {
            _os.o(this.updateTime, 20);
        }
        if (this.avatar != null) {
            _os.o(this.avatar, 21);
        }
        _os.k(this.status, 22);
        if (this.createTime != null) {
            _os.o(this.createTime, 23);
        }
        if (this.description != null) {
            _os.o(this.description, 24);
        }
        if (this.tgUpName != null) {
            _os.o(this.tgUpName, 25);
        }
        if (this.weChat != null) {
            _os.o(this.weChat, 26);
        }
        if (this.icon != null) {
            _os.o(this.icon, 27);
        }
        if (this.weChatName != null) {
            _os.o(this.weChatName, 28);
        }
        if (this.styleIntro != null) {
            _os.o(this.styleIntro, 29);
        }
        if (this.vipIntro != null) {
            _os.o(this.vipIntro, 30);
        }
        if (this.goldStockIntro != null) {
            _os.o(this.goldStockIntro, 31);
        }
        if (this.courseIntro != null) {
            _os.o(this.courseIntro, 32);
        }
        if (this.groupIntro != null) {
            _os.o(this.groupIntro, 33);
        }
        if (this.customerServiceUrl != null) {
            _os.o(this.customerServiceUrl, 34);
        }
        _os.d();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
