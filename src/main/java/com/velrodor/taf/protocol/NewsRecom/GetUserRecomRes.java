/*
 * Serializable recommendation reply of an errorInfo at tag 0, a RecomListVal at tag 1 and a banner
 * version string at tag 2, each written only when non-null and read with the flag false.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetUserRecomRes extends JceStruct {
    /**
     * The lower-case errorInfo is the real type name used here. These templates are built once in
     * the static block and shared by every decode.
     */
    static errorInfo cache_err;
    static RecomListVal cache_recomList;
    public errorInfo err = null;
    public RecomListVal recomList = null;
    public String bannerVersion = "";

    public GetUserRecomRes() {
    }

    public GetUserRecomRes(errorInfo err, RecomListVal recomList, String bannerVersion) {
        this.err = err;
        this.recomList = recomList;
        this.bannerVersion = bannerVersion;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A no-arg instance has null err and recomList, so only tag 2 is written, because
        // bannerVersion defaults to an empty string rather than null.
        if (null != err) {
            _os.write(err, 0);
        }
        if (null != recomList) {
            _os.write(recomList, 1);
        }
        if (null != bannerVersion) {
            _os.write(bannerVersion, 2);
        }
        _os.resumePrecision();
    }

    static {
        cache_err = new errorInfo();
        cache_recomList = new RecomListVal();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        err = _is.read(cache_err, 0, false);
        recomList = _is.read(cache_recomList, 1, false);
        bannerVersion = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
