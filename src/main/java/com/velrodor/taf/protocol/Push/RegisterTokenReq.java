/*
 * Registration request with a guid as raw bytes at tag 0, and three strings, xua, app id and uid,
 * at tags 1 to 3. Each field is written only when non-null. vGuid starts as null, so it is absent
 * unless set, while the strings start empty and are sent. readFrom reads the four tags in order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegisterTokenReq extends JceStruct {

    /**
     * One-byte array holding 0, set in the static block. It is never sent; it is only given to the
     * tag 0 read as the sample of a byte array.
     */
    static byte[] cache_vGuid = new byte[1];
    public byte[] vGuid = null;
    public String sXua = "";
    public String sAppId = "";
    public String sUid = "";

    static {
        byte element = 0;
        cache_vGuid[0] = element;
    }

    public RegisterTokenReq() {
    }

    public RegisterTokenReq(byte[] vGuid, String sXua, String sAppId, String sUid) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sAppId = sAppId;
        this.sUid = sUid;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.vGuid != null) {
            out.write(this.vGuid, 0);
        }

        if (this.sXua != null) {
            out.write(this.sXua, 1);
        }

        if (this.sAppId != null) {
            out.write(this.sAppId, 2);
        }

        if (this.sUid != null) {
            out.write(this.sUid, 3);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.vGuid = in.read(cache_vGuid, 0, false);
        this.sXua = in.readString(1, false);
        this.sAppId = in.readString(2, false);
        this.sUid = in.readString(3, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
