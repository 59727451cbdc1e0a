/*
 * Carries extended profile data for BindUserReq, which embeds it at tag 3: seven strings plus an
 * int stSex at tag 1. Strings are written only when non-null, while stSex is a primitive and is
 * always written. Even so, readFrom passes false for every tag, including 1. The layout matches
 * ExInfo tag for tag, except that tag 1 holds an int here and a string there.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExtUserInfo extends JceStruct {

    public String sNickName = "";
    public int stSex = 0;
    public String sStockAge = "";
    public String sProvince = "";
    public String sCity = "";
    public String sHeadPicUrl = "";
    public String sInvestType = "";
    public String sRemark = "";

    public ExtUserInfo() {
    }

    public ExtUserInfo(String sNickName, int stSex, String sStockAge, String sProvince, String sCity, String sHeadPicUrl, String sInvestType, String sRemark) {
        this.sNickName = sNickName;
        this.stSex = stSex;
        this.sStockAge = sStockAge;
        this.sProvince = sProvince;
        this.sCity = sCity;
        this.sHeadPicUrl = sHeadPicUrl;
        this.sInvestType = sInvestType;
        this.sRemark = sRemark;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sNickName) {
            _os.write(this.sNickName, 0);
        }

        // An int cannot be null, so tag 1 appears in every stream this method writes, even when
        // stSex is 0.
        _os.write(this.stSex, 1);

        if (null != this.sStockAge) {
            _os.write(this.sStockAge, 2);
        }

        if (null != this.sProvince) {
            _os.write(this.sProvince, 3);
        }

        if (null != this.sCity) {
            _os.write(this.sCity, 4);
        }

        if (null != this.sHeadPicUrl) {
            _os.write(this.sHeadPicUrl, 5);
        }

        if (null != this.sInvestType) {
            _os.write(this.sInvestType, 6);
        }

        if (null != this.sRemark) {
            _os.write(this.sRemark, 7);
        }
        _os.resumePrecision();
    }


    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sNickName = _is.readString(0, false);

        // The current stSex value is passed into read along with the tag, as with the other int
        // fields in these records; on a new object that value is 0.
        this.stSex = _is.read(this.stSex, 1, false);

        this.sStockAge = _is.readString(2, false);

        this.sProvince = _is.readString(3, false);

        this.sCity = _is.readString(4, false);

        this.sHeadPicUrl = _is.readString(5, false);

        this.sInvestType = _is.readString(6, false);

        this.sRemark = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static int cache_stSex=0;
}
