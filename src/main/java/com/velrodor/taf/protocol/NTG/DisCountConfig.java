package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class DisCountConfig extends JceStruct {
    public int month;
    public int days;
    public double discount;
    public int cost;

    public DisCountConfig() {
        this.month = 0;
        this.days = 0;
        this.discount = 0.0d;
        this.cost = 0;
    }

    @Override
    public void readFrom(b_2 input) {
        input.G();
        this.month = input.e(this.month, 0, false);
        this.days = input.e(this.days, 1, false);
        this.discount = input.c(this.discount, 2, false);
        this.cost = input.e(this.cost, 3, false);
        this._jce_double_precision_ = input.E();
    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.month, 0);
        output.k(this.days, 1);
        output.i(this.discount, 2);
        output.k(this.cost, 3);
        output.d();
    }

    public DisCountConfig(int month, int days, double discount, int cost) {
        this.month = month;
        this.days = days;
        this.discount = discount;
        this.cost = cost;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
