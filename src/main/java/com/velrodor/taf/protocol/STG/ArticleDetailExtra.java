/*
 * Wraps an ArticleBasicInfo and a TgInfo with per-article counters and flags, plus a nested
 * TgDetail, all serialized under tags 0 to 13. writeTo skips the three nested structs and
 * recommendTime when they are null and always writes the ten ints. readFrom passes false for every
 * tag and fills the nested structs through shared static caches.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ArticleDetailExtra extends JceStruct {

    /**
     * Static prototypes shared by all instances are handed to read for tags 0, 1 and 10.
     * Constructing cache_basicInfo also runs ArticleBasicInfo's static initialization.
     */
    static ArticleBasicInfo cache_basicInfo = new ArticleBasicInfo();
    static TgInfo cache_userInfo = new TgInfo();
    static TgDetail cache_tgDetail = new TgDetail();

    public ArticleBasicInfo basicInfo = null;
    public TgInfo userInfo = null;
    public int commentCount = 0;
    public int readCount = 0;
    public int favorites = 0;
    public int saleCount = 0;
    public int rewardCount = 0;
    public int shareCount = 0;
    public int isFavorite = 0;
    public int buyStatus = 0;
    public TgDetail tgDetail = null;
    public int isRecommend = 0;
    public String recommendTime = "";
    public int collectStatus = 0;

    public ArticleDetailExtra() {

    }

    /**
     * Arguments are stored without checks. A null struct or a null recommendTime is later left out
     * of writeTo's output.
     */
    public ArticleDetailExtra(ArticleBasicInfo basicInfo, TgInfo userInfo, int commentCount, int readCount, int favorites, int saleCount, int rewardCount, int shareCount, int isFavorite, int buyStatus, TgDetail tgDetail, int isRecommend, String recommendTime, int collectStatus) {
        this.basicInfo = basicInfo;
        this.userInfo = userInfo;
        this.commentCount = commentCount;
        this.readCount = readCount;
        this.favorites = favorites;
        this.saleCount = saleCount;
        this.rewardCount = rewardCount;
        this.shareCount = shareCount;
        this.isFavorite = isFavorite;
        this.buyStatus = buyStatus;
        this.tgDetail = tgDetail;
        this.isRecommend = isRecommend;
        this.recommendTime = recommendTime;
        this.collectStatus = collectStatus;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != basicInfo) {
            _os.write(basicInfo, 0);
        }
        if (null != userInfo) {
            _os.write(userInfo, 1);
        }
        // The counters and flags under tags 2 to 9 have no null check because they are ints, so a
        // zero is still written.
        _os.write(commentCount, 2);
        _os.write(readCount, 3);
        _os.write(favorites, 4);
        _os.write(saleCount, 5);
        _os.write(rewardCount, 6);
        _os.write(shareCount, 7);
        _os.write(isFavorite, 8);
        _os.write(buyStatus, 9);
        if (null != tgDetail) {
            _os.write(tgDetail, 10);
        }
        _os.write(isRecommend, 11);
        if (null != recommendTime) {
            _os.write(recommendTime, 12);
        }
        // collectStatus takes the last tag, 13, right after recommendTime. Both methods list the
        // tags in the same order and numbering.
        _os.write(collectStatus, 13);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		// Struct reads pass the static cache where int reads pass the field's current value. The
		// returned object replaces the field.
		basicInfo = _is.read(cache_basicInfo, 0, false);
		userInfo = _is.read(cache_userInfo, 1, false);
		commentCount = _is.read(commentCount, 2, false);
		readCount = _is.read(readCount, 3, false);
		favorites = _is.read(favorites, 4, false);
		saleCount = _is.read(saleCount, 5, false);
		rewardCount = _is.read(rewardCount, 6, false);
		shareCount = _is.read(shareCount, 7, false);
		isFavorite = _is.read(isFavorite, 8, false);
		buyStatus = _is.read(buyStatus, 9, false);
		tgDetail = _is.read(cache_tgDetail, 10, false);
		isRecommend = _is.read(isRecommend, 11, false);
		recommendTime = _is.readString(12, false);
		collectStatus = _is.read(collectStatus, 13, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
