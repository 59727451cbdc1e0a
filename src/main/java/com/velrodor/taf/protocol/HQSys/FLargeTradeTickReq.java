/*
 * A JCE request struct with a nested HeaderInfo at tag 0 and beginPos, endPos and min at tags 1 to
 * 3; the header is left out when null, while the three numbers always go out.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLargeTradeTickReq extends JceStruct {
    /**
     * Static sample shared by all instances and passed to read for tag 0; stHeader takes whatever
     * read returns.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    public int beginPos;
    public int endPos;
    public long min;
    public HeaderInfo stHeader;

    public FLargeTradeTickReq() {
        this.stHeader = null;
        this.beginPos = 0;
        this.endPos = 0;
        this.min = 0;
    }

    public FLargeTradeTickReq(HeaderInfo stHeader, int beginPos, int endPos, long min) {
        this.stHeader = null;
        this.beginPos = 0;
        this.endPos = 0;
        this.min = 0;
        this.stHeader = stHeader;
        this.beginPos = beginPos;
        this.endPos = endPos;
        this.min = min;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.beginPos, 1);
        _os.write(this.endPos, 2);
        // min is a long, so it uses the long write at tag 3, while beginPos and endPos are ints at
        // tags 1 and 2.
        _os.write(this.min, 3);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.beginPos = _is.read(this.beginPos, 1, false);
        this.endPos = _is.read(this.endPos, 2, false);
        this.min = _is.read(this.min, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
