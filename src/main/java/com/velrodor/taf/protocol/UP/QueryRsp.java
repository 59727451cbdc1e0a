/*
 * Carries an int ret at tag 0 and a string data at tag 1 as a JCE struct.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryRsp extends JceStruct {
    public int ret = 0;
    public String data = "";

    public QueryRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.data = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // ret is written on every call, and data only when non-null, so a null data drops tag 1.
        jceOutputStream.writeInt(this.ret, 0);
        if (this.data != null) {
            jceOutputStream.writeString(this.data, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Stores both arguments as given, null included; writeTo then omits a null data.
     */
    public QueryRsp(int ret, String data) {
        this.ret = ret;
        this.data = data;
    }
}
