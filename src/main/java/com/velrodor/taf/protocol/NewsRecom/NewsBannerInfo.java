/*
 * Wraps a news base record with banner display data. It encodes the record at tag 0 and the banner
 * type, picture path and link at tags 1 to 3. The record type comes from the News package, not
 * from the NewsBaseInfo class beside this one, and tags 0 and 1 are read as required.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class NewsBannerInfo extends com.velrodor.taf.wup.jce.JceStruct {

    static com.velrodor.taf.protocol.News.NewsBaseInfo cache_baseInfo;

    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo = null;
    public int bannerType = 0;
    public String picturePath = "";
    public String toUrl = "";

    public NewsBannerInfo() {
    }

    public NewsBannerInfo(com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, int bannerType, String picturePath, String toUrl) {
        this.baseInfo = baseInfo;
        this.bannerType = bannerType;
        this.picturePath = picturePath;
        this.toUrl = toUrl;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        
        // Written unconditionally and read back as required, so both ends treat tag 0 as present.
        _os.write(this.baseInfo, 0);
        
        _os.write(this.bannerType, 1);
        
        if (null != this.picturePath) {
            _os.write(this.picturePath, 2);
        }
        
        if (null != this.toUrl) {
            _os.write(this.toUrl, 3);
        }
        _os.resumePrecision();
        
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        baseInfo = _is.read(cache_baseInfo, 0, true);
        bannerType = _is.read(bannerType, 1, true);
        picturePath = _is.readString(2, false);
        toUrl = _is.readString(3, false);

        _jce_double_precision_ = _is.readResumePrecision();
        
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

    static {
        // Sample instance passed to read so the stream can decode tag 0 into that type.
        cache_baseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();
    }
}
