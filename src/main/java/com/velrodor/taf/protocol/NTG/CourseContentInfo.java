package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Wire struct for one piece of course content. It holds only strings and ints, so it needs no
 * static templates. Tags 0–24 follow declaration order, and each must stay the same in readFrom
 * and writeTo. Adding a field needs a new tag in both methods.
 */
public final class CourseContentInfo extends JceStruct {
    public String id = "";
    public String title = "";
    public int costType = 0;
    public int cost = 0;
    public int contentType = 0;
    public String content = "";
    public String summary = "";
    public String marketingWord = "";
    public String coverImg = "";
    public String videoUrl = "";
    public String audioUrl = "";
    public String courseId = "";
    public String createTime = "";
    public String updateTime = "";
    public int status = 0;
    public int index = 0;
    public String tgUpName = "";
    public String extra = "";
    public int buyStatus = 0;
    public int buyType = 0;
    public int isRecommend = 0;
    public int isPush = 0;
    public String mindMap = "";
    public String funcTags = "";
    public String detailUrl = "";

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(b_2 _is) {
        _is.G();
        this.id = _is.F(0, false);
        this.title = _is.F(1, false);
        this.costType = _is.e(this.costType, 2, false);
        this.cost = _is.e(this.cost, 3, false);
        this.contentType = _is.e(this.contentType, 4, false);
        this.content = _is.F(5, false);
        this.summary = _is.F(6, false);
        this.marketingWord = _is.F(7, false);
        this.coverImg = _is.F(8, false);
        this.videoUrl = _is.F(9, false);
        this.audioUrl = _is.F(10, false);
        this.courseId = _is.F(11, false);
        this.createTime = _is.F(12, false);
        this.updateTime = _is.F(13, false);
        this.status = _is.e(this.status, 14, false);
        this.index = _is.e(this.index, 15, false);
        this.tgUpName = _is.F(16, false);
        this.extra = _is.F(17, false);
        this.buyStatus = _is.e(this.buyStatus, 18, false);
        this.buyType = _is.e(this.buyType, 19, false);
        this.isRecommend = _is.e(this.isRecommend, 20, false);
        this.isPush = _is.e(this.isPush, 21, false);
        this.mindMap = _is.F(22, false);
        this.funcTags = _is.F(23, false);
        this.detailUrl = _is.F(24, false);
        // Read after tag 24, while writeTo writes it first. Moving either call breaks the pairing.
        this._jce_double_precision_ = _is.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        // Written ahead of every tagged field. It mirrors the last read in readFrom.
        _os.e(this._jce_double_precision_);
        // Null strings leave their tag out of the output. The ints at tags 2–4, 14, 15 and 18–21
        // are written even when zero, so a reader cannot tell an unset int from 0.
        String id = this.id;
        if (id != null) {
            _os.o(id, 0);
        }
        String title = this.title;
        if (title != null) {
            _os.o(title, 1);
        }
        _os.k(this.costType, 2);
        _os.k(this.cost, 3);
        _os.k(this.contentType, 4);
        String content = this.content;
        if (content != null) {
            _os.o(content, 5);
        }
        String summary = this.summary;
        if (summary != null) {
            _os.o(summary, 6);
        }
        String marketingWord = this.marketingWord;
        if (marketingWord != null) {
            _os.o(marketingWord, 7);
        }
        String coverImg = this.coverImg;
        if (coverImg != null) {
            _os.o(coverImg, 8);
        }
        String videoUrl = this.videoUrl;
        if (videoUrl != null) {
            _os.o(videoUrl, 9);
        }
        String audioUrl = this.audioUrl;
        if (audioUrl != null) {
            _os.o(audioUrl, 10);
        }
        String courseId = this.courseId;
        if (courseId != null) {
            _os.o(courseId, 11);
        }
        String createTime = this.createTime;
        if (createTime != null) {
            _os.o(createTime, 12);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            _os.o(updateTime, 13);
        }
        _os.k(this.status, 14);
        _os.k(this.index, 15);
        String tgUpName = this.tgUpName;
        if (tgUpName != null) {
            _os.o(tgUpName, 16);
        }
        String extra = this.extra;
        if (extra != null) {
            _os.o(extra, 17);
        }
        _os.k(this.buyStatus, 18);
        _os.k(this.buyType, 19);
        _os.k(this.isRecommend, 20);
        _os.k(this.isPush, 21);
        String mindMap = this.mindMap;
        if (mindMap != null) {
            _os.o(mindMap, 22);
        }
        String funcTags = this.funcTags;
        if (funcTags != null) {
            _os.o(funcTags, 23);
        }
        String detailUrl = this.detailUrl;
        if (detailUrl != null) {
            _os.o(detailUrl, 24);
        }
        _os.d();
    }

    public CourseContentInfo() {
    }

    /**
     * Assigns each argument directly. Nulls passed here replace the "" defaults and are then
     * skipped by writeTo. The no-arg constructor leaves every string as "" and every int as 0.
     */
    public CourseContentInfo(String id, String title, int costType, int cost, int contentType, String content, String summary, String marketingWord, String coverImg, String videoUrl, String audioUrl, String courseId, String createTime, String updateTime, int status, int index, String tgUpName, String extra, int buyStatus, int buyType, int isRecommend, int isPush, String mindMap, String funcTags, String detailUrl) {
        this.id = id;
        this.title = title;
        this.costType = costType;
        this.cost = cost;
        this.contentType = contentType;
        this.content = content;
        this.summary = summary;
        this.marketingWord = marketingWord;
        this.coverImg = coverImg;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.courseId = courseId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.index = index;
        this.tgUpName = tgUpName;
        this.extra = extra;
        this.buyStatus = buyStatus;
        this.buyType = buyType;
        this.isRecommend = isRecommend;
        this.isPush = isPush;
        this.mindMap = mindMap;
        this.funcTags = funcTags;
        this.detailUrl = detailUrl;
    }
}
