/*
 * Holds a response made of a return code under tag 0 and a count under tag 1. Both are plain ints,
 * so writeTo always emits both tags, with the stream's precision setting saved before and restored
 * after.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsCountByBkIdRsp extends JceStruct {

    public int ret = 0;
    public int count = 0;

    public findCommentsCountByBkIdRsp() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        ret = rs.read(this.ret, 0, false);
        count = rs.read(this.count, 1, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        os.write(this.count, 1);
        os.resumePrecision();
    }

    public findCommentsCountByBkIdRsp(int ret, int count) {
        this.ret = ret;
        this.count = count;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
