/*
 * Holds one news item's base record and converts it to and from a tag-numbered binary stream.
 * writeTo emits fields in tag order 0 to 13 and skips nullable strings, arrays and maps that are
 * null. readFrom reads the same tags back, treating 0 to 3 as required and the rest as optional.
 * The static cache_ fields are shared sample values that tell read the element types of the array
 * and map fields. The tag numbers here must stay in step with the peer that encodes or decodes
 * this record.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class InfoBaseVal extends com.velrodor.taf.wup.jce.JceStruct {

    static java.lang.String[] cache_imageUrl;
    static java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> cache_relatedTagMap;
    static com.velrodor.taf.protocol.News.TagInfo[] cache_vTag;

    public String infoId = "";
    public String title = "";
    public String source = "";
    public long timestamp = 0L;
    public String summary = "";
    public String toUrl = "";
    /**
     * Defaults to 1 rather than 0; because readFrom passes the current value as the fallback, a
     * fresh object decoded from a stream without tag 6 keeps 1.
     */
    public int status = 1;
    public int contentLength = 0;
    public int stationId = 0;
    public java.lang.String[] imageUrl = null;
    public java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> relatedTagMap = null;
    public int newsType = 0;
    public com.velrodor.taf.protocol.News.TagInfo[] vTag = null;
    public int categoryId = 0;

    public InfoBaseVal() {
    }

    public InfoBaseVal(String infoId, String title, String source, long timestamp, String summary, String toUrl, int status, int contentLength, int stationId, java.lang.String[] imageUrl, java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> relatedTagMap, int newsType, com.velrodor.taf.protocol.News.TagInfo[] vTag, int categoryId) {
        this.infoId = infoId;
        this.title = title;
        this.source = source;
        this.timestamp = timestamp;
        this.summary = summary;
        this.toUrl = toUrl;
        this.status = status;
        this.contentLength = contentLength;
        this.stationId = stationId;
        this.imageUrl = imageUrl;
        this.relatedTagMap = relatedTagMap;
        this.newsType = newsType;
        this.vTag = vTag;
        this.categoryId = categoryId;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        // Pushes this object's double precision onto the stream before any field is written;
        // resumePrecision at the end undoes it, and the two must stay paired.
        _os.savePrecision(_jce_double_precision_);

        // The string fields at tags 0 to 2 are written with no null guard, matching the required
        // reads of those tags in readFrom.
        _os.write(this.infoId, 0);

        _os.write(this.title, 1);

        _os.write(this.source, 2);

        _os.write(this.timestamp, 3);

        if (null != this.summary) {
            _os.write(this.summary, 4);
        }
        if (null != this.toUrl) {
            _os.write(this.toUrl, 5);
        }

        _os.write(this.status, 6);

        _os.write(this.contentLength, 7);

        _os.write(this.stationId, 8);

        if (null != this.imageUrl) {
            _os.write(this.imageUrl, 9);
        }
        if (null != this.relatedTagMap) {
            _os.write(this.relatedTagMap, 10);
        }

        _os.write(this.newsType, 11);

        if (null != this.vTag) {
            _os.write(this.vTag, 12);
        }

        _os.write(this.categoryId, 13);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        // Resets precision for this struct's read; readResumePrecision at the end returns the
        // value that is stored into _jce_double_precision_.
        _is.saveResetPrecision();
        infoId = _is.readString(0, true);
        title = _is.readString(1, true);
        source = _is.readString(2, true);
        timestamp = _is.read(timestamp, 3, true);
        summary = _is.readString(4, false);
        toUrl = _is.readString(5, false);
        status = _is.read(status, 6, false);
        contentLength = _is.read(contentLength, 7, false);
        stationId = _is.read(stationId, 8, false);
        // Array and map fields are decoded against the static samples, which give the element
        // types; the decoded result replaces the field.
        imageUrl = _is.read(cache_imageUrl, 9, false);
        relatedTagMap = _is.read(cache_relatedTagMap, 10, false);
        newsType = _is.read(newsType, 11, false);
        vTag = _is.read(cache_vTag, 12, false);
        categoryId = _is.read(categoryId, 13, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    static {
        // Builds one-element samples for each container field, including a map with key 0, so that
        // read can learn the element types from them.
        cache_imageUrl = new java.lang.String[1];
        cache_imageUrl[0] = new String();

        cache_relatedTagMap = new java.util.HashMap<Integer, com.velrodor.taf.protocol.News.StockInfo[]>();
        int keyValue = 0;
        com.velrodor.taf.protocol.News.StockInfo[] infos = new com.velrodor.taf.protocol.News.StockInfo[1];
        infos[0] = new com.velrodor.taf.protocol.News.StockInfo();
        Integer key = Integer.valueOf(keyValue);
        cache_relatedTagMap.put(key, infos);

        cache_vTag = new com.velrodor.taf.protocol.News.TagInfo[1];
        cache_vTag[0] = new com.velrodor.taf.protocol.News.TagInfo();
    }
}
