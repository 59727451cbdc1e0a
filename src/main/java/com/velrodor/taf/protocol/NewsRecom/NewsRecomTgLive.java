/*
 * Carries one live-room entry and serializes it with JCE tags 0 through 9: image and page links,
 * room name, title, counters, status, newest message, image flag and id. writeTo and readFrom walk
 * the fields in the same tag order. Null strings are skipped on output, and every tag is treated
 * as optional on input.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsRecomTgLive extends JceStruct {
    public String sImgUrl = "";
    public String sLiveRoomName = "";
    public String sLiveTitle = "";
    public int iJoinNum = 0;
    public String sLiveUrl = "";
    public int iStatus = 0;
    public int iCommentNum = 0;
    public String sNewMessage = "";
    /**
     * Starts true, unlike the other fields, which start empty or 0; readFrom passes this current
     * value into the tag 8 read, so a fresh object hands true to that call.
     */
    public boolean bHasImage = true;
    public String sLiveId = "";

    public NewsRecomTgLive() {}

    public NewsRecomTgLive(String sImgUrl, String sLiveRoomName, String sLiveTitle, int iJoinNum, String sLiveUrl,
            int iStatus, int iCommentNum, String sNewMessage, boolean bHasImage, String sLiveId) {
        this.sImgUrl = sImgUrl;
        this.sLiveRoomName = sLiveRoomName;
        this.sLiveTitle = sLiveTitle;
        this.iJoinNum = iJoinNum;
        this.sLiveUrl = sLiveUrl;
        this.iStatus = iStatus;
        this.iCommentNum = iCommentNum;
        this.sNewMessage = sNewMessage;
        this.bHasImage = bHasImage;
        this.sLiveId = sLiveId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // String fields are written only when non-null, while the int and boolean fields at tags
        // 3, 5, 6 and 8 are written unconditionally and so always appear in the output.
        if (this.sImgUrl != null) {
            jceOutputStream.write(this.sImgUrl, 0);
        }
        if (this.sLiveRoomName != null) {
            jceOutputStream.write(this.sLiveRoomName, 1);
        }
        if (this.sLiveTitle != null) {
            jceOutputStream.write(this.sLiveTitle, 2);
        }
        jceOutputStream.write(this.iJoinNum, 3);
        if (this.sLiveUrl != null) {
            jceOutputStream.write(this.sLiveUrl, 4);
        }
        jceOutputStream.write(this.iStatus, 5);
        jceOutputStream.write(this.iCommentNum, 6);
        if (this.sNewMessage != null) {
            jceOutputStream.write(this.sNewMessage, 7);
        }
        jceOutputStream.write(this.bHasImage, 8);
        if (this.sLiveId != null) {
            jceOutputStream.write(this.sLiveId, 9);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sImgUrl = jceInputStream.readString(0, false);
        this.sLiveRoomName = jceInputStream.readString(1, false);
        this.sLiveTitle = jceInputStream.readString(2, false);
        // Primitive reads pass the field's current value in; on a freshly built object that is its
        // initializer, for example 0 for iJoinNum at tag 3.
        this.iJoinNum = jceInputStream.read(this.iJoinNum, 3, false);
        this.sLiveUrl = jceInputStream.readString(4, false);
        this.iStatus = jceInputStream.read(this.iStatus, 5, false);
        this.iCommentNum = jceInputStream.read(this.iCommentNum, 6, false);
        this.sNewMessage = jceInputStream.readString(7, false);
        this.bHasImage = jceInputStream.read(this.bHasImage, 8, false);
        this.sLiveId = jceInputStream.readString(9, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
