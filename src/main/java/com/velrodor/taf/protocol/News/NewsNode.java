/*
 * Encodes a reduced news record under tags 0 to 7: id, priority, sub-type, related stock codes,
 * extension map, station id, impact and notice type. newsId and priority at tags 0 and 1 are
 * required on read; the other six tags are optional. writeTo emits every other field
 * unconditionally and skips only a null vRelateStock or extData.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 简化新闻信息
 */
public final class NewsNode extends JceStruct {

    /**
     * Shared samples for readFrom: a one-element string array for tag 3, and a map with key 0 and
     * an empty string for tag 4.
     */
    static String[] cache_vRelateStock;
    static Map<Integer, String> cache_extData;

    static {
        cache_vRelateStock = new String[1];
        cache_vRelateStock[0] = "";
        cache_extData = new HashMap<Integer, String>();
        cache_extData.put(0, "");
    }

    public NewsNode() {

    }

    /**
     * priority is a long, so the long overloads of write and read handle it rather than the int
     * ones.
     */
    public NewsNode(String newsId, long priority, int subType, String[] vRelateStock, Map<Integer, String> extData, int stationId, int impact, int noticeType) {
        this.newsId = newsId;
        this.priority = priority;
        this.subType = subType;
        this.vRelateStock = vRelateStock;
        this.extData = extData;
        this.stationId = stationId;
        this.impact = impact;
        this.noticeType = noticeType;
    }

    /**
     * 新闻id
     */
    public String newsId = "";

    /**
     * 推荐度
     */
    public long priority = 0;

    /**
     * 子类型
     */
    public int subType = 0;

    /**
     * 相关股票
     */
    public String[] vRelateStock = null;

    /**
     * 扩展信息
     */
    public Map<Integer, String> extData = null;

    /**
     * 发布的投顾ID
     */
    public int stationId = 0;

    /**
     * 影响程度
     */
    public int impact = 3;

    /**
     * 公告类型
     */
    public int noticeType = 0;

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(JceStruct._jce_double_precision_);
        // newsId is written without a null check, which matches its required read at tag 0.
        _os.write(newsId, 0);

        _os.write(priority, 1);

        _os.write(subType, 2);

        if (null != vRelateStock) {
            _os.write(vRelateStock, 3);
        }

        if (null != extData) {
            _os.write(extData, 4);
        }

        _os.write(stationId, 5);

        // impact defaults to 3, so a node built with the no-argument constructor writes 3 at tag
        // 6.
        _os.write(impact, 6);

        _os.write(noticeType, 7);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.newsId = _is.readString(0, true);
        this.priority = _is.read(this.priority, 1, true);
        this.subType = _is.read(this.subType, 2, false);
        this.vRelateStock = _is.read(cache_vRelateStock, 3, false);
        this.extData = _is.read(cache_extData, 4, false);
        this.stationId = _is.read(this.stationId, 5, false);
        // Optional primitives are read with the current field value passed in, for example 3 for
        // impact on a freshly built node.
        this.impact = _is.read(this.impact, 6, false);
        this.noticeType = _is.read(this.noticeType, 7, false);
        // Stores the stream's precision in the static field shared with writeTo.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
