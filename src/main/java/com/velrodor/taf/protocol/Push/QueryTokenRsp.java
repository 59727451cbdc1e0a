/*
 * Response pairing an integer code at tag 0 with an optional QueryTokenInfo at tag 1. The code is
 * written unconditionally and the info only when set; readFrom reads both back in tag order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryTokenRsp extends JceStruct {

    public int iCode = 0;
    /**
     * One empty QueryTokenInfo shared by the class and passed to the tag 1 read as the struct type
     * to decode.
     */
    static QueryTokenInfo cache_stInfo = new QueryTokenInfo();

    /**
     * Starts as null, unlike the string fields of the other types, so a fresh response writes no
     * tag 1.
     */
    public QueryTokenInfo stInfo = null;

    public QueryTokenRsp() {
    }

    public QueryTokenRsp(int iCode, QueryTokenInfo stInfo) {
        this.iCode = iCode;
        this.stInfo = stInfo;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.iCode, 0);
        if (this.stInfo != null) {
            out.write(this.stInfo, 1);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.iCode = in.read(this.iCode, 0, false);
        this.stInfo = in.read(cache_stInfo, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
