/*
 * Request for the message list, holding only device id, XUA and user id under tags 0, 1 and 2.
 * Each string is written only when non-null and read back as optional. A request with all three
 * set to null therefore writes no tags at all between the precision save and restore.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * App code - 消息列表
 *
 */
public final class MessageInfoReq extends JceStruct {

    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 设备号
    public String sGuid = "";
    // XUA
    public String sXua = "";
    // 用户uid
    public String sUid = "";

    public MessageInfoReq() {
    }

    public MessageInfoReq(String sGuid, String sXua, String sUid) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sGuid) {
            _os.write(this.sGuid, 0);
        }
        if (null != this.sXua) {
            _os.write(this.sXua, 1);
        }
        if (null != this.sUid) {
            _os.write(this.sUid, 2);
        }

        _os.resumePrecision();
    }

    /**
     * Reads the same tags as writeTo; none of them is required.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sGuid = _is.readString(0, false);
        this.sXua = _is.readString(1, false);
        this.sUid = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
