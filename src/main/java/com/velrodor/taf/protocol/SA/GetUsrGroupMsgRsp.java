/*
 * Answer holding a status code, the messages grouped per stock and a remaining count, mapped to
 * JCE tags 0, 1 and 2; iCode and iLeftSize are always written, vMsgs only when not null.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 用户自选股消息应答：按股票分组，iLeftSize 为剩余条数
 */
public final class GetUsrGroupMsgRsp extends JceStruct {
    public int iCode = 0;
    public GroupStockInfo[] vMsgs = null;
    public int iLeftSize = 0;

    public GetUsrGroupMsgRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iCode, 0);
        if (this.vMsgs != null) {
            _os.write(this.vMsgs, 1);
        }
        _os.write(this.iLeftSize, 2);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Template whose single GroupStockInfo lets the decoder build each element of vMsgs; it is
     * static and shared.
     */
    static GroupStockInfo[] cache_vMsgs = new GroupStockInfo[]{new GroupStockInfo()};

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iCode = _is.read(this.iCode, 0, false);
        this.vMsgs = _is.read(cache_vMsgs, 1, false);
        this.iLeftSize = _is.read(this.iLeftSize, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
