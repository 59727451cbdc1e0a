/*
 * Holds the full base record of one news item and encodes it as 22 tagged fields, tags 0 to 21 in
 * declaration order. readFrom requires tags 0 to 4 and treats the rest as optional. writeTo writes
 * every numeric field and the first three strings unconditionally, and skips the other strings and
 * the image array when they are null. It is a different class from the News-package NewsBaseInfo
 * that NewsBannerInfo embeds.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class NewsBaseInfo extends com.velrodor.taf.wup.jce.JceStruct {

    static java.lang.String[] cache_imageUrl;

    public String newsId = "";
    public String title = "";
    public String source = "";
    public long timestamp = 0L;
    public int listType = 0;
    public String summary = "";
    public String toUrl = "";
    /**
     * Defaults to 1; since readFrom passes the current value as the fallback for optional tag 7, a
     * fresh object decoded without that tag reports 1, not 0.
     */
    public int status = 1;
    public int contentLength = 0;
    public int stationId = 0;
    /**
     * Null until it is set or decoded; writeTo omits tag 10 while it is null.
     */
    public java.lang.String[] imageUrl = null;
    public int newsType = 0;
    public int categoryId = 0;
    public long updateTime = 0L;
    public String originId = "";
    public String author = "";
    public int sourceStatus = 0;
    public String questioner = "";
    public String avatar = "";
    public long crawlTime = 0L;
    public String introduction = "";
    public int page = 0;

    public NewsBaseInfo() {
    }

    public NewsBaseInfo(String newsId, String title, String source, long timestamp, int listType, String summary, String toUrl, int status, int contentLength, int stationId, java.lang.String[] imageUrl, int newsType, int categoryId, long updateTime, String originId, String author, int sourceStatus, String questioner, String avatar, long crawlTime, String introduction, int page) {
        this.newsId = newsId;
        this.title = title;
        this.source = source;
        this.timestamp = timestamp;
        this.listType = listType;
        this.summary = summary;
        this.toUrl = toUrl;
        this.status = status;
        this.contentLength = contentLength;
        this.stationId = stationId;
        this.imageUrl = imageUrl;
        this.newsType = newsType;
        this.categoryId = categoryId;
        this.updateTime = updateTime;
        this.originId = originId;
        this.author = author;
        this.sourceStatus = sourceStatus;
        this.questioner = questioner;
        this.avatar = avatar;
        this.crawlTime = crawlTime;
        this.introduction = introduction;
        this.page = page;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        // Saves precision before the first field; resumePrecision after tag 21 must stay last so
        // the saved setting is restored for whatever the stream writes next.
        _os.savePrecision(_jce_double_precision_);
        
        _os.write(this.newsId, 0);
        
        _os.write(this.title, 1);
        
        _os.write(this.source, 2);
        
        _os.write(this.timestamp, 3);
        
        _os.write(this.listType, 4);
        
        if (null != this.summary) {
            _os.write(this.summary, 5);
        }
        
        if (null != this.toUrl) {
            _os.write(this.toUrl, 6);
        }
        
        _os.write(this.status, 7);
        
        _os.write(this.contentLength, 8);
        
        _os.write(this.stationId, 9);
        
        if (null != this.imageUrl) {
            _os.write(this.imageUrl, 10);
        }
        
        _os.write(this.newsType, 11);
        
        _os.write(this.categoryId, 12);
        
        _os.write(this.updateTime, 13);
        
        if (null != this.originId) {
            _os.write(this.originId, 14);
        }
        
        if (null != this.author) {
            _os.write(this.author, 15);
        }
        
        _os.write(this.sourceStatus, 16);
        
        if (null != this.questioner) {
            _os.write(this.questioner, 17);
        }
        
        if (null != this.avatar) {
            _os.write(this.avatar, 18);
        }
        
        _os.write(this.crawlTime, 19);
        
        if (null != this.introduction) {
            _os.write(this.introduction, 20);
        }
        
        _os.write(this.page, 21);
        _os.resumePrecision();
        
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        
        // Tags 0 to 4 are required, so a stream lacking any of them is rejected rather than
        // yielding defaults.
        newsId = _is.readString(0, true);
        title = _is.readString(1, true);
        source = _is.readString(2, true);
        timestamp = _is.read(timestamp, 3, true);
        listType = _is.read(listType, 4, true);
        summary = _is.readString(5, false);
        toUrl = _is.readString(6, false);
        status = _is.read(status, 7, false);
        contentLength = _is.read(contentLength, 8, false);
        stationId = _is.read(stationId, 9, false);
        // Decoded against the one-element sample array, which supplies the element type.
        imageUrl = _is.read(cache_imageUrl, 10, false);
        newsType = _is.read(newsType, 11, false);
        categoryId = _is.read(categoryId, 12, false);
        updateTime = _is.read(updateTime, 13, false);
        originId = _is.readString(14, false);
        author = _is.readString(15, false);
        sourceStatus = _is.read(sourceStatus, 16, false);
        questioner = _is.readString(17, false);
        avatar = _is.readString(18, false);
        // crawlTime, like timestamp and updateTime, is a long read with a long fallback; the tag
        // numbers here must match writeTo's exactly, or values land in the wrong fields.
        crawlTime = _is.read(crawlTime, 19, false);
        introduction = _is.readString(20, false);
        page = _is.read(page, 21, false);

        // Stores the precision read for this struct into the inherited field, closing the
        // saveResetPrecision at the top.
        _jce_double_precision_ = _is.readResumePrecision();
        
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    static {
        // Built once for all instances and shared as the type sample for tag 10.
        cache_imageUrl = new java.lang.String[1];
        cache_imageUrl[0] = new String();
    }
}
