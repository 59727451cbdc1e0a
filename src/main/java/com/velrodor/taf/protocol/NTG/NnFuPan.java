package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class NnFuPan extends JceStruct {
    public String content = "";
    public int daMianCount = 0;
    public int daRouCount = 0;
    public int maxCount = 0;

    public NnFuPan() {
    }

    @Override
    public void readFrom(b_2 jceInputStream) {
        jceInputStream.G();
        this.content = jceInputStream.F(0, false);
        this.daRouCount = jceInputStream.e(this.daRouCount, 1, false);
        this.daMianCount = jceInputStream.e(this.daMianCount, 2, false);
        this.maxCount = jceInputStream.e(this.maxCount, 3, false);
        this._jce_double_precision_ = jceInputStream.E();
    }

    @Override
    public void writeTo(c_2 jceOutputStream) {
        jceOutputStream.e(this._jce_double_precision_);
        String content = this.content;
        if (content != null) {
            jceOutputStream.o(content, 0);
        }
        jceOutputStream.k(this.daRouCount, 1);
        jceOutputStream.k(this.daMianCount, 2);
        jceOutputStream.k(this.maxCount, 3);
        jceOutputStream.d();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    public NnFuPan(String content, int daRouCount, int daMianCount, int maxCount) {
        this.content = content;
        this.daRouCount = daRouCount;
        this.daMianCount = daMianCount;
        this.maxCount = maxCount;
    }
}
