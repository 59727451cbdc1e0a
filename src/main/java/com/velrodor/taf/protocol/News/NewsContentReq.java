/*
 * Request for one news item's content: the caller's UserBaseInfo, a list type and the news id,
 * serialized under tags 0 to 2. userInfo and listType are required on read; newsId is optional and
 * skipped on write when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsContentReq extends JceStruct {
    /**
     * Static prototype that lets the tag 0 read decode a UserBaseInfo; shared by all instances.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    public UserBaseInfo userInfo = null;
    public int listType = 0;
    public String newsId = "";

    public NewsContentReq() {
    }

    public NewsContentReq(UserBaseInfo userInfo, int listType, String newsId) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.newsId = newsId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.userInfo, 0);
        _os.write(this.listType, 1);
        if (null != this.newsId) {
            _os.write(this.newsId, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The required userInfo and listType are read before the optional newsId, in the same tag
        // order writeTo uses.
        this.userInfo = _is.read(cache_userInfo, 0, true);
        this.listType = _is.read(this.listType, 1, true);
        this.newsId = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
