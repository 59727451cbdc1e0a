package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 视频直播信息
 */
public final class VideoLive extends JceStruct {

    /**
     * Field numbers run 0 to 16, but 11 is never used by readFrom or writeTo, so costType is 10
     * and videoType is 12.
     */
    public String id = "";
    public String userId = "";
    public String title = "";
    public String url = "";
    /**
     * Null by default, unlike the string fields, so writeTo leaves field 4 out until it is set.
     */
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
     * Stores every argument as given, keeping the caller's img array and criterionOrderInfo object
     * rather than copies; null strings are accepted and writeTo then skips them.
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
    public void readFrom(b_2 _is) {
        // Fields are read in the same order and under the same numbers that writeTo uses, so
        // change both together.
        _is.G();
        id = _is.F(0, false);
        userId = _is.F(1, false);
        title = _is.F(2, false);
        url = _is.F(3, false);
        img = _is.s(cache_img, 4, false);
        extra = _is.F(5, false);
        status = _is.e(status, 6, false);
        isPush = _is.e(isPush, 7, false);
        createTime = _is.F(8, false);
        updateTime = _is.F(9, false);
        costType = _is.e(costType, 10, false);
        videoType = _is.e(videoType, 12, false);
        liveStartTime = _is.F(13, false);
        liveEndTime = _is.F(14, false);
        criterionOrderInfo = (CriterionOrderInfo) _is.g(cache_criterionOrderInfo, 15, false);
        videoUrl = _is.F(16, false);
        _jce_double_precision_ = _is.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        _os.e(_jce_double_precision_);
        // Null strings and objects are left out of the output; the int fields are always written,
        // even when 0.
        if (id != null) {
            _os.o(id, 0);
        }
        if (userId != null) {
            _os.o(userId, 1);
        }
        if (title != null) {
            _os.o(title, 2);
        }
        if (url != null) {
            _os.o(url, 3);
        }

        if (img != null) {
            _os.y(img, 4);
        }
        if (extra != null) {
            _os.o(extra, 5);
        }
        _os.k(status, 6);
        _os.k(isPush, 7);
        if (createTime != null) {
            _os.o(createTime, 8);
        }
        if (updateTime != null) {
            _os.o(updateTime, 9);
        }
        _os.k(costType, 10);
        _os.k(videoType, 12);
        if (liveStartTime != null) {
            _os.o(liveStartTime, 13);
        }
        if (liveEndTime != null) {
            _os.o(liveEndTime, 14);
        }
        if (criterionOrderInfo != null) {
            _os.m(criterionOrderInfo, 15);
        }
        if (videoUrl != null) {
            _os.o(videoUrl, 16);
        }
        _os.d();
    }

    /**
     * Built once in the static block and shared by all instances; readFrom passes them in for
     * fields 4 and 15.
     */
    static String[] cache_img;
    static CriterionOrderInfo cache_criterionOrderInfo;

    static {
        cache_img = new String[1];
        cache_img[0] = "";
        cache_criterionOrderInfo = new CriterionOrderInfo();
    }
}
