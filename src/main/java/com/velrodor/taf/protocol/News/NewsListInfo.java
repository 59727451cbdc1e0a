/*
 * Describes one entry of a news list: base info, related stocks, tags, media, price, attributes,
 * stock pool, recommendation data, pay type and tags grouped by type. writeTo and readFrom walk
 * tags 0 to 10 in the same ascending order. baseInfo at tag 0 is the only field readFrom requires.
 * The static cache_ objects act as shared type samples for every struct, array and map field.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.protocol.NewsRecom.NewsRecomAssemblyData;
import com.velrodor.taf.protocol.NewsRecom.NewsSIndexDataNew;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表每项信息
 */
public final class NewsListInfo extends JceStruct {

    /**
     * cache_baseInfo is built at its declaration and the rest in the static block. All are created
     * once for the class and shared.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static StockInfo[] cache_vStockList;
    static TagInfo[] cache_vTag;
    static MultimediaInfo cache_mutilmediaInfo;
    static ReportPrice cache_price;
    static Map<String, String> cache_attr;
    static NewsSIndexDataNew[] cache_stockPool;
    static NewsRecomAssemblyData cache_newsRecomAssemblyData;
    static Map<Integer, TagInfo[]> cache_tagType2vTagDetail;

    static {
        cache_vStockList = new StockInfo[1];
        cache_vStockList[0] = new StockInfo();
        cache_vTag = new TagInfo[1];
        cache_vTag[0] = new TagInfo();
        cache_mutilmediaInfo = new MultimediaInfo();
        cache_price = new ReportPrice();
        cache_attr = new HashMap<String, String>();
        // The attribute map sample holds a single empty-string key and value.
        cache_attr.put("", "");
        cache_stockPool = new NewsSIndexDataNew[1];
        cache_stockPool[0] = new NewsSIndexDataNew();
        cache_newsRecomAssemblyData = new NewsRecomAssemblyData();
        cache_tagType2vTagDetail = new HashMap<Integer, TagInfo[]>();
        // For the map of tag arrays, the sample is key 0 mapped to a one-element TagInfo array,
        // which gives both the key type and the nested element type.
        TagInfo[] my = new TagInfo[1];
        my[0] = new TagInfo();
        cache_tagType2vTagDetail.put(0, my);
    }

    public NewsListInfo() {

    }

    /**
     * Keeps the references passed in. hasContent and newsPayType are primitives, so writeTo always
     * writes them whatever value is passed.
     */
    public NewsListInfo(NewsBaseInfo baseInfo, StockInfo[] vStockList, TagInfo[] vTag, MultimediaInfo mutilmediaInfo, ReportPrice price, boolean hasContent, Map<String, String> attr, NewsSIndexDataNew[] stockPool, NewsRecomAssemblyData newsRecomAssemblyData, int newsPayType, Map<Integer, TagInfo[]> tagType2vTagDetail) {
        this.baseInfo = baseInfo;
        this.vStockList = vStockList;
        this.vTag = vTag;
        this.mutilmediaInfo = mutilmediaInfo;
        this.price = price;
        this.hasContent = hasContent;
        this.attr = attr;
        this.stockPool = stockPool;
        this.newsRecomAssemblyData = newsRecomAssemblyData;
        this.newsPayType = newsPayType;
        this.tagType2vTagDetail = tagType2vTagDetail;
    }

    /**
     * 新闻基本信息
     */
    public NewsBaseInfo baseInfo = null;

    /**
     * 新闻相关股票列表
     */
    public StockInfo[] vStockList = null;

    /**
     * 标签列表
     */
    public TagInfo[] vTag = null;

    /**
     * 多媒体信息
     */
    public MultimediaInfo mutilmediaInfo = null;

    /**
     * 研报价格
     */
    public ReportPrice price = null;

    /**
     * 有无附件
     */
    public boolean hasContent = true;

    /**
     * extend
     */
    public Map<String, String> attr = null;

    /**
     * 股票池信息
     */
    public NewsSIndexDataNew[] stockPool = null;

    /**
     * Tag 8. Its type, like the stock pool's element type, comes from the NewsRecom package. It is
     * null by default and then omitted by writeTo.
     */
    public NewsRecomAssemblyData newsRecomAssemblyData = null;

    /**
     * 权益属性
     */
    public int newsPayType = 0;

    /**
     * 按标签类型分组的标签详细内容
     */
    public Map<Integer, TagInfo[]> tagType2vTagDetail = null;

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(JceStruct._jce_double_precision_);
        _os.write(baseInfo, 0);

        if (null != vStockList) {
            _os.write(vStockList, 1);
        }

        if (null != vTag) {
            _os.write(vTag, 2);
        }

        if (null != mutilmediaInfo) {
            _os.write(mutilmediaInfo, 3);
        }

        if (null != price) {
            _os.write(price, 4);
        }

        // hasContent defaults to true and is written unconditionally at tag 5. On read, its
        // current value is what readFrom passes for the optional tag.
        _os.write(hasContent, 5);

        if (null != attr) {
            _os.write(attr, 6);
        }

        if (null != stockPool) {
            _os.write(stockPool, 7);
        }

        if (null != newsRecomAssemblyData) {
            _os.write(newsRecomAssemblyData, 8);
        }

        // newsPayType at tag 9 is also always written, and is 0 unless set.
        _os.write(newsPayType, 9);

        if (null != tagType2vTagDetail) {
            _os.write(tagType2vTagDetail, 10);
        }

        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tag 0 is read as required and every later tag as optional, so an encoded entry that
        // holds only baseInfo is accepted.
        this.baseInfo = _is.read(cache_baseInfo, 0, true);
        this.vStockList = _is.read(cache_vStockList, 1, false);
        this.vTag = _is.read(cache_vTag, 2, false);
        this.mutilmediaInfo = _is.read(cache_mutilmediaInfo, 3, false);
        this.price = _is.read(cache_price, 4, false);
        this.hasContent = _is.read(this.hasContent, 5, false);
        this.attr = _is.read(cache_attr, 6, false);
        this.stockPool = _is.read(cache_stockPool, 7, false);
        this.newsRecomAssemblyData = _is.read(cache_newsRecomAssemblyData, 8, false);
        this.newsPayType = _is.read(this.newsPayType, 9, false);
        this.tagType2vTagDetail = _is.read(cache_tagType2vTagDetail, 10, false);
        // Stores the precision from the stream into the static field shared with writeTo.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
