/*
 * Request holding an integer type code at tag 0, and app id and guid strings at tags 1 and 2. The
 * int is always written because a primitive cannot be null, while each string is written only when
 * non-null. readFrom reads the three tags back with false as the last argument.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class QueryTokenReq extends JceStruct {

    static int cache_eCType;
    public int eCType = 0;
    public String sAppId = "";
    public String sGuid = "";

    public QueryTokenReq() {
    }

    public QueryTokenReq(int eCType, String sAppId, String sGuid) {
        this.eCType = eCType;
        this.sAppId = sAppId;
        this.sGuid = sGuid;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.eCType, 0);
        if (this.sAppId != null) {
            out.write(this.sAppId, 1);
        }

        if (this.sGuid != null) {
            out.write(this.sGuid, 2);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        // Passes the current eCType as the first argument, which also selects the int form of
        // read.
        this.eCType = in.read(this.eCType, 0, false);
        this.sAppId = in.readString(1, false);
        this.sGuid = in.readString(2, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
