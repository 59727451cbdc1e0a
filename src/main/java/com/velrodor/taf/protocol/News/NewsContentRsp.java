/*
 * Response carrying a news item's full content: result code, base info, raw content bytes and
 * optional extras such as media, author, related news and stocks, tags, price, charts and a
 * tag-type map, serialized under tags 0 to 13. Tags 0 to 2 are required on read and written
 * unconditionally; every later field is optional and omitted from the output when null. Each
 * compound field is decoded with a static prototype prepared in the static block, which must give
 * each array and map template one element so the decoder knows the element type.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsContentRsp extends JceStruct {
    /**
     * The cache_ fields below are static type templates for readFrom, shared across all instances
     * and never stored as response data.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    /**
     * Template byte array; the decoder uses it to read tags 2 and 11 as byte sequences.
     */
    static byte[] cache_infoContent = new byte[1];
    static MultimediaInfo[] cache_mutimedia = new MultimediaInfo[1];
    static Author cache_author = new Author();
    static NewsListInfo[] cache_vRelateList = new NewsListInfo[1];
    static StockInfo[] cache_vRelateStockList = new StockInfo[1];
    static TagInfo[] cache_vTagList = new TagInfo[1];
    static ReportPrice cache_price = new ReportPrice();
    static byte[] cache_infoContentPart2 = new byte[1];
    static ReportChartsNode[] cache_charts = new ReportChartsNode[1];
    /**
     * Map template whose single entry, added in the static block, gives an Integer key and a
     * TagInfo array value.
     */
    static Map<Integer, TagInfo[]> cache_tagType2vTagDetail = new HashMap<>();
    public int ret = 0;
    public NewsBaseInfo baseInfo = null;
    public byte[] infoContent = null;
    public MultimediaInfo[] mutimedia = null;
    public Author author = null;
    public NewsListInfo[] vRelateList = null;
    public StockInfo[] vRelateStockList = null;
    public TagInfo[] vTagList = null;
    public String msgInfo = "";
    public ReportPrice price = null;
    public String deadlineDate = "";
    public byte[] infoContentPart2 = null;
    public ReportChartsNode[] charts = null;
    public Map<Integer, TagInfo[]> tagType2vTagDetail = null;

    public NewsContentRsp() {
    }

    public NewsContentRsp(int ret, NewsBaseInfo baseInfo, byte[] infoContent, MultimediaInfo[] mutimedia, Author author, NewsListInfo[] vRelateList, StockInfo[] vRelateStockList, TagInfo[] vTagList, String msgInfo, ReportPrice price, String deadlineDate, byte[] infoContentPart2, ReportChartsNode[] charts, Map<Integer, TagInfo[]> tagType2vTagDetail) {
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
        this.tagType2vTagDetail = tagType2vTagDetail;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        // baseInfo and infoContent are written with no null check, matching their required status
        // on read.
        _os.write(this.baseInfo, 1);
        _os.write(this.infoContent, 2);
        // From tag 3 on, each field is written only when non-null, so absent extras simply leave
        // gaps in the tag sequence.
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
        if (null != this.tagType2vTagDetail) {
            _os.write(this.tagType2vTagDetail, 13);
        }
        _os.resumePrecision();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        // A stream missing tag 1 or tag 2 cannot be read into this struct, since both are required
        // here.
        this.baseInfo = _is.read(cache_baseInfo, 1, true);
        this.infoContent = _is.read(cache_infoContent, 2, true);
        // Each optional compound read gets its result from the stream, using the matching cache_
        // template only to learn the type.
        this.mutimedia = _is.read(cache_mutimedia, 3, false);
        this.author = _is.read(cache_author, 4, false);
        this.vRelateList = _is.read(cache_vRelateList, 5, false);
        this.vRelateStockList = _is.read(cache_vRelateStockList, 6, false);
        this.vTagList = _is.read(cache_vTagList, 7, false);
        this.msgInfo = _is.readString(8, false);
        this.price = _is.read(cache_price, 9, false);
        this.deadlineDate = _is.readString(10, false);
        this.infoContentPart2 = _is.read(cache_infoContentPart2, 11, false);
        this.charts = _is.read(cache_charts, 12, false);
        // The map read uses a template whose value type is itself an array, so decoding relies on
        // the nested TagInfo element set up in the static block.
        this.tagType2vTagDetail = _is.read(cache_tagType2vTagDetail, 13, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Byte templates get a zero in slot 0 while object templates get a fresh instance, each
        // giving its array a concrete element type.
        cache_infoContent[0] = 0;
        cache_mutimedia[0] = new MultimediaInfo();
        cache_vRelateList[0] = new NewsListInfo();
        cache_vRelateStockList[0] = new StockInfo();
        cache_vTagList[0] = new TagInfo();
        cache_infoContentPart2[0] = 0;
        cache_charts[0] = new ReportChartsNode();
        // The map's value template is a one-element TagInfo array stored under key 0, describing
        // both the key type and the nested array element type.
        TagInfo[] tagInfos = new TagInfo[1];
        tagInfos[0] = new TagInfo();
        cache_tagType2vTagDetail.put(0, tagInfos);
    }
}
