/*
 * Encodes an invalid-token report as a JCE struct: a channel type int at tag 0, an app id string
 * at tag 1 and a token array at tag 2.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Reports tokens of one channel type and app that the vendor channel no longer accepts.
 */
public final class InvalidTokenReq extends JceStruct {
    public int eCType = 0;
    public String sAppId = "";
    public String[] vToken = null;

    /**
     * This one-element sample is passed to the reader as the element type of the token array.
     */
    static String[] cache_vToken = new String[]{""};

    public InvalidTokenReq() {
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        // eCType is written every time, while sAppId and vToken are left out when null. So the
        // default instance, whose sAppId is an empty string and whose vToken is null, sends only
        // tags 0 and 1.
        out.write(this.eCType, 0);
        if (this.sAppId != null) {
            out.write(this.sAppId, 1);
        }
        if (this.vToken != null) {
            out.write(this.vToken, 2);
        }
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.eCType = in.read(this.eCType, 0, false);
        this.sAppId = in.readString(1, false);
        this.vToken = in.read(cache_vToken, 2, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }
}
