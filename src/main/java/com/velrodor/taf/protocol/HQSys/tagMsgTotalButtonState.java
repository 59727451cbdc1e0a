/*
 * Carries a user id, a master switch state for the message center and a group id as JCE tags 0, 1
 * and 2. Unlike the other group-id messages here, groupid starts at 0 rather than 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class tagMsgTotalButtonState extends JceStruct {
    /**
     * 用户唯一标识
     **/
    public String sUid = "";
    /**
     * 消息中心总开关状态
     **/
    public int totalState = 0;
    /**
     * 切换标识
     **/
    public int groupid = 0;

    public tagMsgTotalButtonState() {
    }

    public tagMsgTotalButtonState(String sUid, int totalState, int groupid) {
        this.sUid = sUid;
        this.totalState = totalState;
        this.groupid = groupid;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sUid = _is.readString(0, false);
        // Each int read passes the current field value as its fallback and marks the tag optional.
        this.totalState = _is.read(this.totalState, 1, false);
        this.groupid = _is.read(this.groupid, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The stored precision is set on the stream for the writes and restored by resumePrecision
        // at the end.
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sUid) {
            _os.write(this.sUid, 0);
        }
        _os.write(this.totalState, 1);
        _os.write(this.groupid, 2);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
