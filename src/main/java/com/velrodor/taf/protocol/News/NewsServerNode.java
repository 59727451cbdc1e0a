/*
 * Holds one full news node: the main list info, media, author, related news, stocks, tags, themes,
 * industries, areas, funds, ids, a map of further related lists, file paths and flags. It uses
 * tags 0 to 21, and writeTo and readFrom walk them in the same order. Only newsInfo at tag 0 is
 * required. Every other field is optional and, when it is a reference, skipped when null. The
 * static cache_ values are decoding samples shared by all instances, and NewsSummInfo nests this
 * type.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class NewsServerNode extends JceStruct {
    /**
     * Each cache_ field matches one field below and is passed to is.read so the reader knows the
     * type to decode. They are built once in the static block and shared by every instance.
     */
    static NewsListInfo cache_newsInfo;
    static MultimediaInfo[] cache_mutimedia;
    static Author cache_author;
    static NewsListInfo[] cache_vRelateList;
    static StockInfo[] cache_vRelateStockList;
    static TagInfo[] cache_vTagList;
    static String[] cache_tempTagList;
    static String[] cache_tmpKeyList;
    static StockInfo[] cache_vRelateThemeList;
    static StockInfo[] cache_vRelateIndustryList;
    static StockInfo[] cache_vRelateAreaList;
    static StockInfo[] cache_vRelateFundList;
    static String[] cache_vRelateId;
    static Map<Integer, StockInfo[]> cache_vRelatedOtherList;
    static {
        cache_newsInfo = new NewsListInfo();
        cache_mutimedia = new MultimediaInfo[1];
        cache_mutimedia[0] = new MultimediaInfo();
        cache_author = new Author();
        cache_vRelateList = new NewsListInfo[1];
        cache_vRelateList[0] = new NewsListInfo();
        cache_vRelateStockList = new StockInfo[1];
        cache_vRelateStockList[0] = new StockInfo();
        cache_vTagList = new TagInfo[1];
        cache_vTagList[0] = new TagInfo();
        // String array samples use "" as their element, since the reader only needs a String to
        // learn the element type.
        cache_tempTagList = new String[1];
        cache_tempTagList[0] = "";
        cache_tmpKeyList = new String[1];
        cache_tmpKeyList[0] = "";
        cache_vRelateThemeList = new StockInfo[1];
        cache_vRelateThemeList[0] = new StockInfo();
        cache_vRelateIndustryList = new StockInfo[1];
        cache_vRelateIndustryList[0] = new StockInfo();
        cache_vRelateAreaList = new StockInfo[1];
        cache_vRelateAreaList[0] = new StockInfo();
        cache_vRelateFundList = new StockInfo[1];
        cache_vRelateFundList[0] = new StockInfo();
        cache_vRelateId = new String[1];
        cache_vRelateId[0] = "";
        // The map sample needs one entry, key 0 mapped to a one-element StockInfo array, so that
        // both the Integer key type and the array value type are available when tag 16 is decoded.
        cache_vRelatedOtherList = new HashMap<Integer, StockInfo[]>();
        Integer key = 0;
        StockInfo[] values = new StockInfo[1];
        values[0] = new StockInfo();
        cache_vRelatedOtherList.put(key, values);
    }

    /**
     * newsInfo starts as null, yet writeTo writes it without a check. It must be set before
     * encoding, because tag 0 is also required when reading.
     */
    public NewsListInfo newsInfo = null;
    public MultimediaInfo[] mutimedia = null;
    public Author author = null;
    public NewsListInfo[] vRelateList = null;
    public StockInfo[] vRelateStockList = null;
    public TagInfo[] vTagList = null;
    public int moduleId = 0;
    public String[] tempTagList = null;
    public String[] tmpKeyList = null;
    public String filePath = "";
    /**
     * The two flags have opposite defaults: hasNoContent starts false and hasNoIndexContent starts
     * true. Both are always written, so a default node sends false at tag 10 and true at tag 20.
     */
    public boolean hasNoContent = false;
    public StockInfo[] vRelateThemeList = null;
    public StockInfo[] vRelateIndustryList = null;
    public StockInfo[] vRelateAreaList = null;
    public StockInfo[] vRelateFundList = null;
    public String[] vRelateId = null;
    public Map<Integer, StockInfo[]> vRelatedOtherList = null;
    public String stationId = "";
    public String categoryId = "";
    public String indexFilePath = "";
    public boolean hasNoIndexContent = true;
    public String fullFilePath = "";

    public NewsServerNode() {
    }

    public NewsServerNode(NewsListInfo newsInfo, MultimediaInfo[] mutimedia, Author author, NewsListInfo[] vRelateList, StockInfo[] vRelateStockList, TagInfo[] vTagList, int moduleId, String[] tempTagList, String[] tmpKeyList, String filePath, boolean hasNoContent, StockInfo[] vRelateThemeList, StockInfo[] vRelateIndustryList, StockInfo[] vRelateAreaList, StockInfo[] vRelateFundList, String[] vRelateId, Map<Integer, StockInfo[]> vRelatedOtherList, String stationId, String categoryId, String indexFilePath, boolean hasNoIndexContent, String fullFilePath) {
        this.newsInfo = newsInfo;
        this.mutimedia = mutimedia;
        this.author = author;
        this.vRelateList = vRelateList;
        this.vRelateStockList = vRelateStockList;
        this.vTagList = vTagList;
        this.moduleId = moduleId;
        this.tempTagList = tempTagList;
        this.tmpKeyList = tmpKeyList;
        this.filePath = filePath;
        this.hasNoContent = hasNoContent;
        this.vRelateThemeList = vRelateThemeList;
        this.vRelateIndustryList = vRelateIndustryList;
        this.vRelateAreaList = vRelateAreaList;
        this.vRelateFundList = vRelateFundList;
        this.vRelateId = vRelateId;
        this.vRelatedOtherList = vRelatedOtherList;
        this.stationId = stationId;
        this.categoryId = categoryId;
        this.indexFilePath = indexFilePath;
        this.hasNoIndexContent = hasNoIndexContent;
        this.fullFilePath = fullFilePath;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(newsInfo, 0);
        if (mutimedia != null) {
            os.write(mutimedia, 1);
        }
        if (author != null) {
            os.write(author, 2);
        }
        if (vRelateList != null) {
            os.write(vRelateList, 3);
        }
        if (vRelateStockList != null) {
            os.write(vRelateStockList, 4);
        }
        if (vTagList != null) {
            os.write(vTagList, 5);
        }
        // moduleId is written unconditionally, so tag 6 is present even when it is 0.
        os.write(moduleId, 6);
        if (tempTagList != null) {
            os.write(tempTagList, 7);
        }
        if (tmpKeyList != null) {
            os.write(tmpKeyList, 8);
        }
        if (filePath != null) {
            os.write(filePath, 9);
        }
        os.write(hasNoContent, 10);
        if (vRelateThemeList != null) {
            os.write(vRelateThemeList, 11);
        }
        if (vRelateIndustryList != null) {
            os.write(vRelateIndustryList, 12);
        }
        if (vRelateAreaList != null) {
            os.write(vRelateAreaList, 13);
        }
        if (vRelateFundList != null) {
            os.write(vRelateFundList, 14);
        }
        if (vRelateId != null) {
            os.write(vRelateId, 15);
        }
        // The map is written as a whole under tag 16. A null map is skipped, while an empty map is
        // still written as an empty value.
        if (vRelatedOtherList != null) {
            os.write(vRelatedOtherList, 16);
        }
        if (stationId != null) {
            os.write(stationId, 17);
        }
        if (categoryId != null) {
            os.write(categoryId, 18);
        }
        if (indexFilePath != null) {
            os.write(indexFilePath, 19);
        }
        os.write(hasNoIndexContent, 20);
        if (fullFilePath != null) {
            os.write(fullFilePath, 21);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The true flag makes a stream without tag 0 fail to decode, rather than leaving newsInfo
        // null.
        newsInfo = is.read(cache_newsInfo, 0, true);
        mutimedia = is.read(cache_mutimedia, 1, false);
        author = is.read(cache_author, 2, false);
        vRelateList = is.read(cache_vRelateList, 3, false);
        vRelateStockList = is.read(cache_vRelateStockList, 4, false);
        vTagList = is.read(cache_vTagList, 5, false);
        moduleId = is.read(moduleId, 6, false);
        tempTagList = is.read(cache_tempTagList, 7, false);
        tmpKeyList = is.read(cache_tmpKeyList, 8, false);
        filePath = is.readString(9, false);
        hasNoContent = is.read(hasNoContent, 10, false);
        vRelateThemeList = is.read(cache_vRelateThemeList, 11, false);
        vRelateIndustryList = is.read(cache_vRelateIndustryList, 12, false);
        vRelateAreaList = is.read(cache_vRelateAreaList, 13, false);
        vRelateFundList = is.read(cache_vRelateFundList, 14, false);
        vRelateId = is.read(cache_vRelateId, 15, false);
        // The map read uses the one-entry sample only for its types; the decoded map replaces
        // vRelatedOtherList and holds whatever entries the stream carries.
        vRelatedOtherList = is.read(cache_vRelatedOtherList, 16, false);
        stationId = is.readString(17, false);
        categoryId = is.readString(18, false);
        indexFilePath = is.readString(19, false);
        hasNoIndexContent = is.read(hasNoIndexContent, 20, false);
        fullFilePath = is.readString(21, false);
        // readResumePrecision closes the saveResetPrecision opened at the start of readFrom, so it
        // has to stay after the last field read.
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
