/*
 * Response to a banner request: a result code, an array of NewsBannerInfo, a banner version string
 * and a message, serialized under tags 0 to 3. Only ret is required on read; writeTo omits the
 * array and either string whenever they are null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsBannerRsp extends JceStruct {
    /**
     * One-element prototype array; its single NewsBannerInfo, set in the static block, tells the
     * decoder the element type for tag 1.
     */
    static NewsBannerInfo[] cache_vBannerList = new NewsBannerInfo[1];
    public int ret = 0;
    public NewsBannerInfo[] vBannerList = null;
    public String bannerVersion = "";
    public String msgInfo = "";

    public NewsBannerRsp() {
    }

    public NewsBannerRsp(int ret, NewsBannerInfo[] vBannerList, String bannerVersion, String msgInfo) {
        this.ret = ret;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        if (null != this.vBannerList) {
            _os.write(this.vBannerList, 1);
        }
        if (null != this.bannerVersion) {
            _os.write(this.bannerVersion, 2);
        }
        if (null != this.msgInfo) {
            _os.write(this.msgInfo, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, true);
        // Tag 1 is optional, so the banner list may be absent from a valid response.
        this.vBannerList = _is.read(cache_vBannerList, 1, false);
        this.bannerVersion = _is.readString(2, false);
        this.msgInfo = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Filling slot 0 gives the prototype array a concrete element for the decoder to copy its
        // type from.
        cache_vBannerList[0] = new NewsBannerInfo();
    }
}
