/*
 * Carries the event-prompt request over JCE as a single ExtData at tag 0. writeTo omits it when it
 * is null, and readFrom decodes it as an optional struct.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 个股事件提示请求
 */
public final class GetStockDetailEventPromptsReq extends JceStruct {
    public ExtData extData = null;

    public GetStockDetailEventPromptsReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.extData != null) {
            _os.write(this.extData, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * A shared static prototype that only tells the stream to decode tag 0 as an ExtData.
     */
    static ExtData cache_extData = new ExtData();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.extData = _is.read(cache_extData, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
