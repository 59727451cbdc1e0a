/*
 * Builds a content request from a user record at tag 0, a list type at tag 1 and an optional news
 * id at tag 2; the first two are required on read.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class NewsContentReq extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * Sample of the News-package user record, passed to read so that tag 0 decodes into that type.
     */
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo;

    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public int listType = 0;
    public String newsId = "";

    public NewsContentReq() {
    }

    public NewsContentReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, int listType, String newsId) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.newsId = newsId;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        
        // Written unconditionally to match the required read of tag 0; userInfo starts null and is
        // supplied through the constructor or by assignment.
        _os.write(this.userInfo, 0);
        
        _os.write(this.listType, 1);
        
        if (null != this.newsId) {
            _os.write(this.newsId, 2);
        }
        _os.resumePrecision();
        
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        userInfo = _is.read(cache_userInfo, 0, true);
        listType = _is.read(listType, 1, true);
        newsId = _is.readString(2, false);

        _jce_double_precision_ = _is.readResumePrecision();
        
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    static {
        cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();
    }
}
