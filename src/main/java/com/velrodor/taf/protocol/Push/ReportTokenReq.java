/*
 * Token report with six tagged fields: guid bytes at 0, xua and app id strings at 1 and 2, an
 * integer type code at 3, a token string at 4 and an on/off flag at 5. Null object fields are
 * skipped on write, while the int and the boolean are always written. readFrom reads the six tags
 * in the same order, each with false as the last argument.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportTokenReq extends JceStruct {

    /**
     * One-byte sample array, set to 0 in the static block, passed to the tag 0 read so it decodes
     * a byte array.
     */
    static byte[] cache_vGuid = new byte[1];
    static int cache_eCType;
    public byte[] vGuid = null;
    public String sXua = "";
    public String sAppId = "";
    public int eCType = 0;
    public String sToken = "";
    /**
     * Defaults to true, so a request built with the no-argument constructor sends the flag as on
     * unless it is changed.
     */
    public boolean bOnOff = true;

    static {
        byte element = 0;
        cache_vGuid[0] = element;
        cache_eCType = 0;
    }

    public ReportTokenReq() {
    }

    public ReportTokenReq(byte[] vGuid, String sXua, String sAppId, int eCType, String sToken, boolean bOnOff) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sAppId = sAppId;
        this.eCType = eCType;
        this.sToken = sToken;
        this.bOnOff = bOnOff;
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

        out.write(this.eCType, 3);
        if (this.sToken != null) {
            out.write(this.sToken, 4);
        }

        out.write(this.bOnOff, 5);
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.vGuid = in.read(cache_vGuid, 0, false);
        this.sXua = in.readString(1, false);
        this.sAppId = in.readString(2, false);
        this.eCType = in.read(this.eCType, 3, false);
        this.sToken = in.readString(4, false);
        // Passes the current bOnOff as the first argument, which selects the boolean form of read.
        this.bOnOff = in.read(this.bOnOff, 5, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
