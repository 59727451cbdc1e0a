/*
 * Holds a token reply: an int ret on tag 0, a message string on tag 1 and the token string on tag
 * 3, with no field on tag 2. readFrom and writeTo map the fields to exactly these tag numbers, so
 * they must match the peer's layout even though they are not consecutive.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetTokenRsp extends JceStruct {

    static int cache_ret;
    public int ret = 0;

    public String message = "";

    public String token = "";

    public GetTokenRsp() {
    }

    public GetTokenRsp(int ret, String message, String token) {
        this.ret = ret;
        this.message = message;
        this.token = token;

    }


    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        ret = inputStream.read(ret, 0, false);

        message = inputStream.readString(1, false);

        token = inputStream.readString(3, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        // ret is a primitive, so it is written on every call, even when it is 0; only the two
        // strings can be left out, and only when null.
        outputStream.write(ret, 0);

        if (null != message) {
            outputStream.write(message, 1);
        }

        if (null != token) {
            outputStream.write(token, 3);
        }

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
