/*
 * Carries attributes of a news entry, including a map from integer keys to stock-info arrays, and
 * encodes them as tags 0 to 10. readFrom treats every tag as optional, so any subset may be
 * present, and absent numeric fields keep their current values. writeTo writes the four numeric
 * fields unconditionally and skips each string or map field that is null. The static map is a type
 * sample shared by all instances.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class NewsAttr extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * Holds one entry, key 0 mapped to a one-element StockInfo array; it is built in the static
     * block and passed to read at tag 7 only to convey the map's types.
     */
    static java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> cache_relatedTagMap;

    public int type = 0;
    public int flag = 0;
    public String batchId = "";
    public String tagUniCode = "";
    public long timestamp = 0L;
    public String title = "";
    public int subType = 0;
    public java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> relatedTagMap = null;
    /**
     * stationId is a String here, while InfoBaseVal and NewsBaseInfo encode their stationId as an
     * int, so values cannot be copied between them without conversion.
     */
    public String stationId = "";
    public String source = "";
    public String author = "";

    public NewsAttr() {
    }

    public NewsAttr(int type, int flag, String batchId, String tagUniCode, long timestamp, String title, int subType, java.util.Map<Integer, com.velrodor.taf.protocol.News.StockInfo[]> relatedTagMap, String stationId, String source, String author) {
        this.type = type;
        this.flag = flag;
        this.batchId = batchId;
        this.tagUniCode = tagUniCode;
        this.timestamp = timestamp;
        this.title = title;
        this.subType = subType;
        this.relatedTagMap = relatedTagMap;
        this.stationId = stationId;
        this.source = source;
        this.author = author;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.type, 0);

        _os.write(this.flag, 1);

        if (null != this.batchId) {
            _os.write(this.batchId, 2);
        }
        if (null != this.tagUniCode) {
            _os.write(this.tagUniCode, 3);
        }

        _os.write(this.timestamp, 4);
        if (null != this.title) {
            _os.write(this.title, 5);
        }

        _os.write(this.subType, 6);

        if (null != this.relatedTagMap) {
            _os.write(this.relatedTagMap, 7);
        }
        if (null != this.stationId) {
            _os.write(this.stationId, 8);
        }
        if (null != this.source) {
            _os.write(this.source, 9);
        }
        if (null != this.author) {
            _os.write(this.author, 10);
        }
        _os.resumePrecision();

    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        // Every read here passes false, so decoding does not reject a stream that lacks any of
        // these tags.
        type = _is.read(type, 0, false);
        flag = _is.read(flag, 1, false);
        batchId = _is.readString(2, false);
        tagUniCode = _is.readString(3, false);
        timestamp = _is.read(timestamp, 4, false);
        title = _is.readString(5, false);
        subType = _is.read(subType, 6, false);
        relatedTagMap = _is.read(cache_relatedTagMap, 7, false);
        stationId = _is.readString(8, false);
        source = _is.readString(9, false);
        author = _is.readString(10, false);

        _jce_double_precision_ = _is.readResumePrecision();

    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    static {
        cache_relatedTagMap = new java.util.HashMap<Integer, com.velrodor.taf.protocol.News.StockInfo[]>();
        int keyValue = 0;
        com.velrodor.taf.protocol.News.StockInfo[] infos = new com.velrodor.taf.protocol.News.StockInfo[1];
        infos[0] = new com.velrodor.taf.protocol.News.StockInfo();
        Integer key = Integer.valueOf(keyValue);
        cache_relatedTagMap.put(key, infos);
    }
}
