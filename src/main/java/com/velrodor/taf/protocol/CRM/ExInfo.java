/*
 * Holds eight strings at tags 0 to 7, in the order the fields are declared. Every field is
 * optional on both sides: writeTo omits nulls and readFrom passes false for each tag. The layout
 * matches ExtUserInfo tag for tag, except that tag 1 holds a string here and an int there. Bytes
 * from one class therefore do not decode into the other at tag 1.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExInfo extends JceStruct {

    public String sNickName = "";
    public String sSex = "";
    public String sStockAge = "";
    public String sProvince = "";
    public String sCity = "";
    public String sHeadPicUrl = "";
    public String sInvestType = "";
    public String sRemkark = "";

    public ExInfo() {
    }

    public ExInfo(String sNickName, String sSex, String sStockAge, String sProvince, String sCity, String sHeadPicUrl, String sInvestType, String sRemkark) {
        this.sNickName = sNickName;
        this.sSex = sSex;
        this.sStockAge = sStockAge;
        this.sProvince = sProvince;
        this.sCity = sCity;
        this.sHeadPicUrl = sHeadPicUrl;
        this.sInvestType = sInvestType;
        this.sRemkark = sRemkark;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each null check below drops that tag from the output, so this method only ever hands
        // non-null strings to the stream.
        if (null != this.sNickName) {
            _os.write(this.sNickName, 0);
        }

        if (null != this.sSex) {
            _os.write(this.sSex, 1);
        }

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

        if (null != this.sRemkark) {
            _os.write(this.sRemkark, 7);
        }
        _os.resumePrecision();
    }


    /**
     * Reading follows the same tag-to-field mapping as writeTo, from 0 for sNickName to 7 for
     * sRemkark. Renumbering a tag in only one of the two methods would move data into the wrong
     * field.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sNickName = _is.readString(0, false);

        this.sSex = _is.readString(1, false);

        this.sStockAge = _is.readString(2, false);

        this.sProvince = _is.readString(3, false);

        this.sCity = _is.readString(4, false);

        this.sHeadPicUrl = _is.readString(5, false);

        this.sInvestType = _is.readString(6, false);

        this.sRemkark = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
