/*
 * Wraps a single int status at tag 0 as a JCE struct.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryBusStatusRsp extends JceStruct {
    public int status = 0;

    public QueryBusStatusRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The current status is handed to readInt with tag 0; on a fresh object that value is 0
        // from the field initializer.
        this.status = jceInputStream.readInt(this.status, 0, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // With no nullable fields, every writeTo emits tag 0.
        jceOutputStream.writeInt(this.status, 0);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public QueryBusStatusRsp(int status) {
        this.status = status;
    }
}
