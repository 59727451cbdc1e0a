/*
 * Carries a request for a user's watched-stock messages and encodes it in JCE tags 0 to 5, in the
 * same order that writeTo writes and readFrom reads. Null strings and a null vIncMsgType are left
 * out of the output, while iSize and startTime are always written.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 用户自选股消息请求：用户、条数、消息类型与起始时间（秒）
 */
public final class GetUserMsgExReq extends JceStruct {
    public String sUid = "";
    public int iSize = 0;
    public String sXua = "";
    public String sGuid = "";
    /**
     * Message types to include; if left null, tag 4 is not sent at all.
     */
    public int[] vIncMsgType = null;
    public long startTime = 0L;

    public GetUserMsgExReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sUid != null) {
            _os.write(this.sUid, 0);
        }
        _os.write(this.iSize, 1);
        if (this.sXua != null) {
            _os.write(this.sXua, 2);
        }
        if (this.sGuid != null) {
            _os.write(this.sGuid, 3);
        }
        if (this.vIncMsgType != null) {
            _os.write(this.vIncMsgType, 4);
        }
        _os.write(this.startTime, 5);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * One-element array that tells the decoder tag 4 holds ints; it is static and shared by all
     * instances.
     */
    static int[] cache_vIncMsgType = new int[]{0};

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(0, false);
        this.iSize = _is.read(this.iSize, 1, false);
        this.sXua = _is.readString(2, false);
        this.sGuid = _is.readString(3, false);
        this.vIncMsgType = _is.read(cache_vIncMsgType, 4, false);
        // startTime is a long on both sides, so second values past the int range still round-trip.
        this.startTime = _is.read(this.startTime, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
