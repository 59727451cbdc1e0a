/*
 * Holds one video record (ids, title, link, image list, status flags, timing and optional pricing
 * info) and converts it to and from the tagged JCE binary form. readFrom and writeTo visit the
 * fields in the same tag order, 0 to 16, so every field is bound to one tag number on both sides.
 * writeTo leaves out reference fields that are null but always writes the int fields. readFrom
 * decodes tags 4 and 15 using the static cache objects as templates.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 视频直播信息
 */
public final class VideoLive extends JceStruct {

    /**
     * String fields start as empty strings rather than null, so a default instance writes every
     * string tag; only img and criterionOrderInfo start null and are left out by writeTo.
     */
    public String id = "";
    public String userId = "";
    public String title = "";
    public String url = "";
    public String[] img = null;
    public String extra = "";
    public int status = 0;
    public int isPush = 0;
    public String createTime = "";
    public String updateTime = "";
    //收费类型 1-免费 0-收费
    public int costType = 1;
    //视频类型 0-直播 1-点播
    public int videoType = 0;
    //直播开始时间
    public String liveStartTime = "";
    //直播结束时间
    public String liveEndTime = "";
    //如果是收费视频,收费标准信息
    public CriterionOrderInfo criterionOrderInfo = null;
    //直播结束后有效
    public String videoUrl = "";

    public VideoLive() {
    }

    /**
     * Stores each argument as given, including the img array reference, so later changes the
     * caller makes to that array show up in this struct.
     */
    public VideoLive(String id, String userId, String title, String url, String[] img, String extra, int status, int isPush, String createTime, String updateTime, int costType, int videoType, String liveStartTime, String liveEndTime, CriterionOrderInfo criterionOrderInfo, String videoUrl) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.url = url;
        this.img = img;
        this.extra = extra;
        this.status = status;
        this.isPush = isPush;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.costType = costType;
        this.videoType = videoType;
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        this.criterionOrderInfo = criterionOrderInfo;
        this.videoUrl = videoUrl;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // This call and readResumePrecision at the end bracket the whole decode; the value
        // readResumePrecision returns is kept in _jce_double_precision_ so writeTo can apply it
        // again.
        _is.saveResetPrecision();
        id = _is.readString(0, false);
        userId = _is.readString(1, false);
        title = _is.readString(2, false);
        url = _is.readString(3, false);
        // cache_img is passed only as a template for the expected type, a string array, and the
        // decoded array becomes the new img.
        img = _is.read(cache_img, 4, false);
        extra = _is.readString(5, false);
        // For int tags the current field value is passed in with the tag, and the false argument
        // marks the tag as optional.
        status = _is.read(status, 6, false);
        isPush = _is.read(isPush, 7, false);
        createTime = _is.readString(8, false);
        updateTime = _is.readString(9, false);
        costType = _is.read(costType, 10, false);
        // Tag 11 is not used here: costType is tag 10 and videoType is tag 12, and writeTo uses
        // the same numbers, so a change to one method's tags must be made in the other too.
        videoType = _is.read(videoType, 12, false);
        liveStartTime = _is.readString(13, false);
        liveEndTime = _is.readString(14, false);
        // Decodes the nested pricing struct through the cache_criterionOrderInfo template.
        criterionOrderInfo = _is.read(cache_criterionOrderInfo, 15, false);
        videoUrl = _is.readString(16, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Encodes with the precision kept by the last readFrom, and resumePrecision at the end
        // restores the stream's earlier setting.
        _os.savePrecision(_jce_double_precision_);
        if (id != null) {
            _os.write(id, 0);
        }
        if (userId != null) {
            _os.write(userId, 1);
        }
        if (title != null) {
            _os.write(title, 2);
        }
        if (url != null) {
            _os.write(url, 3);
        }

        // A null img leaves tag 4 out of the output entirely, which is not the same as writing an
        // empty array.
        if (img != null) {
            _os.write(img, 4);
        }
        if (extra != null) {
            _os.write(extra, 5);
        }
        // status and isPush are written even when they are 0, so a reader always finds tags 6 and
        // 7.
        _os.write(status, 6);
        _os.write(isPush, 7);
        if (createTime != null) {
            _os.write(createTime, 8);
        }
        if (updateTime != null) {
            _os.write(updateTime, 9);
        }
        _os.write(costType, 10);
        _os.write(videoType, 12);
        if (liveStartTime != null) {
            _os.write(liveStartTime, 13);
        }
        if (liveEndTime != null) {
            _os.write(liveEndTime, 14);
        }
        if (criterionOrderInfo != null) {
            _os.write(criterionOrderInfo, 15);
        }
        if (videoUrl != null) {
            _os.write(videoUrl, 16);
        }
        _os.resumePrecision();
    }

    /**
     * These are set once in the static block and read by readFrom as type templates for tags 4 and
     * 15.
     */
    static String[] cache_img;
    static CriterionOrderInfo cache_criterionOrderInfo;

    static {
        cache_img = new String[1];
        cache_img[0] = "";
        cache_criterionOrderInfo = new CriterionOrderInfo();
    }
}
