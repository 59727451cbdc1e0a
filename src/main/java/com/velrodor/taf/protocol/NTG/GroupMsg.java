package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Twenty-four fields numbered 0 to 23. The three string arrays (4, 5, 21) are sent only when
 * non-null.
 */
public final class GroupMsg extends JceStruct {
    /**
     * Static one-element arrays holding "", filled at class load and shared by all GroupMsg
     * instances. readFrom only passes them in.
     */
    static String[] cache_imgs;
    static String[] cache_thumbnails;
    static String[] cache_files;
    public int id = 0;
    public String groupId = "";
    public String tgUpName = "";
    public String content = "";
    /**
     * imgs and thumbnails are separate arrays. Nothing here keeps them the same length or in
     * matching order.
     */
    public String[] imgs = null;
    public String[] thumbnails = null;
    public int status = 0;
    public String fromUser = "";
    public String toUser = "";
    public int type = 0;
    public String createTime = "";
    public String linkTitle = "";
    public String linkUrl = "";
    public String linkDesc = "";
    /**
     * toUsers (number 14) is a single string distinct from toUser (number 8), and writeTo sends
     * each on its own.
     */
    public String toUsers = "";
    public String linkWebUrl = "";
    public int isArticle = 0;
    public String updateTime = "";
    public String cronTime = "";
    public int cronStatus = 0;
    public int groupMsgType = 0;
    public String[] files = null;
    /**
     * onlineStatus starts at 1, unlike the other ints. That value is what readFrom passes for
     * field 22 on a fresh instance.
     */
    public int onlineStatus = 1;
    public int referId = 0;

    public GroupMsg() {
    }

    /**
     * Array arguments are kept by reference. Changing imgs, thumbnails or files afterwards changes
     * what writeTo sends.
     */
    public GroupMsg(int id, String groupId, String tgUpName, String content, String[] imgs, String[] thumbnails, int status, String fromUser, String toUser, int type, String createTime, String linkTitle, String linkUrl, String linkDesc, String toUsers, String linkWebUrl, int isArticle, String updateTime, String cronTime, int cronStatus, int groupMsgType, String[] files, int onlineStatus, int referId) {
        this.id = id;
        this.groupId = groupId;
        this.tgUpName = tgUpName;
        this.content = content;
        this.imgs = imgs;
        this.thumbnails = thumbnails;
        this.status = status;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.type = type;
        this.createTime = createTime;
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        this.linkDesc = linkDesc;
        this.toUsers = toUsers;
        this.linkWebUrl = linkWebUrl;
        this.isArticle = isArticle;
        this.updateTime = updateTime;
        this.cronTime = cronTime;
        this.cronStatus = cronStatus;
        this.groupMsgType = groupMsgType;
        this.files = files;
        this.onlineStatus = onlineStatus;
        this.referId = referId;
    }

    public void display(StringBuilder builder, int level) {
    }

    public void readFrom(b_2 input) {
        input.G();
        this.id = input.e(this.id, 0, false);
        this.groupId = input.F(1, false);
        this.tgUpName = input.F(2, false);
        this.content = input.F(3, false);
        this.imgs = input.s(cache_imgs, 4, false);
        this.thumbnails = input.s(cache_thumbnails, 5, false);
        this.status = input.e(this.status, 6, false);
        this.fromUser = input.F(7, false);
        this.toUser = input.F(8, false);
        this.type = input.e(this.type, 9, false);
        this.createTime = input.F(10, false);
        this.linkTitle = input.F(11, false);
        this.linkUrl = input.F(12, false);
        this.linkDesc = input.F(13, false);
        this.toUsers = input.F(14, false);
        this.linkWebUrl = input.F(15, false);
        this.isArticle = input.e(this.isArticle, 16, false);
        this.updateTime = input.F(17, false);
        this.cronTime = input.F(18, false);
        this.cronStatus = input.e(this.cronStatus, 19, false);
        this.groupMsgType = input.e(this.groupMsgType, 20, false);
        this.files = input.s(cache_files, 21, false);
        this.onlineStatus = input.e(this.onlineStatus, 22, false);
        this.referId = input.e(this.referId, 23, false);
        this._jce_double_precision_ = input.E();
    }

    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.id, 0);
        if (this.groupId != null) {
            output.o(this.groupId, 1);
        }

        if (this.tgUpName != null) {
            output.o(this.tgUpName, 2);
        }

        if (this.content != null) {
            output.o(this.content, 3);
        }

        if (this.imgs != null) {
            output.y(this.imgs, 4);
        }

        if (this.thumbnails != null) {
            output.y(this.thumbnails, 5);
        }

        output.k(this.status, 6);
        if (this.fromUser != null) {
            output.o(this.fromUser, 7);
        }

        if (this.toUser != null) {
            output.o(this.toUser, 8);
        }

        output.k(this.type, 9);
        if (this.createTime != null) {
            output.o(this.createTime, 10);
        }

        if (this.linkTitle != null) {
            output.o(this.linkTitle, 11);
        }

        if (this.linkUrl != null) {
            output.o(this.linkUrl, 12);
        }

        if (this.linkDesc != null) {
            output.o(this.linkDesc, 13);
        }

        if (this.toUsers != null) {
            output.o(this.toUsers, 14);
        }

        if (this.linkWebUrl != null) {
            output.o(this.linkWebUrl, 15);
        }

        output.k(this.isArticle, 16);
        if (this.updateTime != null) {
            output.o(this.updateTime, 17);
        }

        if (this.cronTime != null) {
            output.o(this.cronTime, 18);
        }

        output.k(this.cronStatus, 19);
        output.k(this.groupMsgType, 20);
        if (this.files != null) {
            output.y(this.files, 21);
        }

        output.k(this.onlineStatus, 22);
        output.k(this.referId, 23);
        output.d();
    }

    static {
        (cache_imgs = new String[1])[0] = "";
        (cache_thumbnails = new String[1])[0] = "";
        (cache_files = new String[1])[0] = "";
    }
}
