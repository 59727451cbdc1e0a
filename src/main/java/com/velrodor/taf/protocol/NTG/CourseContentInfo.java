/*
 * Describes one piece of course content as a flat tagged struct of strings and ints with tags 0
 * through 24 in declaration order. It has no nested structs or arrays and so no static type
 * samples. readFrom decodes each tag as optional; writeTo writes each int unconditionally and each
 * string only when it is not null. The two methods must keep identical tag numbers, since a
 * field's tag, not its place in the class, decides where it sits on the wire.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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

    /**
     * Each read uses required=false, so input that lacks some tags still decodes; string fields
     * take whatever readString returns for the tag, and int fields receive their current value as
     * the fallback.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // Opens the precision bracket that readResumePrecision closes after tag 24; new field
        // reads belong between the two.
        _is.saveResetPrecision();
        this.id = _is.readString(0, false);
        this.title = _is.readString(1, false);
        // costType, cost and contentType pass their current values to read, so on a new object any
        // of these tags missing from the input leaves 0.
        this.costType = _is.read(this.costType, 2, false);
        this.cost = _is.read(this.cost, 3, false);
        this.contentType = _is.read(this.contentType, 4, false);
        this.content = _is.readString(5, false);
        this.summary = _is.readString(6, false);
        this.marketingWord = _is.readString(7, false);
        this.coverImg = _is.readString(8, false);
        this.videoUrl = _is.readString(9, false);
        this.audioUrl = _is.readString(10, false);
        this.courseId = _is.readString(11, false);
        this.createTime = _is.readString(12, false);
        this.updateTime = _is.readString(13, false);
        this.status = _is.read(this.status, 14, false);
        this.index = _is.read(this.index, 15, false);
        this.tgUpName = _is.readString(16, false);
        this.extra = _is.readString(17, false);
        this.buyStatus = _is.read(this.buyStatus, 18, false);
        this.buyType = _is.read(this.buyType, 19, false);
        this.isRecommend = _is.read(this.isRecommend, 20, false);
        this.isPush = _is.read(this.isPush, 21, false);
        this.mindMap = _is.readString(22, false);
        this.funcTags = _is.readString(23, false);
        this.detailUrl = _is.readString(24, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Example: with title set to null and every other field at its default, the output holds tag 0
     * as an empty string, skips tag 1, then writes tags 2, 3 and 4 as zeros and continues through
     * tag 24.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        // Saves this struct's precision on the stream before any field is written; resumePrecision
        // at the end must pair with it.
        _os.savePrecision(this._jce_double_precision_);
        String id = this.id;
        if (id != null) {
            _os.write(id, 0);
        }
        String title = this.title;
        if (title != null) {
            _os.write(title, 1);
        }
        _os.write(this.costType, 2);
        _os.write(this.cost, 3);
        _os.write(this.contentType, 4);
        String content = this.content;
        if (content != null) {
            _os.write(content, 5);
        }
        String summary = this.summary;
        if (summary != null) {
            _os.write(summary, 6);
        }
        String marketingWord = this.marketingWord;
        if (marketingWord != null) {
            _os.write(marketingWord, 7);
        }
        String coverImg = this.coverImg;
        if (coverImg != null) {
            _os.write(coverImg, 8);
        }
        String videoUrl = this.videoUrl;
        if (videoUrl != null) {
            _os.write(videoUrl, 9);
        }
        String audioUrl = this.audioUrl;
        if (audioUrl != null) {
            _os.write(audioUrl, 10);
        }
        String courseId = this.courseId;
        if (courseId != null) {
            _os.write(courseId, 11);
        }
        String createTime = this.createTime;
        if (createTime != null) {
            _os.write(createTime, 12);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            _os.write(updateTime, 13);
        }
        _os.write(this.status, 14);
        _os.write(this.index, 15);
        String tgUpName = this.tgUpName;
        if (tgUpName != null) {
            _os.write(tgUpName, 16);
        }
        String extra = this.extra;
        if (extra != null) {
            _os.write(extra, 17);
        }
        // buyStatus, buyType, isRecommend and isPush are ints and so always produce tags 18 to 21,
        // even when 0.
        _os.write(this.buyStatus, 18);
        _os.write(this.buyType, 19);
        _os.write(this.isRecommend, 20);
        _os.write(this.isPush, 21);
        String mindMap = this.mindMap;
        if (mindMap != null) {
            _os.write(mindMap, 22);
        }
        String funcTags = this.funcTags;
        if (funcTags != null) {
            _os.write(funcTags, 23);
        }
        String detailUrl = this.detailUrl;
        if (detailUrl != null) {
            _os.write(detailUrl, 24);
        }
        // Closes the savePrecision bracket opened at the top of writeTo.
        _os.resumePrecision();
    }

    public CourseContentInfo() {
    }

    /**
     * Assigns all 25 arguments as given with no checks; a null string passed here is later left
     * out of writeTo's output instead of raising an error.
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
