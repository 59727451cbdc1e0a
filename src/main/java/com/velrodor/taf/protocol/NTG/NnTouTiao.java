/*
 * Holds one news-list entry and converts it to and from the tagged binary JCE encoding. writeTo
 * emits each field under a fixed numeric tag from 0 to 21 in ascending order, and readFrom reads
 * the same tags in the same order, so peers agree on the tag and not on the field's position in
 * the class. Tags 0 to 4 are always written and are read with the required flag set. The remaining
 * tags are optional: string and array fields are skipped on write when null. The static
 * cache_imageUrl array is shared by every instance as the type template for tag 10.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 头条的新闻列表对象
 */
public final class NnTouTiao extends JceStruct {
  /**
   * One-element array holding an empty string, built in the static block and never written; it is
   * passed to the reader only to show that tag 10 holds a list of strings.
   */
  static String[] cache_imageUrl;

  public String newsId = "";

  public String title = "";

  public String source = "";

  public long timestamp = 0L;

  public int listType = 0;

  public String summary = "";

  public String toUrl = "";

  /**
   * Starts at 1, not 0; since readFrom passes the current value as the fallback for optional tag
   * 7, a new object reading a message without that tag keeps status at 1.
   */
  public int status = 1;

  public int contentLength = 0;

  public int stationId = 0;

  public String[] imageUrl = null;

  public int newsType = 0;

  public int categoryId = 0;

  public long updateTime = 0L;

  public String originId = "";

  public String author = "";

  public int sourceStatus = 0;

  // 提问人
  public String questioner = "";

  // 提问人头像
  public String avatar = "";

  // 爬取时间
  public long crawlTime = 0L;

  // 导语
  public String introduction = "";

  // 页码
  public int page = 0;

  public void writeTo(JceOutputStream _os) {
    _os.savePrecision(_jce_double_precision_);
    // Tags 0 to 2 are written without a null check, so newsId, title and source must be non-null
    // before writeTo is called.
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

  public void display(StringBuilder _os, int _level) {
  }

  /**
   * Each primitive read passes the field's current value as its fallback, so an absent optional
   * tag leaves that field unchanged; tags 0 to 4 use the required flag.
   */
  public void readFrom(JceInputStream _is) {
    _is.saveResetPrecision();
    this.newsId = _is.readString(0, true);
    this.title = _is.readString(1, true);
    this.source = _is.readString(2, true);
    this.timestamp = _is.read(this.timestamp, 3, true);
    this.listType = _is.read(this.listType, 4, true);
    this.summary = _is.readString(5, false);
    this.toUrl = _is.readString(6, false);
    this.status = _is.read(this.status, 7, false);
    this.contentLength = _is.read(this.contentLength, 8, false);
    this.stationId = _is.read(this.stationId, 9, false);
    this.imageUrl = _is.read(cache_imageUrl, 10, false);
    this.newsType = _is.read(this.newsType, 11, false);
    this.categoryId = _is.read(this.categoryId, 12, false);
    this.updateTime = _is.read(this.updateTime, 13, false);
    this.originId = _is.readString(14, false);
    this.author = _is.readString(15, false);
    this.sourceStatus = _is.read(this.sourceStatus, 16, false);
    this.questioner = _is.readString(17, false);
    this.avatar = _is.readString(18, false);
    this.crawlTime = _is.read(this.crawlTime, 19, false);
    this.introduction = _is.readString(20, false);
    this.page = _is.read(this.page, 21, false);
    _jce_double_precision_ = _is.readResumePrecision();
  }

  public NnTouTiao() {
  }

  /**
   * Assigns every argument directly, with no null checks; the array is stored by reference, so
   * later changes to the caller's array show up in imageUrl.
   */
  public NnTouTiao(String newsId, String title, String source, long timestamp, int listType, String summary, String toUrl, int status, int contentLength, int stationId, String[] imageUrl, int newsType, int categoryId, long updateTime, String originId, String author, int sourceStatus, String questioner, String avatar, long crawlTime, String introduction, int page) {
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

  static {
    cache_imageUrl = new String[1];
    cache_imageUrl[0] = "";
  }
}
