/*
 * Pairs one stock with its list of messages and maps them to JCE tags 0 and 1; either part is left
 * out of the output when null, and both are decoded as nested structs through the static
 * templates.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 一只股票的消息
 */
public final class GroupStockInfo extends JceStruct {
    public StockInfo stGPInfo = null;
    public MsgInfo[] vMsgs = null;

    public GroupStockInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stGPInfo != null) {
            _os.write(this.stGPInfo, 0);
        }
        if (this.vMsgs != null) {
            _os.write(this.vMsgs, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * The templates only describe the types at tag 0 and tag 1; readFrom assigns the decoded
     * results to the fields.
     */
    static StockInfo cache_stGPInfo = new StockInfo();
    static MsgInfo[] cache_vMsgs = new MsgInfo[]{new MsgInfo()};

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stGPInfo = _is.read(cache_stGPInfo, 0, false);
        this.vMsgs = _is.read(cache_vMsgs, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
