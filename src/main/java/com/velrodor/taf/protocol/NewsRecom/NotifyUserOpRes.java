/*
 * Wraps a single errorInfo struct as a reply and encodes it at JCE tag 0 when present.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyUserOpRes extends JceStruct {
    /**
     * Static prototype built once at class load; readFrom passes it so the stream knows tag 0
     * holds an errorInfo.
     */
    static errorInfo cache_err;
    public errorInfo err = null;

    public NotifyUserOpRes() {}

    public NotifyUserOpRes(errorInfo err) {
        this.err = err;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null err writes nothing between the precision calls, giving an empty struct body.
        if (this.err != null) {
            jceOutputStream.write(this.err, 0);
        }
        jceOutputStream.resumePrecision();
    }

    static {
        cache_err = new errorInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.err = jceInputStream.read(cache_err, 0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
