/*
 * Unregister request with guid bytes at tag 0 and xua, app id and token strings at tags 1 to 3. It
 * has the same layout as RegisterTokenReq, except that tag 3 holds a token instead of a uid. Each
 * field is checked for null before writing, so the default null vGuid leaves tag 0 out, and
 * readFrom reads all four tags in order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UnregisterTokenReq extends JceStruct {

    /**
     * One-byte sample array set to 0 in the static block. It is passed to the tag 0 read to select
     * the byte array form.
     */
    static byte[] cache_vGuid = new byte[1];
    public byte[] vGuid = null;
    public String sXua = "";
    public String sAppId = "";
    public String sToken = "";

    static {
        byte element = 0;
        cache_vGuid[0] = element;
    }

    public UnregisterTokenReq() {
    }

    public UnregisterTokenReq(byte[] vGuid, String sXua, String sAppId, String sToken) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sAppId = sAppId;
        this.sToken = sToken;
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

        if (this.sToken != null) {
            out.write(this.sToken, 3);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.vGuid = in.read(cache_vGuid, 0, false);
        this.sXua = in.readString(1, false);
        this.sAppId = in.readString(2, false);
        this.sToken = in.readString(3, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
