/*
 * Bundles a user's base info and a list of news id strings for a list request. userInfo is tag 0
 * and required on read; the string array is tag 1, optional, and skipped by writeTo when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ListReqBaseInfo extends JceStruct {
    public UserBaseInfo userInfo = null;
    public String[] vNewsList = null;

    /**
     * Static templates passed to read: the UserBaseInfo instance serves tag 0, and the one-element
     * string array, whose empty-string element fixes the element type, serves tag 1.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static String[] cache_vNewsList = new String[1];

    static {
        cache_vNewsList[0] = "";
    }

    public ListReqBaseInfo() {
    }

    public ListReqBaseInfo(UserBaseInfo userInfo, String[] vNewsList) {
        this.userInfo = userInfo;
        this.vNewsList = vNewsList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.userInfo, 0);
        if (this.vNewsList != null) {
            _os.write(this.vNewsList, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.userInfo = _is.read(cache_userInfo, 0, true);
        this.vNewsList = _is.read(cache_vNewsList, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
