/*
 * Request struct holding an optional HeaderInfo at tag 0 and an optional checksum string at tag 1.
 * writeTo skips either one when null, and readFrom decodes both as optional, with a static
 * HeaderInfo as the type template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFinBatchReq extends JceStruct {
    static HeaderInfo cacheStHeader;
    public HeaderInfo stHeader = null;
    public String sCheckSum = "";

    public HFinBatchReq() {
    }

    public HFinBatchReq(HeaderInfo stHeader, String sCheckSum) {
        this.stHeader = stHeader;
        this.sCheckSum = sCheckSum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }

        // A null checksum is left out rather than written empty, so the reader sees tag 1 as
        // absent.
        if (this.sCheckSum != null) {
            _os.write(this.sCheckSum, 1);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cacheStHeader, 0, false);
        this.sCheckSum = _is.readString(1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheStHeader = new HeaderInfo();
    }
}
