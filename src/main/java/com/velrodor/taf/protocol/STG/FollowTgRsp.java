/*
 * Holds the reply to a follow request, a return code at tag 0 and a message at tag 1, and moves it
 * through a JCE stream with matching tags in writeTo and readFrom.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FollowTgRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    public FollowTgRsp() {
    }

    public FollowTgRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    static int cache_ret;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // ret is always written, while a null message is skipped so the stream carries no tag 1.
        _os.write(this.ret, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Both tags are read as optional, and the current ret is handed in as the fallback when
        // tag 0 is missing.
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
