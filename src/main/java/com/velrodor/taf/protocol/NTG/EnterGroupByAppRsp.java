package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class EnterGroupByAppRsp extends JceStruct {
    static int cache_ret;
    static EnterGroupData cache_data = new EnterGroupData();
    public int ret;
    public String message;
    public EnterGroupData data;

    public EnterGroupByAppRsp() {
        this.ret = 0;
        this.message = "";
        this.data = null;
    }

    @Override
    public void readFrom(b_2 input) {
        input.G();
        this.ret = input.e(this.ret, 0, false);
        this.message = input.F(1, false);
        this.data = (EnterGroupData) input.g(cache_data, 2, false);
        this._jce_double_precision_ = input.E();
    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.ret, 0);
        String message = this.message;
        if (message != null) {
            output.o(message, 1);
        }
        EnterGroupData data = this.data;
        if (data != null) {
            output.m(data, 2);
        }
        output.d();
    }

    public EnterGroupByAppRsp(int ret, String message, EnterGroupData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
