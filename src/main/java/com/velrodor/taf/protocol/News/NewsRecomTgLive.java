/*
 * Describes one live-stream entry with ten fields under tags 0 to 9: strings for links, names,
 * title, latest message and id, int counters and a status, and an image flag. Strings default to
 * "" and are written only when non-null, while the int and boolean fields are always written.
 * readFrom reads each tag back as optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
     * This is the only field that defaults to true. Because booleans are always written, a default
     * object sends true for tag 8.
     */
    public boolean bHasImage = true;
    public String sLiveId = "";

    public NewsRecomTgLive() {
    }

    public NewsRecomTgLive(String sImgUrl, String sLiveRoomName, String sLiveTitle, int iJoinNum, String sLiveUrl, int iStatus, int iCommentNum, String sNewMessage, boolean bHasImage, String sLiveId) {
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
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null string produces no tag 0 at all. A decoder then sees the field as absent rather
        // than empty, whereas "" is written as an empty value.
        if (sImgUrl != null) {
            os.write(sImgUrl, 0);
        }
        if (sLiveRoomName != null) {
            os.write(sLiveRoomName, 1);
        }
        if (sLiveTitle != null) {
            os.write(sLiveTitle, 2);
        }
        // Primitive fields have no null check, so tags 3, 5, 6 and 8 appear in every encoding,
        // even when the value is zero or false.
        os.write(iJoinNum, 3);
        if (sLiveUrl != null) {
            os.write(sLiveUrl, 4);
        }
        os.write(iStatus, 5);
        os.write(iCommentNum, 6);
        if (sNewMessage != null) {
            os.write(sNewMessage, 7);
        }
        os.write(bHasImage, 8);
        if (sLiveId != null) {
            os.write(sLiveId, 9);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        sImgUrl = is.readString(0, false);
        sLiveRoomName = is.readString(1, false);
        sLiveTitle = is.readString(2, false);
        // Passing the field's current value lets the reader fall back to it when tag 3 is missing,
        // so a fresh object keeps 0.
        iJoinNum = is.read(iJoinNum, 3, false);
        sLiveUrl = is.readString(4, false);
        iStatus = is.read(iStatus, 5, false);
        iCommentNum = is.read(iCommentNum, 6, false);
        sNewMessage = is.readString(7, false);
        bHasImage = is.read(bHasImage, 8, false);
        sLiveId = is.readString(9, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
