package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Response with fields numbered 0 to 2, read and written in the same order. writeTo always emits
 * ret and data, but message only when non-null.
 */
public final class UpdateVideoLiveExtraRsp extends JceStruct {
    static int cache_ret;
    public int ret = 0;
    public String message = "";
    public int data = 0;

    public UpdateVideoLiveExtraRsp() {
    }

    public UpdateVideoLiveExtraRsp(int ret, String message, int data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void readFrom(b_2 _os) {
        _os.G();
        this.ret = _os.e(this.ret, 0, false);
        this.message = _os.F(1, false);
        this.data = _os.e(this.data, 2, false);
        this._jce_double_precision_ = _os.E();
    }

    @Override
    public void writeTo(c_2 _os) {
        _os.e(this._jce_double_precision_);
        _os.k(this.ret, 0);
        if (this.message != null) {
            _os.o(this.message, 1);
        }

        _os.k(this.data, 2);
        _os.d();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
