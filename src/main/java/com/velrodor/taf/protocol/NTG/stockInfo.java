/*
 * Serializes a pair of strings as a JCE struct: writeTo emits stockName under tag 0 and type under
 * tag 1, and readFrom reads the same tags back.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class stockInfo extends JceStruct {
    public String stockName = "";
    public String type = "";

    public stockInfo() {
    }

    public stockInfo(String stockName, String type) {
        this.stockName = stockName;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // A null field is skipped rather than written, so setting one to null after construction
        // leaves that tag out of the output.
        if (stockName != null) {
            _os.write(stockName, 0);
        }
        if (type != null) {
            _os.write(type, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        stockName = _is.readString(0, false);
        type = _is.readString(1, false);
        // The value endRead returns is kept in the inherited field and passed to beginWrite on the
        // next writeTo.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
