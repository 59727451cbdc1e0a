/*
 * Encodes a share statistics request as eight strings at tags 0 to 7. Every field is optional in
 * both directions: writeTo skips any null string, and readFrom reads each tag as not required. A
 * sender may therefore leave out any subset of fields. readFrom relies on the tag numbers, not on
 * the order of the fields in the class.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ShareStatReq extends JceStruct {
    public String userName = "";
    public String business = "";
    public String id = "";
    public String title = "";
    public String platform = "";
    public String channel = "";
    public String author = "";
    public String authorNickname = "";

    public ShareStatReq() {
    }

    public ShareStatReq(String userName, String business, String id, String title, String platform, String channel, String author, String authorNickname) {
        this.userName = userName;
        this.business = business;
        this.id = id;
        this.title = title;
        this.platform = platform;
        this.channel = channel;
        this.author = author;
        this.authorNickname = authorNickname;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // All eight writes have the same guard. A null passed to the full constructor therefore
        // produces a missing tag, not an empty string.
        if (null != this.userName) {
            _os.write(this.userName, 0);
        }
        if (null != this.business) {
            _os.write(this.business, 1);
        }
        if (null != this.id) {
            _os.write(this.id, 2);
        }
        if (null != this.title) {
            _os.write(this.title, 3);
        }
        if (null != this.platform) {
            _os.write(this.platform, 4);
        }
        if (null != this.channel) {
            _os.write(this.channel, 5);
        }
        if (null != this.author) {
            _os.write(this.author, 6);
        }
        if (null != this.authorNickname) {
            _os.write(this.authorNickname, 7);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The reads follow tags 0 to 7 in the same order writeTo emits them.
        this.userName = _is.readString(0, false);
        this.business = _is.readString(1, false);
        this.id = _is.readString(2, false);
        this.title = _is.readString(3, false);
        this.platform = _is.readString(4, false);
        this.channel = _is.readString(5, false);
        this.author = _is.readString(6, false);
        this.authorNickname = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
