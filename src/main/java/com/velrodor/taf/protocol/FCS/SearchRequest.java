/*
 * Carries a search query: userInfo, sQueryString, startNum, pageSize and vDataType go out under
 * tags 0 to 4 and are read back in the same order. userInfo is a nested UserBaseInfo read with the
 * shared cache_userInfo, and vDataType is an int array read with the one-element cache_vDataType.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SearchRequest extends JceStruct {
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static int[] cache_vDataType = new int[1];
    public UserBaseInfo userInfo;
    public String sQueryString;
    public int startNum;
    public int pageSize;
    public int[] vDataType;

    public SearchRequest() {
        this.userInfo = (UserBaseInfo) null;
        this.sQueryString = "";
        this.startNum = 0;
        this.pageSize = 0;
        this.vDataType = null;
    }

    /**
     * Defaults are set and then replaced, so a null userInfo or vDataType passed in stays null and
     * writeTo skips its tag.
     */
    public SearchRequest(UserBaseInfo userInfo, String sQueryString, int startNum, int pageSize, int[] vDataType) {
        this.userInfo = (UserBaseInfo) null;
        this.sQueryString = "";
        this.startNum = 0;
        this.pageSize = 0;
        this.vDataType = null;
        this.userInfo = userInfo;
        this.sQueryString = sQueryString;
        this.startNum = startNum;
        this.pageSize = pageSize;
        this.vDataType = vDataType;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.userInfo != null) {
            out.write((JceStruct) this.userInfo, 0);
        }

        if (this.sQueryString != null) {
            out.write(this.sQueryString, 1);
        }

        // startNum and pageSize are always written, so a default request sends 0 for both.
        out.write(this.startNum, 2);
        out.write(this.pageSize, 3);
        if (this.vDataType != null) {
            out.write(this.vDataType, 4);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.userInfo = in.read(cache_userInfo, 0, false);
        this.sQueryString = in.readString(1, false);
        this.startNum = in.read(this.startNum, 2, false);
        this.pageSize = in.read(this.pageSize, 3, false);
        this.vDataType = in.read(cache_vDataType, 4, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        // Static initializers run in source order, so the array created by the field initializer
        // above already exists when its single slot is set here.
        cache_vDataType[0] = 0;
    }
}
