/*
 * Reply carrying the banner list for a column: a column id at tag 0, an array of NewsBannerInfo at
 * tag 1 and a last-update time at tag 2. Only the column id is read as required; the list and the
 * time are optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 头条回包
 */
public final class BannerList extends JceStruct {

    /**
     * Shared one-element template that gives the reader the element type for vList.
     */
    static NewsBannerInfo[] cache_vList;
    static {
        cache_vList = new NewsBannerInfo[1];
        cache_vList[0] = new NewsBannerInfo();
    }
    /**
     * 栏目id
     */
    public int columId = 0;
    /**
     * 头条列表
     */
    public NewsBannerInfo[] vList = null;
    /**
     * 最后更新时间
     */
    public long lastUpdateTime = 0L;

    public BannerList() {
    }

    public BannerList(int columId, NewsBannerInfo[] vList, long lastUpdateTime) {
        this.columId = columId;
        this.vList = vList;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // columId and lastUpdateTime are primitives, so they are always written; only vList can be
        // omitted, when null.
        os.write(columId, 0);
        if (null != vList) {
            os.write(vList, 1);
        }
        os.write(lastUpdateTime, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The required flag applies only to columId, so a reply missing tag 1 or 2 still decodes.
        columId = is.read(columId, 0, true);
        vList = is.read(cache_vList, 1, false);
        lastUpdateTime = is.read(lastUpdateTime, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
