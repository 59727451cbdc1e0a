/*
 * Holds one video or course record as 35 public fields tagged 0 to 34, and converts it to and from
 * the tagged stream. readFrom pulls each field by its tag, and writeTo emits the fields in
 * ascending tag order, skipping any reference field that is null. The two methods must keep the
 * same tag for every field. Tags 0 to 26 use the same names, types and order as VideoBasicInfo,
 * and tags 27 to 34 extend that layout. The static cache arrays are shared by every instance and
 * serve only as templates for the list reads, while each method wraps its work in a precision save
 * and restore pair on the stream.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class VideoAndCourse extends JceStruct {

    public int id = 0;

    public String title = "";

    public String url = "";

    public String coverImg = "";

    public String liveStartTime = "";

    public String liveEndTime = "";

    public int teacherId = 0;

    /**
     * Array fields start as null rather than empty, so a default-constructed object writes no tag
     * 7 until an array is assigned.
     */
    public int[] platformIds = null;

    public String intro = "";

    public int status = 0;

    public int videoType = 0;

    public String creator = "";

    public String createTime = "";

    public String updateTime = "";

    public int[] platformTypes = null;

    public String[] mnlist = null;

    public int chargeType = 0;

    public int chargeGoodsId = 0;

    public String detailUrl = "";

    public int[] homeTypes = null;

    public int[] tagIds = null;

    public int isPush = 0;

    public int isView = 0;

    public int viewSecond = 0;

    /**
     * The element type read for tag 24 comes from the Stock prototype held in cache_relateStock.
     */
    public Stock[] relateStock = null;

    public int isRecommend = 0;

    public String recommendTime = "";

    public int[] funcTags = null;

    public int isVertical = 0;

    public int courseNum = 0;

    public int courseFlag = 0;

    public String courseTags = "";

    public String extra = "";

    public int hotIndex = 0;

    public String tgDetail = "";

    public VideoAndCourse() {
    }

    /**
     * Assigns every argument as given, in tag order. Arrays and their Stock elements are kept by
     * reference and not copied, so later changes by the caller show up in what writeTo emits. A
     * null string argument makes writeTo skip that tag.
     */
    public VideoAndCourse(int id, String title, String url, String coverImg, String liveStartTime, String liveEndTime, int teacherId, int[] platformIds, String intro, int status, int videoType, String creator, String createTime, String updateTime, int[] platformTypes, String[] mnlist, int chargeType, int chargeGoodsId, String detailUrl, int[] homeTypes, int[] tagIds, int isPush, int isView, int viewSecond, Stock[] relateStock, int isRecommend, String recommendTime, int[] funcTags, int isVertical, int courseNum, int courseFlag, String courseTags, String extra, int hotIndex, String tgDetail) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverImg = coverImg;
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        this.teacherId = teacherId;
        this.platformIds = platformIds;
        this.intro = intro;
        this.status = status;
        this.videoType = videoType;
        this.creator = creator;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.platformTypes = platformTypes;
        this.mnlist = mnlist;
        this.chargeType = chargeType;
        this.chargeGoodsId = chargeGoodsId;
        this.detailUrl = detailUrl;
        this.homeTypes = homeTypes;
        this.tagIds = tagIds;
        this.isPush = isPush;
        this.isView = isView;
        this.viewSecond = viewSecond;
        this.relateStock = relateStock;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
        this.funcTags = funcTags;
        this.isVertical = isVertical;
        this.courseNum = courseNum;
        this.courseFlag = courseFlag;
        this.courseTags = courseTags;
        this.extra = extra;
        this.hotIndex = hotIndex;
        this.tgDetail = tgDetail;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision must come before the first read and readResumePrecision after the
        // last. The value the latter returns is stored so that a later writeTo can hand the same
        // precision to savePrecision.
        _is.saveResetPrecision();
        // Scalar reads pass the field's current value as the default and false as the required
        // flag, so the tag need not be in the stream.
        this.id = _is.read(this.id, 0, false);
        this.title = _is.readString(1, false);
        this.url = _is.readString(2, false);
        this.coverImg = _is.readString(3, false);
        this.liveStartTime = _is.readString(4, false);
        this.liveEndTime = _is.readString(5, false);
        this.teacherId = _is.read(this.teacherId, 6, false);
        // Array reads pass the shared one-element cache array as a template. Its array type tells
        // the stream which element type to decode, and the array the stream returns is what gets
        // stored.
        this.platformIds = _is.read(cache_platformIds, 7, false);
        this.intro = _is.readString(8, false);
        this.status = _is.read(this.status, 9, false);
        this.videoType = _is.read(this.videoType, 10, false);
        this.creator = _is.readString(11, false);
        this.createTime = _is.readString(12, false);
        this.updateTime = _is.readString(13, false);
        this.platformTypes = _is.read(cache_platformTypes, 14, false);
        this.mnlist = _is.read(cache_mnlist, 15, false);
        this.chargeType = _is.read(this.chargeType, 16, false);
        this.chargeGoodsId = _is.read(this.chargeGoodsId, 17, false);
        this.detailUrl = _is.readString(18, false);
        this.homeTypes = _is.read(cache_homeTypes, 19, false);
        this.tagIds = _is.read(cache_tagIds, 20, false);
        this.isPush = _is.read(this.isPush, 21, false);
        this.isView = _is.read(this.isView, 22, false);
        this.viewSecond = _is.read(this.viewSecond, 23, false);
        this.relateStock = _is.read(cache_relateStock, 24, false);
        this.isRecommend = _is.read(this.isRecommend, 25, false);
        this.recommendTime = _is.readString(26, false);
        this.funcTags = _is.read(cache_funcTags, 27, false);
        this.isVertical = _is.read(this.isVertical, 28, false);
        this.courseNum = _is.read(this.courseNum, 29, false);
        this.courseFlag = _is.read(this.courseFlag, 30, false);
        this.courseTags = _is.readString(31, false);
        this.extra = _is.readString(32, false);
        this.hotIndex = _is.read(this.hotIndex, 33, false);
        this.tgDetail = _is.readString(34, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Paired with resumePrecision at the end; a return between the two would leave the stream
        // still holding this object's precision.
        _os.savePrecision(this._jce_double_precision_);
        // Int fields are written on every call, even when zero, unlike the reference fields that
        // follow.
        _os.write(this.id, 0);
        // Null checks keep absent strings, arrays and structs out of the output entirely. For a
        // default-constructed object the empty-string fields are still written, while tags 7, 14,
        // 15, 19, 20, 24 and 27 are left out because those arrays start null.
        if (null != this.title) {
            _os.write(this.title, 1);
        }
        if (null != this.url) {
            _os.write(this.url, 2);
        }
        if (null != this.coverImg) {
            _os.write(this.coverImg, 3);
        }
        if (null != this.liveStartTime) {
            _os.write(this.liveStartTime, 4);
        }
        if (null != this.liveEndTime) {
            _os.write(this.liveEndTime, 5);
        }
        _os.write(this.teacherId, 6);
        if (null != this.platformIds) {
            _os.write(this.platformIds, 7);
        }
        if (null != this.intro) {
            _os.write(this.intro, 8);
        }
        _os.write(this.status, 9);
        _os.write(this.videoType, 10);
        if (null != this.creator) {
            _os.write(this.creator, 11);
        }
        if (null != this.createTime) {
            _os.write(this.createTime, 12);
        }
        if (null != this.updateTime) {
            _os.write(this.updateTime, 13);
        }
        if (null != this.platformTypes) {
            _os.write(this.platformTypes, 14);
        }
        if (null != this.mnlist) {
            _os.write(this.mnlist, 15);
        }
        _os.write(this.chargeType, 16);
        _os.write(this.chargeGoodsId, 17);
        if (null != this.detailUrl) {
            _os.write(this.detailUrl, 18);
        }
        if (null != this.homeTypes) {
            _os.write(this.homeTypes, 19);
        }
        if (null != this.tagIds) {
            _os.write(this.tagIds, 20);
        }
        _os.write(this.isPush, 21);
        _os.write(this.isView, 22);
        _os.write(this.viewSecond, 23);
        if (null != this.relateStock) {
            _os.write(this.relateStock, 24);
        }
        _os.write(this.isRecommend, 25);
        if (null != this.recommendTime) {
            _os.write(this.recommendTime, 26);
        }
        if (null != this.funcTags) {
            _os.write(this.funcTags, 27);
        }
        _os.write(this.isVertical, 28);
        _os.write(this.courseNum, 29);
        _os.write(this.courseFlag, 30);
        if (null != this.courseTags) {
            _os.write(this.courseTags, 31);
        }
        if (null != this.extra) {
            _os.write(this.extra, 32);
        }
        _os.write(this.hotIndex, 33);
        if (null != this.tgDetail) {
            _os.write(this.tgDetail, 34);
        }
        _os.resumePrecision();
    }

    /**
     * The caches are created once when the class loads and are shared by all instances and
     * threads; readFrom only passes them in as templates. Element 0 of each int array is already 0
     * by Java default, which is why only the String and Stock caches get a value in the static
     * block.
     */
    static int[] cache_platformIds = new int[1];
    static int[] cache_platformTypes = new int[1];
    static String[] cache_mnlist = new String[1];
    static int[] cache_homeTypes = new int[1];
    static int[] cache_tagIds = new int[1];
    static Stock[] cache_relateStock = new Stock[1];
    static int[] cache_funcTags = new int[1];

    // Prototype elements used by the reader to decode list fields
    static {
        cache_mnlist[0] = "";
        cache_relateStock[0] = new Stock();
    }
}
