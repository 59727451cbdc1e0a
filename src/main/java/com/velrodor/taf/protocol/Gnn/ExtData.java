/*
 * Carries the stock symbol and an int type for an event-prompt request over JCE, at tags 0 and 1.
 * A null symbol is skipped on write. The type is always written.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 事件提示请求的股票与类型
 */
public final class ExtData extends JceStruct {
    public String symbol = "";
    public int type = 0;

    public ExtData() {
    }

    /**
     * Stores the arguments unchanged; a null symbol therefore omits tag 0 when written.
     */
    public ExtData(String symbol, int type) {
        this.symbol = symbol;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.symbol != null) {
            _os.write(this.symbol, 0);
        }
        _os.write(this.type, 1);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.symbol = _is.readString(0, false);
        // The existing type is kept as the fallback if tag 1 does not arrive.
        this.type = _is.read(this.type, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
