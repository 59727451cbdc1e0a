/*
 * Holds one group message with text, image, thumbnail and file lists, link details, sender and
 * receiver, timing and scheduling fields, and converts it to and from Jce tags 0 to 23. Three
 * string-array fields are decoded through static one-element String arrays that tell the input
 * stream the element type. readFrom and writeTo must keep identical tag numbers, and every object
 * or array field that is null is left out of the output.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupMsg extends JceStruct {
    /**
     * Each of these becomes a one-element array holding "" in the static block at the end of the
     * class. They serve only as type templates for decoding tags 4, 5 and 21, and every GroupMsg
     * shares them.
     */
    static String[] cache_imgs;
    static String[] cache_thumbnails;
    static String[] cache_files;
    public int id = 0;
    public String groupId = "";
    public String tgUpName = "";
    public String content = "";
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
    public String toUsers = "";
    public String linkWebUrl = "";
    public int isArticle = 0;
    public String updateTime = "";
    public String cronTime = "";
    public int cronStatus = 0;
    public int groupMsgType = 0;
    public String[] files = null;
    /**
     * This defaults to 1, unlike most integers here, and readFrom passes it as the default for tag
     * 22. Decoding a message without tag 22 into a new object therefore is expected to leave
     * onlineStatus at 1.
     */
    public int onlineStatus = 1;
    public int referId = 0;

    public GroupMsg() {
    }

    /**
     * The constructor assigns the three arrays by reference, so the caller and this object share
     * the same imgs, thumbnails and files arrays.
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

    /**
     * Fields are read in ascending tag order from 0 to 23, and the order here mirrors writeTo.
     * Integer reads pass the current field value as the default, and array reads pass the static
     * prototypes.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.id = input.read(this.id, 0, false);
        this.groupId = input.readString(1, false);
        this.tgUpName = input.readString(2, false);
        this.content = input.readString(3, false);
        // imgs and thumbnails are decoded as separate tags, 4 and 5, and nothing here requires the
        // two arrays to have the same length.
        this.imgs = input.read(cache_imgs, 4, false);
        this.thumbnails = input.read(cache_thumbnails, 5, false);
        this.status = input.read(this.status, 6, false);
        this.fromUser = input.readString(7, false);
        this.toUser = input.readString(8, false);
        this.type = input.read(this.type, 9, false);
        this.createTime = input.readString(10, false);
        this.linkTitle = input.readString(11, false);
        this.linkUrl = input.readString(12, false);
        this.linkDesc = input.readString(13, false);
        this.toUsers = input.readString(14, false);
        this.linkWebUrl = input.readString(15, false);
        this.isArticle = input.read(this.isArticle, 16, false);
        this.updateTime = input.readString(17, false);
        this.cronTime = input.readString(18, false);
        this.cronStatus = input.read(this.cronStatus, 19, false);
        this.groupMsgType = input.read(this.groupMsgType, 20, false);
        this.files = input.read(cache_files, 21, false);
        this.onlineStatus = input.read(this.onlineStatus, 22, false);
        this.referId = input.read(this.referId, 23, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Ten integer tags are written unconditionally: 0, 6, 9, 16, 19, 20, 21's neighbours 22 and 23
     * aside, the full set is 0, 6, 9, 16, 19, 20, 22 and 23. Every string and array field is
     * guarded by a null check, so its tag is simply missing from the encoding when it is null.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.id, 0);
        if (this.groupId != null) {
            output.write(this.groupId, 1);
        }

        if (this.tgUpName != null) {
            output.write(this.tgUpName, 2);
        }

        if (this.content != null) {
            output.write(this.content, 3);
        }

        // A null array omits the tag, while an empty array is still written, so a reader can tell
        // the two cases apart.
        if (this.imgs != null) {
            output.write(this.imgs, 4);
        }

        if (this.thumbnails != null) {
            output.write(this.thumbnails, 5);
        }

        output.write(this.status, 6);
        if (this.fromUser != null) {
            output.write(this.fromUser, 7);
        }

        if (this.toUser != null) {
            output.write(this.toUser, 8);
        }

        output.write(this.type, 9);
        if (this.createTime != null) {
            output.write(this.createTime, 10);
        }

        if (this.linkTitle != null) {
            output.write(this.linkTitle, 11);
        }

        if (this.linkUrl != null) {
            output.write(this.linkUrl, 12);
        }

        if (this.linkDesc != null) {
            output.write(this.linkDesc, 13);
        }

        if (this.toUsers != null) {
            output.write(this.toUsers, 14);
        }

        if (this.linkWebUrl != null) {
            output.write(this.linkWebUrl, 15);
        }

        output.write(this.isArticle, 16);
        if (this.updateTime != null) {
            output.write(this.updateTime, 17);
        }

        if (this.cronTime != null) {
            output.write(this.cronTime, 18);
        }

        output.write(this.cronStatus, 19);
        output.write(this.groupMsgType, 20);
        if (this.files != null) {
            output.write(this.files, 21);
        }

        // Both trailing integers are emitted after files. resumePrecision then closes the bracket
        // that savePrecision opened at the start of the method.
        output.write(this.onlineStatus, 22);
        output.write(this.referId, 23);
        output.resumePrecision();
    }

    static {
        (cache_imgs = new String[1])[0] = "";
        (cache_thumbnails = new String[1])[0] = "";
        (cache_files = new String[1])[0] = "";
    }
}
