/*
 * Carries a reply of three fields, an int under tag 0, a string under tag 1 and an int under tag
 * 2, and converts it to and from the tagged stream. readFrom and writeTo use the same tags in the
 * same order, and writeTo leaves out tag 1 when message is null, so new UpdateArticleExtraRsp(0,
 * null, 5) writes only tags 0 and 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UpdateArticleExtraRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";
    public int data = 0;

    public UpdateArticleExtraRsp() {
    }

    public UpdateArticleExtraRsp(int ret, String message, int data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        this.data = _is.read(this.data, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.ret, 0);
        if (this.message != null) {
            _os.write(this.message, 1);
        }

        _os.write(this.data, 2);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
