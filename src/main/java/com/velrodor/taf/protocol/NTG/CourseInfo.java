/*
 * Describes a course as a tagged struct with tags 0 to 20: strings and ints in declaration order,
 * ending with a String array, userRightAvatars, at tag 20. readFrom and writeTo use matching tags
 * and must be changed together. The static cache_userRightAvatars array is the only state shared
 * across instances and serves as the element type sample for decoding that array.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CourseInfo extends JceStruct {
    /**
     * Filled once by the static block and shared by all CourseInfo objects; only the tag 20 read
     * uses it.
     */
    static String[] cache_userRightAvatars;
    public String id = "";
    public String tgUpName = "";
    public String title = "";
    public String intro = "";
    public String tgIntro = "";
    public int costType = 0;
    public int cost = 0;
    public String coverImg = "";
    public int status = 0;
    public int courseNum = 0;
    public String createTime = "";
    public String updateTime = "";
    public int courseFlag = 0;
    public String courseTags = "";
    public String description = "";
    public String courseImg = "";
    public int oldPrice = 0;
    public String extra = "";
    public int isRecommend = 0;
    public String courseDetailUrl = "";
    /**
     * Null by default, so tag 20 is left out of writeTo output until an array is assigned.
     */
    public String[] userRightAvatars = null;

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * All tags from 0 to 20 are read as optional; int reads pass the field's current value as the
     * fallback for an absent tag.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        // Must run before the first read and pair with readResumePrecision, whose result goes into
        // the inherited _jce_double_precision_ field.
        _is.saveResetPrecision();
        this.id = _is.readString(0, false);
        this.tgUpName = _is.readString(1, false);
        this.title = _is.readString(2, false);
        this.intro = _is.readString(3, false);
        this.tgIntro = _is.readString(4, false);
        this.costType = _is.read(this.costType, 5, false);
        this.cost = _is.read(this.cost, 6, false);
        this.coverImg = _is.readString(7, false);
        this.status = _is.read(this.status, 8, false);
        this.courseNum = _is.read(this.courseNum, 9, false);
        this.createTime = _is.readString(10, false);
        this.updateTime = _is.readString(11, false);
        this.courseFlag = _is.read(this.courseFlag, 12, false);
        this.courseTags = _is.readString(13, false);
        this.description = _is.readString(14, false);
        this.courseImg = _is.readString(15, false);
        this.oldPrice = _is.read(this.oldPrice, 16, false);
        this.extra = _is.readString(17, false);
        this.isRecommend = _is.read(this.isRecommend, 18, false);
        this.courseDetailUrl = _is.readString(19, false);
        // Decodes the String array using the shared one-element sample as its type.
        this.userRightAvatars = _is.read(cache_userRightAvatars, 20, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Example: for a new CourseInfo every string starts empty rather than null and so is written,
     * ints are written as 0, and only tag 20 is skipped because userRightAvatars starts null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        String id = this.id;
        if (id != null) {
            _os.write(id, 0);
        }
        String tgUpName = this.tgUpName;
        if (tgUpName != null) {
            _os.write(tgUpName, 1);
        }
        String title = this.title;
        if (title != null) {
            _os.write(title, 2);
        }
        String intro = this.intro;
        if (intro != null) {
            _os.write(intro, 3);
        }
        String tgIntro = this.tgIntro;
        if (tgIntro != null) {
            _os.write(tgIntro, 4);
        }
        _os.write(this.costType, 5);
        _os.write(this.cost, 6);
        String coverImg = this.coverImg;
        if (coverImg != null) {
            _os.write(coverImg, 7);
        }
        _os.write(this.status, 8);
        _os.write(this.courseNum, 9);
        String createTime = this.createTime;
        if (createTime != null) {
            _os.write(createTime, 10);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            _os.write(updateTime, 11);
        }
        _os.write(this.courseFlag, 12);
        String courseTags = this.courseTags;
        if (courseTags != null) {
            _os.write(courseTags, 13);
        }
        String description = this.description;
        if (description != null) {
            _os.write(description, 14);
        }
        String courseImg = this.courseImg;
        if (courseImg != null) {
            _os.write(courseImg, 15);
        }
        // oldPrice is an int and always written; it sits at tag 16, between courseImg at 15 and
        // extra at 17.
        _os.write(this.oldPrice, 16);
        String extra = this.extra;
        if (extra != null) {
            _os.write(extra, 17);
        }
        _os.write(this.isRecommend, 18);
        String courseDetailUrl = this.courseDetailUrl;
        if (courseDetailUrl != null) {
            _os.write(courseDetailUrl, 19);
        }
        String[] userRightAvatars = this.userRightAvatars;
        if (userRightAvatars != null) {
            _os.write(userRightAvatars, 20);
        }
        // Pairs with savePrecision at the top; both must wrap all the writes.
        _os.resumePrecision();
    }

    static {
        // A one-element array holding an empty string gives the tag 20 read its element type.
        String[] avatars = new String[1];
        cache_userRightAvatars = avatars;
        avatars[0] = "";
    }

    public CourseInfo() {
    }

    /**
     * Assigns each argument directly; the userRightAvatars array is kept by reference, and null
     * strings are accepted and later skipped by writeTo.
     */
    public CourseInfo(String id, String tgUpName, String title, String intro, String tgIntro, int costType, int cost, String coverImg, int status, int courseNum, String createTime, String updateTime, int courseFlag, String courseTags, String description, String courseImg, int oldPrice, String extra, int isRecommend, String courseDetailUrl, String[] userRightAvatars) {
        this.id = id;
        this.tgUpName = tgUpName;
        this.title = title;
        this.intro = intro;
        this.tgIntro = tgIntro;
        this.costType = costType;
        this.cost = cost;
        this.coverImg = coverImg;
        this.status = status;
        this.courseNum = courseNum;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.courseFlag = courseFlag;
        this.courseTags = courseTags;
        this.description = description;
        this.courseImg = courseImg;
        this.oldPrice = oldPrice;
        this.extra = extra;
        this.isRecommend = isRecommend;
        this.courseDetailUrl = courseDetailUrl;
        this.userRightAvatars = userRightAvatars;
    }
}
