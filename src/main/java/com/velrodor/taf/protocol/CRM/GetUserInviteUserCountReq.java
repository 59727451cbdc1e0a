/*
 * Names a user and a business as the strings at tags 0 and 1 of a request struct, sent through
 * writeTo and rebuilt through readFrom.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountReq extends JceStruct {

    public String userName = "";
    public String business = "";

    public GetUserInviteUserCountReq() {
    }

    public GetUserInviteUserCountReq(String userName, String business) {
        this.userName = userName;
        this.business = business;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Null strings are not written: with userName null, only tag 1 reaches the stream. The
        // reader tolerates the gap because both tags are optional.
        if (userName != null) {
            os.write(userName, 0);
        }
        if (business != null) {
            os.write(business, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tags are read in the same 0 then 1 order that writeTo uses.
        this.userName = is.readString(0, false);
        this.business = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
