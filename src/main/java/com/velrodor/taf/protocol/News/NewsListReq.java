/*
 * Carries a news-list request made of a base info struct, a list type, a banner version string and
 * an extension map, encoded under tags 0 to 3. bannerVersion is written without a null check and
 * is read as required, together with tags 0 and 1. Only extData at tag 3 is optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻列表请求
 */
public final class NewsListReq extends JceStruct {

    static ListReqBaseInfo cache_baseInfo = new ListReqBaseInfo();
    static Map<Integer, String> cache_extData = new HashMap<Integer, String>();

    static {
        // The sample map entry is key 0 mapped to an empty string, which gives the stream the key
        // and value types for tag 3.
        cache_extData.put(0, "");
    }

    public NewsListReq() {

    }

    public NewsListReq(ListReqBaseInfo baseInfo, int listType, String bannerVersion, Map<Integer, String> extData) {
        this.baseInfo = baseInfo;
        this.listType = listType;
        this.bannerVersion = bannerVersion;
        this.extData = extData;
    }

    /**
     * 基本信息
     */
    public ListReqBaseInfo baseInfo = null;

    /**
     * 请求列表类型
     */
    public int listType = 0;

    /**
     * banner版本
     */
    public String bannerVersion = "";

    /**
     * 扩展信息
     */
    public Map<Integer, String> extData = null;

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(JceStruct._jce_double_precision_);
        _os.write(baseInfo, 0);

        _os.write(listType, 1);

        // bannerVersion is passed on even when null, because readFrom treats tag 2 as required.
        _os.write(bannerVersion, 2);

        if (null != extData) {
            _os.write(extData, 3);
        }

        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.baseInfo = _is.read(cache_baseInfo, 0, true);
        this.listType = _is.read(this.listType, 1, true);
        this.bannerVersion = _is.readString(2, true);
        // extData is the only field read with required false; it is left out of writeTo's output
        // when null.
        this.extData = _is.read(cache_extData, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
