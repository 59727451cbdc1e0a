/*
 * Encodes and decodes a reply of an int ret at tag 0 and a message string at tag 1; writeTo always
 * writes ret and writes message only when it is non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FollowTgRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";

    public FollowTgRsp() {
    }

    public FollowTgRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // ret passes its current value, 0 on a new object, into read, while message comes through
        // readString.
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.ret, 0);
        if (this.message != null) {
            _os.write(this.message, 1);
        }
        _os.resumePrecision();
    }
}
