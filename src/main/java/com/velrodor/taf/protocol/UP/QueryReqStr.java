/*
 * Wraps one string, querystring, at tag 0 as a JCE struct.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryReqStr extends JceStruct {
    public String querystring = "";

    public QueryReqStr() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The string readString returns replaces the field outright; no earlier value is passed
        // in.
        this.querystring = jceInputStream.readString(0, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // A null querystring leaves nothing between beginWrite and endWrite, whereas the initial
        // value, which is non-null, is written.
        if (this.querystring != null) {
            jceOutputStream.writeString(this.querystring, 0);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public QueryReqStr(String querystring) {
        this.querystring = querystring;
    }
}
