/*
 * Serializes a request with a user name at tag 0 and an app ID at tag 1 to and from the JCE tagged
 * binary format, wrapping each pass in the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class isFollowWXReq extends JceStruct {
    public String sUserName = "";
    public String sAppId = "";

    public isFollowWXReq() {
    }

    public isFollowWXReq(String sUserName, String sAppId) {
        this.sUserName = sUserName;
        this.sAppId = sAppId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.sUserName, 0);
        jceOutputStream.write(this.sAppId, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Both reads pass true, which marks the fields as required, whereas the Comm structs read
        // every string as optional.
        this.sUserName = jceInputStream.readString(0, true);
        this.sAppId = jceInputStream.readString(1, true);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
