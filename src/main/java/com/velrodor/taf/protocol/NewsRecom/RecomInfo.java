/*
 * Groups recommendation results as three arrays, news ids, NewsAttr records and NewsListInfo
 * records, and encodes each non-null array under JCE tags 0 to 2. Nothing in this code ties the
 * arrays' lengths together; each is written and read on its own. readFrom passes static
 * one-element prototypes so the stream knows each array's element type.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RecomInfo extends JceStruct {
    /**
     * Static one-element prototypes; the string array's single element and the two default structs
     * exist only to tell the stream each array's element type.
     */
    static String[] cache_newsIDs;
    static NewsAttr[] cache_id2Attrs;
    static com.velrodor.taf.protocol.News.NewsListInfo[] cache_id2ListInfo;
    public String[] newsIDs = null;
    public NewsAttr[] id2Attrs = null;
    public com.velrodor.taf.protocol.News.NewsListInfo[] id2ListInfo = null;

    public RecomInfo() {}

    public RecomInfo(String[] newsIDs, NewsAttr[] id2Attrs, com.velrodor.taf.protocol.News.NewsListInfo[] id2ListInfo) {
        this.newsIDs = newsIDs;
        this.id2Attrs = id2Attrs;
        this.id2ListInfo = id2ListInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Each array is written only if non-null; an empty but non-null array still reaches write
        // under its tag.
        if (this.newsIDs != null) {
            jceOutputStream.write(this.newsIDs, 0);
        }
        if (this.id2Attrs != null) {
            jceOutputStream.write(this.id2Attrs, 1);
        }
        if (this.id2ListInfo != null) {
            jceOutputStream.write(this.id2ListInfo, 2);
        }
        jceOutputStream.resumePrecision();
    }

    static {
        String[] strArr = new String[1];
        strArr[0] = "";
        cache_newsIDs = strArr;
        NewsAttr[] newsAttrArr = new NewsAttr[1];
        NewsAttr newsAttr = new NewsAttr();
        newsAttrArr[0] = newsAttr;
        cache_id2Attrs = newsAttrArr;
        com.velrodor.taf.protocol.News.NewsListInfo[] newsListInfoArr = new com.velrodor.taf.protocol.News.NewsListInfo[1];
        com.velrodor.taf.protocol.News.NewsListInfo newsListInfo = new com.velrodor.taf.protocol.News.NewsListInfo();
        newsListInfoArr[0] = newsListInfo;
        cache_id2ListInfo = newsListInfoArr;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Reads follow the same tag numbers as writeTo and are all optional, with the prototype
        // arrays passed only for their element type.
        this.newsIDs = jceInputStream.read(cache_newsIDs, 0, false);
        this.id2Attrs = jceInputStream.read(cache_id2Attrs, 1, false);
        this.id2ListInfo = jceInputStream.read(cache_id2ListInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
