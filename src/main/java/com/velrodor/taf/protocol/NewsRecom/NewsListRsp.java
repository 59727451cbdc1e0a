/*
 * Models a news list response as a JCE struct holding a result code, a list of entries, a banner
 * list with its version string, a message, a map from string keys to entry arrays, and a count.
 * writeTo emits tags 0 to 6, always writing ret and resSum and skipping null references. readFrom
 * reads them back with only tag 0 required. It uses static cache_ prototypes, shared by all
 * instances, to supply the array and map types.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsListRsp extends JceStruct {

    public int ret = 0;
    /**
     * Elements are the News package's NewsListInfo, not the class of that name in this package,
     * and the same holds for the arrays inside mList.
     */
    public com.velrodor.taf.protocol.News.NewsListInfo[] vList = null;
    public com.velrodor.taf.protocol.News.NewsBannerInfo[] vBannerList = null;
    public String bannerVersion = "";
    public String msgInfo = "";
    public Map<String, com.velrodor.taf.protocol.News.NewsListInfo[]> mList = null;
    /**
     * Tag 6 is a primitive, so it is written on every writeTo after the optional fields.
     */
    public int resSum = 0;

    public NewsListRsp() {
    }

    public NewsListRsp(final int ret, final com.velrodor.taf.protocol.News.NewsListInfo[] vList, final com.velrodor.taf.protocol.News.NewsBannerInfo[] vBannerList, final String bannerVersion, final String msgInfo, final Map<String, com.velrodor.taf.protocol.News.NewsListInfo[]> mList, final int resSum) {
        this.ret = ret;
        this.vList = vList;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
        this.mList = mList;
        this.resSum = resSum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        if (null != this.vList) {
            _os.write(this.vList, 1);
        }
        if (null != this.vBannerList) {
            _os.write(this.vBannerList, 2);
        }
        if (null != this.bannerVersion) {
            _os.write(this.bannerVersion, 3);
        }
        if (null != this.msgInfo) {
            _os.write(this.msgInfo, 4);
        }
        if (null != this.mList) {
            _os.write(this.mList, 5);
        }
        _os.write(this.resSum, 6);
        _os.resumePrecision();
    }

    // Sample values that tell the reader which types to decode
    static com.velrodor.taf.protocol.News.NewsListInfo[] cache_vList;

    static com.velrodor.taf.protocol.News.NewsBannerInfo[] cache_vBannerList;
    static Map<String, com.velrodor.taf.protocol.News.NewsListInfo[]> cache_mList;

    static {
        cache_vList = new com.velrodor.taf.protocol.News.NewsListInfo[1];
        com.velrodor.taf.protocol.News.NewsListInfo listItem = new com.velrodor.taf.protocol.News.NewsListInfo();
        cache_vList[0] = listItem;
        cache_vBannerList = new com.velrodor.taf.protocol.News.NewsBannerInfo[1];
        com.velrodor.taf.protocol.News.NewsBannerInfo bannerItem = new com.velrodor.taf.protocol.News.NewsBannerInfo();
        cache_vBannerList[0] = bannerItem;
        // The map prototype carries one entry whose value is a one-element array, so readFrom gets
        // both the value type (an array) and its element type for tag 5.
        cache_mList = new HashMap<String, com.velrodor.taf.protocol.News.NewsListInfo[]>();
        com.velrodor.taf.protocol.News.NewsListInfo[] mapValue = new com.velrodor.taf.protocol.News.NewsListInfo[1];
        com.velrodor.taf.protocol.News.NewsListInfo mapValueItem = new com.velrodor.taf.protocol.News.NewsListInfo();
        mapValue[0] = mapValueItem;
        cache_mList.put("", mapValue);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // ret at tag 0 is the only required tag; the rest pass false.
        this.ret = _is.read(this.ret, 0, true);
        this.vList = _is.read(cache_vList, 1, false);
        this.vBannerList = _is.read(cache_vBannerList, 2, false);
        // The two strings at tags 3 and 4 use readString and need no prototype.
        this.bannerVersion = _is.readString(3, false);
        this.msgInfo = _is.readString(4, false);
        this.mList = _is.read(cache_mList, 5, false);
        this.resSum = _is.read(this.resSum, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
