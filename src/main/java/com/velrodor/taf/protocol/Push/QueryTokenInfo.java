/*
 * Holds three strings, token, guid and xua, at tags 0, 1 and 2. The type is the value type of both
 * token response maps and the body of QueryTokenRsp. writeTo skips null strings and readFrom reads
 * the three tags in order, so any tag change must be made in both methods.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryTokenInfo extends JceStruct {

    public String sToken = "";
    public String sGuid = "";
    public String sXua = "";

    public QueryTokenInfo() {
    }

    public QueryTokenInfo(String sToken, String sGuid, String sXua) {
        this.sToken = sToken;
        this.sGuid = sGuid;
        this.sXua = sXua;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        // The fields start as empty strings, so a string is left out only when it has been set to
        // null.
        if (this.sToken != null) {
            out.write(this.sToken, 0);
        }

        if (this.sGuid != null) {
            out.write(this.sGuid, 1);
        }

        if (this.sXua != null) {
            out.write(this.sXua, 2);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.sToken = in.readString(0, false);
        this.sGuid = in.readString(1, false);
        this.sXua = in.readString(2, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
