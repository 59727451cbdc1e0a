/*
 * Holds one feed entry of 25 fields and converts it to and from the tagged stream format of
 * JceStruct. readFrom pulls each field by its numeric tag, 0 to 24, and writeTo emits the same
 * fields under the same tags in the same order. The two methods must keep identical tag-to-field
 * pairs, or a round trip puts values into the wrong fields. Both wrap their work in the stream's
 * precision save and resume calls, and the value captured on read is kept in
 * _jce_double_precision_ for the next write. The static cache arrays are shared by every instance
 * and handed to read in place of the img and relateStock fields.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FeedsInfo extends JceStruct {
    /**
     * String fields start as empty strings, so a freshly built object writes all of them; only a
     * null assigned later makes writeTo skip that tag.
     */
    public String index = "";
    public String author = "";
    /** 资讯类型 */
    public int type = 0;
    /** 资讯ID */
    public String id = "";
    /** 子分类类型 */
    public int subType = 0;
    /** 子分类ID */
    public String subId = "";
    /** 标题 */
    public String title = "";
    /** 摘要 */
    public String summary = "";
    /**
     * Starts as null, as relateStock does, so a default object writes neither tag 8 nor tag 20.
     */
    public String[] img = null;
    public String extra = "";
    /** 状态 */
    public int status = 0;
    /** 更新时间 */
    public long updateTime = 0L;
    /** 推荐时间 */
    public long recommendTime = 0L;
    /** 价格 */
    public double cost = 0.0;
    public String marketing = "";
    public String tagType = "";
    public String criterionProductId = "";
    public String exKey = "";
    /** 购买的状态 */
    public int buyStatus = 0;
    /** 收费类型 */
    public int costType = 1;
    /** 关联股票 */
    public Stock[] relateStock = null;
    /** 文章内容 */
    public String content = "";
    public String serviceType = "";
    /** 详情页地址 */
    public String detailUrl = "";
    /** 权益类型 */
    public String rightType = "";

    public FeedsInfo() {
    }

    /**
     * Stores every argument as given, nulls included, so the caller's arrays are shared by
     * reference with this object, and a null string here drops that tag from writeTo.
     */
    public FeedsInfo(String index, String author, int type, String id, int subType, String subId, String title, String summary, String[] img, String extra, int status, long updateTime, long recommendTime, double cost, String marketing, String tagType, String criterionProductId, String exKey, int buyStatus, int costType, Stock[] relateStock, String content, String serviceType, String detailUrl, String rightType) {
        this.index = index;
        this.author = author;
        this.type = type;
        this.id = id;
        this.subType = subType;
        this.subId = subId;
        this.title = title;
        this.summary = summary;
        this.img = img;
        this.extra = extra;
        this.status = status;
        this.updateTime = updateTime;
        this.recommendTime = recommendTime;
        this.cost = cost;
        this.marketing = marketing;
        this.tagType = tagType;
        this.criterionProductId = criterionProductId;
        this.exKey = exKey;
        this.buyStatus = buyStatus;
        this.costType = costType;
        this.relateStock = relateStock;
        this.content = content;
        this.serviceType = serviceType;
        this.detailUrl = detailUrl;
        this.rightType = rightType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Saves and resets the stream's precision state before any field is read; the
        // readResumePrecision call after the last tag must balance it.
        _is.saveResetPrecision();
        this.index = _is.readString(0, false);
        this.author = _is.readString(1, false);
        // Primitive fields pass their current value into read, while string fields go through
        // readString; every tag uses the same false final argument.
        this.type = _is.read(this.type, 2, false);
        this.id = _is.readString(3, false);
        this.subType = _is.read(this.subType, 4, false);
        this.subId = _is.readString(5, false);
        this.title = _is.readString(6, false);
        this.summary = _is.readString(7, false);
        // cache_img is handed to read in place of the field, and the result of the read, not the
        // template, is what gets stored.
        this.img = _is.read(cache_img, 8, false);
        this.extra = _is.readString(9, false);
        this.status = _is.read(this.status, 10, false);
        this.updateTime = _is.read(this.updateTime, 11, false);
        this.recommendTime = _is.read(this.recommendTime, 12, false);
        this.cost = _is.read(this.cost, 13, false);
        this.marketing = _is.readString(14, false);
        this.tagType = _is.readString(15, false);
        this.criterionProductId = _is.readString(16, false);
        this.exKey = _is.readString(17, false);
        this.buyStatus = _is.read(this.buyStatus, 18, false);
        this.costType = _is.read(this.costType, 19, false);
        this.relateStock = _is.read(cache_relateStock, 20, false);
        this.content = _is.readString(21, false);
        this.serviceType = _is.readString(22, false);
        this.detailUrl = _is.readString(23, false);
        this.rightType = _is.readString(24, false);
        // Keeps the precision state returned by the stream so that a later writeTo can apply it
        // again.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Applies the precision kept by readFrom before any field is emitted; the resumePrecision
        // call at the end must follow it.
        _os.savePrecision(this._jce_double_precision_);
        // Each reference field is written only when non-null, so its tag is missing from the
        // output; the primitives at tags 2, 4, 10 to 13, 18 and 19 are always written.
        if (this.index != null) {
            _os.write(this.index, 0);
        }
        if (this.author != null) {
            _os.write(this.author, 1);
        }
        _os.write(this.type, 2);
        if (this.id != null) {
            _os.write(this.id, 3);
        }
        _os.write(this.subType, 4);
        if (this.subId != null) {
            _os.write(this.subId, 5);
        }
        if (this.title != null) {
            _os.write(this.title, 6);
        }
        if (this.summary != null) {
            _os.write(this.summary, 7);
        }
        if (this.img != null) {
            _os.write(this.img, 8);
        }
        if (this.extra != null) {
            _os.write(this.extra, 9);
        }
        _os.write(this.status, 10);
        _os.write(this.updateTime, 11);
        _os.write(this.recommendTime, 12);
        _os.write(this.cost, 13);
        if (this.marketing != null) {
            _os.write(this.marketing, 14);
        }
        if (this.tagType != null) {
            _os.write(this.tagType, 15);
        }
        if (this.criterionProductId != null) {
            _os.write(this.criterionProductId, 16);
        }
        if (this.exKey != null) {
            _os.write(this.exKey, 17);
        }
        _os.write(this.buyStatus, 18);
        _os.write(this.costType, 19);
        if (this.relateStock != null) {
            _os.write(this.relateStock, 20);
        }
        if (this.content != null) {
            _os.write(this.content, 21);
        }
        if (this.serviceType != null) {
            _os.write(this.serviceType, 22);
        }
        if (this.detailUrl != null) {
            _os.write(this.detailUrl, 23);
        }
        if (this.rightType != null) {
            _os.write(this.rightType, 24);
        }
        _os.resumePrecision();
    }

    /**
     * One-element template holding an empty string, built once at class load, shared by all
     * instances and not changed by this class; it is only passed to read for tag 8.
     */
    static String[] cache_img;
    static {
        cache_img = new String[1];
        cache_img[0] = "";
    }

    /**
     * Template for tag 20 holding one default Stock, built once and shared in the same way as
     * cache_img.
     */
    static Stock[] cache_relateStock;
    static {
        cache_relateStock = new Stock[1];
        cache_relateStock[0] = new Stock();
    }
}
