/*
 * Carries a record of 35 int and string fields and converts it to and from the tagged stream
 * format of JceStruct. readFrom fills each field from the tag given by its position, from 0 for id
 * up to 34 for customerServiceUrl. writeTo emits the same fields under the same tags in the same
 * ascending order, so the field list, both methods and the other side's schema must change
 * together. Both methods wrap their field work in the stream's precision calls and keep the
 * inherited _jce_double_precision_ value from a read for a later write.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class TgInfo extends JceStruct {
    /**
     * Ints start at 0 and strings at the empty string, none null, so a default-constructed
     * instance writes every tag from 0 to 34.
     */
    public int id = 0;
    public int userId = 0;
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

    public TgInfo() {
    }

    /**
     * Assigns each argument directly, in tag order; a string passed as null is kept as null, and
     * writeTo then skips its tag, so a null license leaves tag 2 out while tags 1 and 3 are still
     * written.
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

    /**
     * Calls saveResetPrecision before the first field and readResumePrecision after the last, so
     * every field read must stay between those two calls, matching the bracket in writeTo. Each
     * int read passes the field's current value with its tag, while each string read passes only
     * the tag.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags must match writeTo exactly: id is tag 0 and each later field takes the next number,
        // so inserting a field mid-list would shift every following tag out of line with what the
        // other side writes.
        this.id = _is.read(this.id, 0, false);
        this.userId = _is.read(this.userId, 1, false);
        this.license = _is.readString(2, false);
        this.type = _is.read(this.type, 3, false);
        this.name = _is.readString(4, false);
        this.idCard = _is.readString(5, false);
        this.nickName = _is.readString(6, false);
        this.company = _is.readString(7, false);
        this.sex = _is.read(this.sex, 8, false);
        this.province = _is.readString(9, false);
        this.city = _is.readString(10, false);
        this.tel = _is.readString(11, false);
        this.email = _is.readString(12, false);
        this.qq = _is.readString(13, false);
        this.intro = _is.readString(14, false);
        this.stockAge = _is.read(this.stockAge, 15, false);
        this.profession = _is.read(this.profession, 16, false);
        this.credentialsUrl = _is.readString(17, false);
        this.prove = _is.readString(18, false);
        this.proveUrl = _is.readString(19, false);
        this.updateTime = _is.readString(20, false);
        this.avatar = _is.readString(21, false);
        this.status = _is.read(this.status, 22, false);
        this.createTime = _is.readString(23, false);
        this.description = _is.readString(24, false);
        this.tgUpName = _is.readString(25, false);
        this.weChat = _is.readString(26, false);
        this.icon = _is.readString(27, false);
        this.weChatName = _is.readString(28, false);
        this.styleIntro = _is.readString(29, false);
        this.vipIntro = _is.readString(30, false);
        this.goldStockIntro = _is.readString(31, false);
        this.courseIntro = _is.readString(32, false);
        this.groupIntro = _is.readString(33, false);
        this.customerServiceUrl = _is.readString(34, false);
        // The value kept here is the one writeTo later hands to savePrecision, so a struct that is
        // read and then re-written carries the same precision value.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Writes ints unconditionally and strings only when non-null, in ascending tag order from 0 to
     * 34; with license and name both null the stream gets tags 0, 1, 3, 5, 6 and onward.
     * savePrecision receives whatever the inherited field holds, which is the value stored by the
     * last readFrom if one ran.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.id, 0);
        _os.write(this.userId, 1);
        // A null string is skipped rather than written, so its tag is simply absent from the
        // output and the receiver gets nothing under tag 2.
        if (this.license != null) {
            _os.write(this.license, 2);
        }
        _os.write(this.type, 3);
        if (this.name != null) {
            _os.write(this.name, 4);
        }
        if (this.idCard != null) {
            _os.write(this.idCard, 5);
        }
        if (this.nickName != null) {
            _os.write(this.nickName, 6);
        }
        if (this.company != null) {
            _os.write(this.company, 7);
        }
        _os.write(this.sex, 8);
        if (this.province != null) {
            _os.write(this.province, 9);
        }
        if (this.city != null) {
            _os.write(this.city, 10);
        }
        if (this.tel != null) {
            _os.write(this.tel, 11);
        }
        if (this.email != null) {
            _os.write(this.email, 12);
        }
        if (this.qq != null) {
            _os.write(this.qq, 13);
        }
        if (this.intro != null) {
            _os.write(this.intro, 14);
        }
        _os.write(this.stockAge, 15);
        _os.write(this.profession, 16);
        if (this.credentialsUrl != null) {
            _os.write(this.credentialsUrl, 17);
        }
        if (this.prove != null) {
            _os.write(this.prove, 18);
        }
        if (this.proveUrl != null) {
            _os.write(this.proveUrl, 19);
        }
        if (this.updateTime != null) {
            _os.write(this.updateTime, 20);
        }
        if (this.avatar != null) {
            _os.write(this.avatar, 21);
        }
        _os.write(this.status, 22);
        if (this.createTime != null) {
            _os.write(this.createTime, 23);
        }
        if (this.description != null) {
            _os.write(this.description, 24);
        }
        if (this.tgUpName != null) {
            _os.write(this.tgUpName, 25);
        }
        if (this.weChat != null) {
            _os.write(this.weChat, 26);
        }
        if (this.icon != null) {
            _os.write(this.icon, 27);
        }
        if (this.weChatName != null) {
            _os.write(this.weChatName, 28);
        }
        if (this.styleIntro != null) {
            _os.write(this.styleIntro, 29);
        }
        if (this.vipIntro != null) {
            _os.write(this.vipIntro, 30);
        }
        if (this.goldStockIntro != null) {
            _os.write(this.goldStockIntro, 31);
        }
        if (this.courseIntro != null) {
            _os.write(this.courseIntro, 32);
        }
        if (this.groupIntro != null) {
            _os.write(this.groupIntro, 33);
        }
        if (this.customerServiceUrl != null) {
            _os.write(this.customerServiceUrl, 34);
        }
        // Closes the bracket opened by savePrecision after the last tag, so any new field has to
        // be written above this call.
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
