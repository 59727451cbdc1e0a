/*
 * Reply with a return code at JCE tag 0 and an optional message at tag 1. It carries no payload
 * beyond these two fields.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 请求列表回包
 */
public final class ColumListRsp extends JceStruct {
    
    /**
     * 返回值
     */
    public int ret = 0;

    /**
     * This message field has no descriptive comment; it is written only when non-null.
     */
    public String msgInfo = "";

    public ColumListRsp() {
    }

    public ColumListRsp(int ret, String msgInfo) {
        this.ret = ret;
        this.msgInfo = msgInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(ret, 0);
        // A null msgInfo drops tag 1, and readFrom reads it back as optional.
        if (null != msgInfo) {
            os.write(msgInfo, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // ret is required, so tag 0 is expected in every encoded reply.
        ret = is.read(ret, 0, true);
        msgInfo = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
