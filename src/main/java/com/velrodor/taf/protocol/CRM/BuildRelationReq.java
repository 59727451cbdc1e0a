/*
 * Serialises a relation-building request made of nine strings at tags 0 to 8 and an int isNewUser
 * at tag 9. Each string is written only when non-null, and readFrom passes false for every tag,
 * the int included: the same flag the other records use for fields their writeTo may skip. The
 * reader must use the same tag number for each field as the writer.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BuildRelationReq extends JceStruct {

    public String userName = "";
    public String inviteUserName = "";
    public String business = "";
    public String id = "";
    public String platform = "";
    public String channel = "";
    public String authorName = "";
    public String authorNickname = "";
    public String title = "";
    public int isNewUser = 0;

    public BuildRelationReq() {
    }

    public BuildRelationReq(String userName, String inviteUserName, String business, String id, String platform, String channel, String authorName, String authorNickname, String title, int isNewUser) {
        this.userName = userName;
        this.inviteUserName = inviteUserName;
        this.business = business;
        this.id = id;
        this.platform = platform;
        this.channel = channel;
        this.authorName = authorName;
        this.authorNickname = authorNickname;
        this.title = title;
        this.isNewUser = isNewUser;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        // Each string below follows the same pattern: a null value writes nothing for its tag,
        // rather than an empty string.
        if (null != this.userName) {
            _os.write(this.userName, 0);
        }

        if (null != this.inviteUserName) {
            _os.write(this.inviteUserName, 1);
        }

        if (null != this.business) {
            _os.write(this.business, 2);
        }

        if (null != this.id) {
            _os.write(this.id, 3);
        }

        if (null != this.platform) {
            _os.write(this.platform, 4);
        }

        if (null != this.channel) {
            _os.write(this.channel, 5);
        }

        if (null != this.authorName) {
            _os.write(this.authorName, 6);
        }

        if (null != this.authorNickname) {
            _os.write(this.authorNickname, 7);
        }

        if (null != this.title) {
            _os.write(this.title, 8);
        }
        // isNewUser is a primitive, so it is always written, even when it is 0, and a stream from
        // this writeTo always carries tag 9.
        _os.write(this.isNewUser, 9);
        _os.resumePrecision();
    }

    /**
     * Fields are read in the same tag order as writeTo emits them. Changing a tag in one method
     * but not the other pairs values with the wrong fields.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.userName = _is.readString(0, false);

        this.inviteUserName = _is.readString(1, false);

        this.business = _is.readString(2, false);

        this.id = _is.readString(3, false);

        this.platform = _is.readString(4, false);

        this.channel = _is.readString(5, false);

        this.authorName = _is.readString(6, false);

        this.authorNickname = _is.readString(7, false);

        this.title = _is.readString(8, false);

        this.isNewUser = _is.read(this.isNewUser, 9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
