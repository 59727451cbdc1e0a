/*
 * Carries a news-list reply: a return code, entries as NewsListInfo, banners, a banner version, a
 * message, entries grouped under string keys, and a count. writeTo emits tags 0 to 6 in order and
 * skips null references. readFrom reads the tags back with only ret at tag 0 required. The static
 * samples describe an array of NewsListInfo, an array of NewsBannerInfo and a map from string to
 * NewsListInfo arrays.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻列表返回
 */
public final class NewsListRsp extends JceStruct {

    /**
     * Type samples shared by every instance and passed to readFrom for tags 1, 2 and 5.
     */
    static NewsListInfo[] cache_vList;
    static NewsBannerInfo[] cache_vBannerList;
    static Map<String, NewsListInfo[]> cache_mList;

    static {
        cache_vList = new NewsListInfo[1];
        cache_vList[0] = new NewsListInfo();
        cache_vBannerList = new NewsBannerInfo[1];
        cache_vBannerList[0] = new NewsBannerInfo();
        cache_mList = new HashMap<String, NewsListInfo[]>();
        // The grouped-list sample maps an empty-string key to a one-element NewsListInfo array, so
        // both the key type and the nested element type are present.
        NewsListInfo[] my = new NewsListInfo[1];
        my[0] = new NewsListInfo();
        cache_mList.put("", my);
    }

    public NewsListRsp() {

    }

    public NewsListRsp(int ret, NewsListInfo[] vList, NewsBannerInfo[] vBannerList, String bannerVersion, String msgInfo, Map<String, NewsListInfo[]> mList, int resSum) {
        this.ret = ret;
        this.vList = vList;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
        this.mList = mList;
        this.resSum = resSum;
    }

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 列表
     */
    public NewsListInfo[] vList = null;

    /**
     * banner
     */
    public NewsBannerInfo[] vBannerList = null;

    /**
     * banner版本
     */
    public String bannerVersion = "";

    /**
     * 信息
     */
    public String msgInfo = "";

    /**
     * 按字符串键分组的新闻列表
     */
    public Map<String, NewsListInfo[]> mList = null;

    /**
     * 返回个数
     */
    public int resSum = 0;

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(JceStruct._jce_double_precision_);
        _os.write(ret, 0);

        if (null != vList) {
            _os.write(vList, 1);
        }

        if (null != vBannerList) {
            _os.write(vBannerList, 2);
        }

        if (null != bannerVersion) {
            _os.write(bannerVersion, 3);
        }

        if (null != msgInfo) {
            _os.write(msgInfo, 4);
        }

        if (null != mList) {
            _os.write(mList, 5);
        }

        // resSum is a primitive and is always written at tag 6; it is 0 unless set.
        _os.write(resSum, 6);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Reads the tags in the same order writeTo wrote them; only tag 0 is read with required
        // true.
        this.ret = _is.read(this.ret, 0, true);
        this.vList = _is.read(cache_vList, 1, false);
        this.vBannerList = _is.read(cache_vBannerList, 2, false);
        this.bannerVersion = _is.readString(3, false);
        this.msgInfo = _is.readString(4, false);
        this.mList = _is.read(cache_mList, 5, false);
        this.resSum = _is.read(this.resSum, 6, false);
        // Puts the stream's precision into the static field that writeTo reads at its start.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

}
