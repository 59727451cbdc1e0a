/*
 * Thirty-two-field struct, with seven ints and twenty-five strings, that writeTo and readFrom
 * encode under tags 0 through 31 with none skipped. The full constructor takes its arguments in
 * tag order, which is unrelated to the field declarations, so its signature is the quickest map
 * from tag to field. Ints are always written, and strings only when non-null. TgDetail and
 * ViewDetail embed it as a nested struct.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TgInfo extends JceStruct {
    /**
     * String fields start as empty strings, so a freshly built instance writes every tag; a field
     * drops out of the stream only once it has been set to null.
     */
    public String avatar = "";
    public String city = "";
    public String company = "";
    public String createTime = "";
    public String credentialsUrl = "";
    public String description = "";
    public String email = "";
    public String icon = "";

    /**
     * id and userId are the first two tags, 0 and 1, despite sitting mid-list here.
     */
    public int id = 0;
    public String idCard = "";
    public String intro = "";
    public String license = "";
    public String name = "";
    public String nickName = "";
    public String prove = "";
    public String proveUrl = "";
    public int profession = 0;
    public String province = "";
    public String qq = "";
    public int sex = 0;
    public int stockAge = 0;
    public int status = 0;
    public String styleIntro = "";
    public String tel = "";
    public String tgUpName = "";
    public int type = 0;
    public String updateTime = "";
    public int userId = 0;
    public String vipIntro = "";
    public String videoIntro = "";
    public String weChat = "";
    public String weChatName = "";

    public TgInfo() {
    }

    /**
     * Every parameter is assigned as given; with so many String parameters in a row, swapping two,
     * say tel and email at tags 11 and 12, compiles and sends each value under the other's tag.
     */
    public TgInfo(int id, int userId, String license, int type, String name, String idCard, String nickName, String company, int sex, String province, String city, String tel, String email, String qq, String intro, int stockAge, int profession, String credentialsUrl, String prove, String proveUrl, String updateTime, String avatar, int status, String createTime, String description, String tgUpName, String weChat, String icon, String weChatName, String styleIntro, String vipIntro, String videoIntro) {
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
        this.videoIntro = videoIntro;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Tag order runs 0 to 31 and matches readFrom line for line; renumbering an existing tag
        // would change what that tag carries for anything else using these numbers.
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.userId, 1);
        // license at tag 2 is the first of the null-guarded strings; each guard means a null
        // string leaves a gap in the tag sequence rather than an empty value.
        if (this.license != null) {
            jceOutputStream.write(this.license, 2);
        }
        jceOutputStream.write(this.type, 3);
        if (this.name != null) {
            jceOutputStream.write(this.name, 4);
        }
        if (this.idCard != null) {
            jceOutputStream.write(this.idCard, 5);
        }
        if (this.nickName != null) {
            jceOutputStream.write(this.nickName, 6);
        }
        if (this.company != null) {
            jceOutputStream.write(this.company, 7);
        }
        // sex sits between company (7) and province (9) and, like every int here, has no null
        // guard because a primitive cannot be null.
        jceOutputStream.write(this.sex, 8);
        if (this.province != null) {
            jceOutputStream.write(this.province, 9);
        }
        if (this.city != null) {
            jceOutputStream.write(this.city, 10);
        }
        if (this.tel != null) {
            jceOutputStream.write(this.tel, 11);
        }
        if (this.email != null) {
            jceOutputStream.write(this.email, 12);
        }
        if (this.qq != null) {
            jceOutputStream.write(this.qq, 13);
        }
        if (this.intro != null) {
            jceOutputStream.write(this.intro, 14);
        }
        jceOutputStream.write(this.stockAge, 15);
        jceOutputStream.write(this.profession, 16);
        if (this.credentialsUrl != null) {
            jceOutputStream.write(this.credentialsUrl, 17);
        }
        if (this.prove != null) {
            jceOutputStream.write(this.prove, 18);
        }
        if (this.proveUrl != null) {
            jceOutputStream.write(this.proveUrl, 19);
        }
        if (this.updateTime != null) {
            jceOutputStream.write(this.updateTime, 20);
        }
        if (this.avatar != null) {
            jceOutputStream.write(this.avatar, 21);
        }
        // status at tag 22 is the last int; everything after it, tags 23 to 31, is a string.
        jceOutputStream.write(this.status, 22);
        if (this.createTime != null) {
            jceOutputStream.write(this.createTime, 23);
        }
        if (this.description != null) {
            jceOutputStream.write(this.description, 24);
        }
        if (this.tgUpName != null) {
            jceOutputStream.write(this.tgUpName, 25);
        }
        if (this.weChat != null) {
            jceOutputStream.write(this.weChat, 26);
        }
        if (this.icon != null) {
            jceOutputStream.write(this.icon, 27);
        }
        if (this.weChatName != null) {
            jceOutputStream.write(this.weChatName, 28);
        }
        if (this.styleIntro != null) {
            jceOutputStream.write(this.styleIntro, 29);
        }
        if (this.vipIntro != null) {
            jceOutputStream.write(this.vipIntro, 30);
        }
        if (this.videoIntro != null) {
            jceOutputStream.write(this.videoIntro, 31);
        }
        // Pairs with the savePrecision call at the top and has to stay after the last field write.
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads mirror writeTo tag for tag; the int reads pass the field's current value, which is
        // 0 on a fresh object, while the string reads pass none and take readString's result
        // directly.
        jceInputStream.saveResetPrecision();
        this.id = jceInputStream.read(this.id, 0, false);
        this.userId = jceInputStream.read(this.userId, 1, false);
        // For a struct written with license null, tag 2 is absent here, and license takes whatever
        // readString(2, false) returns rather than keeping its earlier value.
        this.license = jceInputStream.readString(2, false);
        this.type = jceInputStream.read(this.type, 3, false);
        this.name = jceInputStream.readString(4, false);
        this.idCard = jceInputStream.readString(5, false);
        this.nickName = jceInputStream.readString(6, false);
        this.company = jceInputStream.readString(7, false);
        this.sex = jceInputStream.read(this.sex, 8, false);
        this.province = jceInputStream.readString(9, false);
        this.city = jceInputStream.readString(10, false);
        this.tel = jceInputStream.readString(11, false);
        this.email = jceInputStream.readString(12, false);
        this.qq = jceInputStream.readString(13, false);
        this.intro = jceInputStream.readString(14, false);
        this.stockAge = jceInputStream.read(this.stockAge, 15, false);
        this.profession = jceInputStream.read(this.profession, 16, false);
        this.credentialsUrl = jceInputStream.readString(17, false);
        this.prove = jceInputStream.readString(18, false);
        this.proveUrl = jceInputStream.readString(19, false);
        this.updateTime = jceInputStream.readString(20, false);
        this.avatar = jceInputStream.readString(21, false);
        this.status = jceInputStream.read(this.status, 22, false);
        this.createTime = jceInputStream.readString(23, false);
        this.description = jceInputStream.readString(24, false);
        this.tgUpName = jceInputStream.readString(25, false);
        this.weChat = jceInputStream.readString(26, false);
        this.icon = jceInputStream.readString(27, false);
        this.weChatName = jceInputStream.readString(28, false);
        this.styleIntro = jceInputStream.readString(29, false);
        this.vipIntro = jceInputStream.readString(30, false);
        this.videoIntro = jceInputStream.readString(31, false);
        // The value returned by readResumePrecision is stored back into the inherited field, so a
        // later writeTo on this object saves that value.
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
