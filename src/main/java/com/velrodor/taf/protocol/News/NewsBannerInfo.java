/*
 * Carries one banner entry, a nested NewsBaseInfo plus a type, picture path and target link, and
 * serializes it under tags 0 to 3. On read, baseInfo and bannerType are required while the two
 * strings are optional, and writeTo skips either string when it is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsBannerInfo extends JceStruct {
    /**
     * Static prototype handed to the stream's read for tag 0 so the decoder knows to build a
     * NewsBaseInfo; it is shared by all instances and is not per-object data.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    public NewsBaseInfo baseInfo = null;
    public int bannerType = 0;
    public String picturePath = "";
    public String toUrl = "";

    public NewsBannerInfo() {
    }

    public NewsBannerInfo(NewsBaseInfo baseInfo, int bannerType, String picturePath, String toUrl) {
        this.baseInfo = baseInfo;
        this.bannerType = bannerType;
        this.picturePath = picturePath;
        this.toUrl = toUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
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
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Required reads come first, matching the tag order used by writeTo.
        this.baseInfo = _is.read(cache_baseInfo, 0, true);
        this.bannerType = _is.read(this.bannerType, 1, true);
        this.picturePath = _is.readString(2, false);
        this.toUrl = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
