/*
 * Encodes an int bid at tag 0 and a hostname string at tag 1 as a JCE struct, with readFrom
 * mirroring writeTo.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryBusStatusReq extends JceStruct {
    public int bid = 0;
    public String hostname = "";

    public QueryBusStatusReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.bid = jceInputStream.readInt(this.bid, 0, false);
        this.hostname = jceInputStream.readString(1, false);
        // endRead's result is kept so a later writeTo passes it to beginWrite.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // bid is always written, zero included; hostname is written only when non-null, so a null
        // hostname drops tag 1.
        jceOutputStream.writeInt(this.bid, 0);
        if (this.hostname != null) {
            jceOutputStream.writeString(this.hostname, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public QueryBusStatusReq(int bid, String hostname) {
        this.bid = bid;
        this.hostname = hostname;
    }
}
