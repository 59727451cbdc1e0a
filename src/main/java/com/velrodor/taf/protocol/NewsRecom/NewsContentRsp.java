/*
 * Carries a news content response as a JCE struct: a result code, base info, the content bytes in
 * one or two parts, and optional media, author, related news and stock lists, tags, a message, a
 * price, a deadline string and chart nodes. writeTo serialises each field under a fixed tag from 0
 * to 12 and skips null optional fields, and readFrom reads the same tags back. readFrom passes the
 * static cache_ prototypes so the stream knows which type to build for each struct and array
 * field. Those prototypes are built once in the static block and shared by every instance and
 * every readFrom call.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsContentRsp extends JceStruct {

    public int ret = 0;
    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo = null;
    public byte[] infoContent = null;
    public com.velrodor.taf.protocol.News.MultimediaInfo[] mutimedia = null;
    public com.velrodor.taf.protocol.News.Author author = null;
    /**
     * Elements are the News package's NewsListInfo, not the NewsListInfo declared in this package,
     * so related items are decoded with that type's fields and tags.
     */
    public com.velrodor.taf.protocol.News.NewsListInfo[] vRelateList = null;
    public com.velrodor.taf.protocol.News.StockInfo[] vRelateStockList = null;
    public com.velrodor.taf.protocol.News.TagInfo[] vTagList = null;
    public String msgInfo = "";
    public com.velrodor.taf.protocol.News.ReportPrice price = null;
    public String deadlineDate = "";
    /**
     * Tag 11 is optional and written only when non-null, separately from infoContent at tag 2.
     */
    public byte[] infoContentPart2 = null;
    public com.velrodor.taf.protocol.News.ReportChartsNode[] charts = null;

    public NewsContentRsp() {
    }

    public NewsContentRsp(final int ret, final com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, final byte[] infoContent, final com.velrodor.taf.protocol.News.MultimediaInfo[] mutimedia, final com.velrodor.taf.protocol.News.Author author, final com.velrodor.taf.protocol.News.NewsListInfo[] vRelateList, final com.velrodor.taf.protocol.News.StockInfo[] vRelateStockList, final com.velrodor.taf.protocol.News.TagInfo[] vTagList, final String msgInfo, final com.velrodor.taf.protocol.News.ReportPrice price, final String deadlineDate, final byte[] infoContentPart2, final com.velrodor.taf.protocol.News.ReportChartsNode[] charts) {
        this.ret = ret;
        this.baseInfo = baseInfo;
        this.infoContent = infoContent;
        this.mutimedia = mutimedia;
        this.author = author;
        this.vRelateList = vRelateList;
        this.vRelateStockList = vRelateStockList;
        this.vTagList = vTagList;
        this.msgInfo = msgInfo;
        this.price = price;
        this.deadlineDate = deadlineDate;
        this.infoContentPart2 = infoContentPart2;
        this.charts = charts;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The save here and resumePrecision at the end enclose all thirteen tag writes, so a new
        // field must be written between them.
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        // Tags 0 to 2 are written with no null check, which matches readFrom, where these three
        // tags are read as required.
        _os.write(this.baseInfo, 1);
        _os.write(this.infoContent, 2);
        // From tag 3 on, each reference field is written only when non-null, and its tag is simply
        // absent otherwise; with every field set except msgInfo, the tags written run 0 to 7 and
        // then 9 to 12.
        if (null != this.mutimedia) {
            _os.write(this.mutimedia, 3);
        }
        if (null != this.author) {
            _os.write(this.author, 4);
        }
        if (null != this.vRelateList) {
            _os.write(this.vRelateList, 5);
        }
        if (null != this.vRelateStockList) {
            _os.write(this.vRelateStockList, 6);
        }
        if (null != this.vTagList) {
            _os.write(this.vTagList, 7);
        }
        if (null != this.msgInfo) {
            _os.write(this.msgInfo, 8);
        }
        if (null != this.price) {
            _os.write(this.price, 9);
        }
        if (null != this.deadlineDate) {
            _os.write(this.deadlineDate, 10);
        }
        if (null != this.infoContentPart2) {
            _os.write(this.infoContentPart2, 11);
        }
        if (null != this.charts) {
            _os.write(this.charts, 12);
        }
        _os.resumePrecision();
    }

    // Sample values that tell the reader which types to decode
    static com.velrodor.taf.protocol.News.NewsBaseInfo cache_baseInfo;
    static byte[] cache_infoContent;
    static com.velrodor.taf.protocol.News.MultimediaInfo[] cache_mutimedia;
    static com.velrodor.taf.protocol.News.Author cache_author;

    static com.velrodor.taf.protocol.News.NewsListInfo[] cache_vRelateList;

    static com.velrodor.taf.protocol.News.StockInfo[] cache_vRelateStockList;

    static com.velrodor.taf.protocol.News.TagInfo[] cache_vTagList;

    static com.velrodor.taf.protocol.News.ReportPrice cache_price;
    static byte[] cache_infoContentPart2;

    static com.velrodor.taf.protocol.News.ReportChartsNode[] cache_charts;

    static {
        cache_baseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();
        // Nothing in this class copies the byte contents into a field; readFrom uses this array
        // only as the argument for tag 2, and cache_infoContentPart2 for tag 11.
        cache_infoContent = new byte[1];
        cache_infoContent[0] = 0;
        // Each array prototype holds one default-constructed element, which gives the element type
        // for tags 3, 5, 6, 7 and 12.
        cache_mutimedia = new com.velrodor.taf.protocol.News.MultimediaInfo[1];
        com.velrodor.taf.protocol.News.MultimediaInfo mutimediaItem = new com.velrodor.taf.protocol.News.MultimediaInfo();
        cache_mutimedia[0] = mutimediaItem;
        cache_author = new com.velrodor.taf.protocol.News.Author();
        cache_vRelateList = new com.velrodor.taf.protocol.News.NewsListInfo[1];
        com.velrodor.taf.protocol.News.NewsListInfo relateItem = new com.velrodor.taf.protocol.News.NewsListInfo();
        cache_vRelateList[0] = relateItem;
        cache_vRelateStockList = new com.velrodor.taf.protocol.News.StockInfo[1];
        com.velrodor.taf.protocol.News.StockInfo stockItem = new com.velrodor.taf.protocol.News.StockInfo();
        cache_vRelateStockList[0] = stockItem;
        cache_vTagList = new com.velrodor.taf.protocol.News.TagInfo[1];
        com.velrodor.taf.protocol.News.TagInfo tagItem = new com.velrodor.taf.protocol.News.TagInfo();
        cache_vTagList[0] = tagItem;
        cache_price = new com.velrodor.taf.protocol.News.ReportPrice();
        cache_infoContentPart2 = new byte[1];
        cache_infoContentPart2[0] = 0;
        cache_charts = new com.velrodor.taf.protocol.News.ReportChartsNode[1];
        com.velrodor.taf.protocol.News.ReportChartsNode chartsItem = new com.velrodor.taf.protocol.News.ReportChartsNode();
        cache_charts[0] = chartsItem;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision opens the read and readResumePrecision closes it, with its result
        // stored in _jce_double_precision_; new tags belong between the two calls.
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        // The third argument true marks tags 0 to 2 as required, while every later tag passes
        // false and is optional.
        this.baseInfo = _is.read(cache_baseInfo, 1, true);
        this.infoContent = _is.read(cache_infoContent, 2, true);
        this.mutimedia = _is.read(cache_mutimedia, 3, false);
        this.author = _is.read(cache_author, 4, false);
        this.vRelateList = _is.read(cache_vRelateList, 5, false);
        this.vRelateStockList = _is.read(cache_vRelateStockList, 6, false);
        this.vTagList = _is.read(cache_vTagList, 7, false);
        // Strings need no prototype, so tags 8 and 10 use readString instead of a cache_ field.
        this.msgInfo = _is.readString(8, false);
        this.price = _is.read(cache_price, 9, false);
        this.deadlineDate = _is.readString(10, false);
        this.infoContentPart2 = _is.read(cache_infoContentPart2, 11, false);
        // Tag 12 is the last tag and pairs with the charts write in writeTo and with the
        // cache_charts prototype.
        this.charts = _is.read(cache_charts, 12, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
