/*
 * Wraps a single news id string as a JCE struct; writeTo emits it under tag 0 only when it is
 * non-null, and readFrom reads tag 0 back as an optional string.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsOpCacheKey extends JceStruct {

    public String sNewsId = "";

    public NewsOpCacheKey() {
    }

    public NewsOpCacheKey(final String sNewsId) {
        this.sNewsId = sNewsId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null id produces no field at all in the stream.
        if (null != this.sNewsId) {
            _os.write(this.sNewsId, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sNewsId = _is.readString(0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }


    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
