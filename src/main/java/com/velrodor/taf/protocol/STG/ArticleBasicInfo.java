/*
 * Article record of 27 fields serialized under tags 0 to 26 in declaration order, including a
 * nested VideoInfo, an image string array and an array of related Stock records. writeTo always
 * writes the int and double fields and skips every reference field that is null, so its tag is
 * absent from the output. readFrom passes false for every tag and fills the three non-scalar
 * fields through static caches shared by all instances.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ArticleBasicInfo extends JceStruct {

    /**
     * There is one prototype per non-scalar type. Because the fields are static, every instance
     * and every readFrom call hands read the same objects.
     */
    static VideoInfo cache_videoInfo = new VideoInfo();
    static String[] cache_img = new String[1];
    static Stock[] cache_relateStock = new Stock[1];

    static {
        // Each cache array gets one filled element, an empty string and a new Stock, so read is
        // never handed an empty array or a null element.
        cache_img[0] = "";
	cache_relateStock[0] = new Stock();
    }

    public int id = 0;
    public String tgId = "";
    public String title = "";
    public String content = "";
    public String summary = "";
    public int type = 0;
    public double cost = 0.0;
    public String createTime = "";
    public String updateTime = "";
    public String publishTime = "";
    public int status = 0;
    public String tagType = "";
    public int riskLevel = 0;
    public String description = "";
    public String extra = "";
    public String marketingWord = "";
    public String audioMessage = "";
    public String adContent = "";
    public VideoInfo videoInfo = null;
    public String[] img = null;
    public String extraInfo = "";
    public String tgUpName = "";
    public int isPush = 0;
    public String cronTime = "";
    public Stock[] relateStock = null;
    public String coverImg = "";
    public String adContentForIOS = "";

    public ArticleBasicInfo() {

    }

    /**
     * Stores every argument as given, including null. For reference fields, writeTo then omits
     * that tag.
     */
    public ArticleBasicInfo(int id, String tgId, String title, String content, String summary, int type, double cost, String createTime, String updateTime, String publishTime, int status, String tagType, int riskLevel, String description, String extra, String marketingWord, String audioMessage, String adContent, VideoInfo videoInfo, String[] img, String extraInfo, String tgUpName, int isPush, String cronTime, Stock[] relateStock, String coverImg, String adContentForIOS) {
        this.id = id;
        this.tgId = tgId;
        this.title = title;
        this.content = content;
        this.summary = summary;
        this.type = type;
        this.cost = cost;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.publishTime = publishTime;
        this.status = status;
        this.tagType = tagType;
        this.riskLevel = riskLevel;
        this.description = description;
        this.extra = extra;
        this.marketingWord = marketingWord;
        this.audioMessage = audioMessage;
        this.adContent = adContent;
        this.videoInfo = videoInfo;
        this.img = img;
        this.extraInfo = extraInfo;
        this.tgUpName = tgUpName;
        this.isPush = isPush;
        this.cronTime = cronTime;
	this.relateStock = relateStock;
	this.coverImg = coverImg;
	this.adContentForIOS = adContentForIOS;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every write sits between savePrecision, called with this object's stored value, and
        // resumePrecision. readFrom refreshes that stored value at its end.
        _os.savePrecision(_jce_double_precision_);
        _os.write(id, 0);
        if (null != tgId) {
            _os.write(tgId, 1);
        }
        if (null != title) {
            _os.write(title, 2);
        }
        if (null != content) {
            _os.write(content, 3);
        }
        if (null != summary) {
            _os.write(summary, 4);
        }
        // Int and double fields have no null state, so they are always written, even when zero.
        _os.write(type, 5);
        _os.write(cost, 6);
        if (null != createTime) {
            _os.write(createTime, 7);
        }
        if (null != updateTime) {
            _os.write(updateTime, 8);
        }
        if (null != publishTime) {
            _os.write(publishTime, 9);
        }
        _os.write(status, 10);
        if (null != tagType) {
            _os.write(tagType, 11);
        }
        _os.write(riskLevel, 12);
        if (null != description) {
            _os.write(description, 13);
        }
        if (null != extra) {
            _os.write(extra, 14);
        }
        if (null != marketingWord) {
            _os.write(marketingWord, 15);
        }
        if (null != audioMessage) {
            _os.write(audioMessage, 16);
        }
        if (null != adContent) {
            _os.write(adContent, 17);
        }
        // The nested struct and the arrays under tags 18, 19 and 24 are written only when set.
        // videoInfo, img and relateStock all default to null, so a new instance omits them.
        if (null != videoInfo) {
            _os.write(videoInfo, 18);
        }
        if (null != img) {
            _os.write(img, 19);
        }
        if (null != extraInfo) {
            _os.write(extraInfo, 20);
        }
        if (null != tgUpName) {
            _os.write(tgUpName, 21);
        }
        _os.write(isPush, 22);
        if (null != cronTime) {
            _os.write(cronTime, 23);
        }
	// Tags 24 to 26 continue the numbering after cronTime. A new field needs an unused tag in both
	// writeTo and readFrom; reusing one of these tags would mix two fields.
	if(null != relateStock) {
	    _os.write(relateStock, 24);
	}
	if(null != coverImg) {
	    _os.write(coverImg, 25);
	}
	if(null != adContentForIOS) {
	    _os.write(adContentForIOS, 26);
	}
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		// Primitive reads pass the field's current value as the first argument and keep the
		// returned value. String reads take only the tag.
		id = _is.read(id, 0, false);
		tgId = _is.readString(1, false);
		title = _is.readString(2, false);
		content = _is.readString(3, false);
		summary = _is.readString(4, false);
		type = _is.read(type, 5, false);
		cost = _is.read(cost, 6, false);
		createTime = _is.readString(7, false);
		updateTime = _is.readString(8, false);
		publishTime = _is.readString(9, false);
		status = _is.read(status, 10, false);
		tagType = _is.readString(11, false);
		riskLevel = _is.read(riskLevel, 12, false);
		description = _is.readString(13, false);
		extra = _is.readString(14, false);
		marketingWord = _is.readString(15, false);
		audioMessage = _is.readString(16, false);
		adContent = _is.readString(17, false);
		// For struct and array reads, the static caches take the place of the current value. The
		// returned results replace videoInfo, img and relateStock.
		videoInfo = _is.read(cache_videoInfo, 18, false);
		img = _is.read(cache_img, 19, false);
		extraInfo = _is.readString(20, false);
		tgUpName = _is.readString(21, false);
		isPush = _is.read(isPush, 22, false);
		cronTime = _is.readString(23, false);
		relateStock = _is.read(cache_relateStock, 24, false);
		coverImg = _is.readString(25, false);
		adContentForIOS = _is.readString(26, false);
        // The precision recovered from the stream is stored, so a later writeTo on this object
        // uses it.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
