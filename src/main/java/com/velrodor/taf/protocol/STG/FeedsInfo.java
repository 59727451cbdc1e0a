/*
 * Feed entry of 22 fields serialized under tags 0 to 21 in declaration order. It mixes strings,
 * ints, two longs, a double cost, an image string array and an array of related Stock records.
 * writeTo always writes the numeric fields and skips any reference field that is null. readFrom
 * passes false for every tag and fills the two arrays through shared static caches.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FeedsInfo extends JceStruct {

    /**
     * These one-element prototype arrays are shared by every instance. The static block below
     * fills their single slot at class initialization, before any read can use them.
     */
    static String[] cache_img = new String[1];
    static Stock[] cache_relateStock = new Stock[1];
    public String index = "";
    public String author = "";
    public int type = 0;
    public String id = "";
    public int subType = 0;
    public String subId = "";
    public String title = "";
    public String summary = "";
    public String[] img = null;
    public String extra = "";
    public int status = 0;
    /**
     * updateTime and recommendTime are longs here, written and read as long values under tags 11
     * and 12, while fields with the same names are strings in ArticleBasicInfo.
     */
    public long updateTime = 0L;
    public long recommendTime = 0L;
    public double cost = 0.0;
    public String marketing = "";
    public String tagType = "";
    public String criterionProductId = "";
    public String exKey = "";
    public int buyStatus = 0;
    /**
     * costType starts at 1 instead of 0. A default instance therefore writes 1 under tag 19, and
     * that 1 is the value handed to read.
     */
    public int costType = 1;
    public Stock[] relateStock = null;
    public String content = "";

    static {
        cache_img[0] = "";
	cache_relateStock[0] = new Stock();
    }

    public FeedsInfo() {

    }

    public FeedsInfo(String index, String author, int type, String id, int subType, String subId, String title, String summary, String[] img, String extra, int status, long updateTime, long recommendTime, double cost, String marketing, String tagType, String criterionProductId, String exKey, int buyStatus, int costType, Stock[] relateStock, String content) {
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
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != index) {
            _os.write(index, 0);
        }
        if (null != author) {
            _os.write(author, 1);
        }
        _os.write(type, 2);
        if (null != id) {
            _os.write(id, 3);
        }
        _os.write(subType, 4);
        if (null != subId) {
            _os.write(subId, 5);
        }
        if (null != title) {
            _os.write(title, 6);
        }
        if (null != summary) {
            _os.write(summary, 7);
        }
        // The image array is written under tag 8 only when set. It defaults to null, so a new
        // instance leaves tag 8 out.
        if (null != img) {
            _os.write(img, 8);
        }
        if (null != extra) {
            _os.write(extra, 9);
        }
        // The int, the two longs and the double under tags 10 to 13 are written unconditionally.
        _os.write(status, 10);
        _os.write(updateTime, 11);
        _os.write(recommendTime, 12);
        _os.write(cost, 13);
        if (null != marketing) {
            _os.write(marketing, 14);
        }
        if (null != tagType) {
            _os.write(tagType, 15);
        }
        if (null != criterionProductId) {
            _os.write(criterionProductId, 16);
        }
        if (null != exKey) {
            _os.write(exKey, 17);
        }
        _os.write(buyStatus, 18);
        _os.write(costType, 19);
	// relateStock and content take tags 20 and 21 after costType, and readFrom reads them under
	// the same numbers.
	if(null != relateStock) {
	    _os.write(relateStock, 20);
	}
	if(null != content) {
	    _os.write(content, 21);
	}
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		// Strings are read by tag alone. Numeric reads pass the current value first and keep what
		// read returns.
		index = _is.readString(0, false);
		author = _is.readString(1, false);
		type = _is.read(type, 2, false);
		id = _is.readString(3, false);
		subType = _is.read(subType, 4, false);
		subId = _is.readString(5, false);
		title = _is.readString(6, false);
		summary = _is.readString(7, false);
		// cache_img stands in for the current value here, as cache_relateStock does for tag 20.
		img = _is.read(cache_img, 8, false);
		extra = _is.readString(9, false);
		status = _is.read(status, 10, false);
		updateTime = _is.read(updateTime, 11, false);
		recommendTime = _is.read(recommendTime, 12, false);
		cost = _is.read(cost, 13, false);
		marketing = _is.readString(14, false);
		tagType = _is.readString(15, false);
		criterionProductId = _is.readString(16, false);
		exKey = _is.readString(17, false);
		buyStatus = _is.read(buyStatus, 18, false);
		costType = _is.read(costType, 19, false);
		relateStock = _is.read(cache_relateStock, 20, false);
		content = _is.readString(21, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
