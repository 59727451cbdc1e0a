/*
 * Describes one news list entry as a JCE struct: base info, related stocks and tags, media info, a
 * price, a content flag, a string attribute map, a stock pool, assembly data and a pay type.
 * writeTo emits tags 0 to 9 in order, always writing baseInfo, hasContent and newsPayType and
 * skipping any other field that is null. readFrom reads the same tags and treats only tag 0 as
 * required. Static cache_ prototypes are built once in the static block, shared by all instances,
 * and passed to readFrom to give the decoded type of each struct, array and map field.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsListInfo extends JceStruct {

    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo = null;
    public com.velrodor.taf.protocol.News.StockInfo[] vStockList = null;
    public com.velrodor.taf.protocol.News.TagInfo[] vTag = null;
    public com.velrodor.taf.protocol.News.MultimediaInfo mutilmediaInfo = null;
    public com.velrodor.taf.protocol.News.ReportPrice price = null;
    /**
     * Defaults to true; as a primitive it is written under tag 5 on every writeTo, and readFrom
     * passes this value to read as the starting value for tag 5.
     */
    public boolean hasContent = true;
    public Map<String, String> attr = null;
    public NewsSIndexDataNew[] stockPool = null;
    public NewsRecomAssemblyData newsRecomAssemblyData = null;
    /**
     * Tag 9 is the last tag and, like hasContent, is written unconditionally.
     */
    public int newsPayType = 0;

    public NewsListInfo() {
    }

    public NewsListInfo(final com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, final com.velrodor.taf.protocol.News.StockInfo[] vStockList, final com.velrodor.taf.protocol.News.TagInfo[] vTag, final com.velrodor.taf.protocol.News.MultimediaInfo mutilmediaInfo, final com.velrodor.taf.protocol.News.ReportPrice price, final boolean hasContent, final Map<String, String> attr, final NewsSIndexDataNew[] stockPool, final NewsRecomAssemblyData newsRecomAssemblyData, final int newsPayType) {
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
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // baseInfo is written without a null check, which matches the required read of tag 0 in
        // readFrom.
        _os.write(this.baseInfo, 0);
        if (null != this.vStockList) {
            _os.write(this.vStockList, 1);
        }
        if (null != this.vTag) {
            _os.write(this.vTag, 2);
        }
        if (null != this.mutilmediaInfo) {
            _os.write(this.mutilmediaInfo, 3);
        }
        if (null != this.price) {
            _os.write(this.price, 4);
        }
        // Primitives are never null, so tags 5 and 9 appear in every serialised entry even when
        // the fields around them are skipped; with only baseInfo set, the tags written are 0, 5
        // and 9.
        _os.write(this.hasContent, 5);
        if (null != this.attr) {
            _os.write(this.attr, 6);
        }
        if (null != this.stockPool) {
            _os.write(this.stockPool, 7);
        }
        if (null != this.newsRecomAssemblyData) {
            _os.write(this.newsRecomAssemblyData, 8);
        }
        _os.write(this.newsPayType, 9);
        _os.resumePrecision();
    }

    // Sample values that tell the reader which types to decode
    static com.velrodor.taf.protocol.News.NewsBaseInfo cache_baseInfo;

    static com.velrodor.taf.protocol.News.StockInfo[] cache_vStockList;

    static com.velrodor.taf.protocol.News.TagInfo[] cache_vTag;

    static com.velrodor.taf.protocol.News.MultimediaInfo cache_mutilmediaInfo;
    static com.velrodor.taf.protocol.News.ReportPrice cache_price;
    static Map<String, String> cache_attr;
    static NewsSIndexDataNew[] cache_stockPool;
    static NewsRecomAssemblyData cache_newsRecomAssemblyData;

    static {
        cache_baseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();
        cache_vStockList = new com.velrodor.taf.protocol.News.StockInfo[1];
        com.velrodor.taf.protocol.News.StockInfo stockItem = new com.velrodor.taf.protocol.News.StockInfo();
        cache_vStockList[0] = stockItem;
        cache_vTag = new com.velrodor.taf.protocol.News.TagInfo[1];
        com.velrodor.taf.protocol.News.TagInfo tagItem = new com.velrodor.taf.protocol.News.TagInfo();
        cache_vTag[0] = tagItem;
        cache_mutilmediaInfo = new com.velrodor.taf.protocol.News.MultimediaInfo();
        cache_price = new com.velrodor.taf.protocol.News.ReportPrice();
        // The map prototype holds one String to String entry, which gives readFrom the key and
        // value types for tag 6.
        cache_attr = new HashMap<String, String>();
        cache_attr.put("", "");
        // The single NewsSIndexDataNew element gives readFrom the element type of tag 7, as the
        // other one-element arrays do for their tags.
        cache_stockPool = new NewsSIndexDataNew[1];
        NewsSIndexDataNew poolItem = new NewsSIndexDataNew();
        cache_stockPool[0] = poolItem;
        cache_newsRecomAssemblyData = new NewsRecomAssemblyData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Only tag 0 passes true and is required; tags 1 to 9 pass false.
        this.baseInfo = _is.read(cache_baseInfo, 0, true);
        this.vStockList = _is.read(cache_vStockList, 1, false);
        this.vTag = _is.read(cache_vTag, 2, false);
        this.mutilmediaInfo = _is.read(cache_mutilmediaInfo, 3, false);
        this.price = _is.read(cache_price, 4, false);
        // The current field value is passed in, so a freshly constructed entry supplies true for
        // tag 5 and 0 for tag 9 as starting values.
        this.hasContent = _is.read(this.hasContent, 5, false);
        this.attr = _is.read(cache_attr, 6, false);
        this.stockPool = _is.read(cache_stockPool, 7, false);
        this.newsRecomAssemblyData = _is.read(cache_newsRecomAssemblyData, 8, false);
        this.newsPayType = _is.read(this.newsPayType, 9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
