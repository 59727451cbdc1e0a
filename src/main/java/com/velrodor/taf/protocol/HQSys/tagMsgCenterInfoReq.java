/*
 * Request carrying a user id and a group id, written as JCE tags 0 and 1 and read back the same
 * way. groupid starts at 1, so that value is sent when the caller does not set it.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class tagMsgCenterInfoReq extends JceStruct {
    /**
     * 用户唯一标识
     **/
    public String sUid = "";
    /**
     * 切换标识
     **/
    public int groupid = 1;

    public tagMsgCenterInfoReq() {
    }

    public tagMsgCenterInfoReq(String sUid, int groupid) {
        this.sUid = sUid;
        this.groupid = groupid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(0, false);
        // The current groupid is passed as the fallback value, and the false flag marks tag 1 as
        // optional.
        this.groupid = _is.read(this.groupid, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sUid) {
            _os.write(this.sUid, 0);
        }
        _os.write(this.groupid, 1);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
