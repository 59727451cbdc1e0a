/*
 * Stores four numeric values, three ints and one double, and encodes them at tags 0 to 3 through a
 * JCE stream. Every field is primitive, so writeTo writes all four tags each time, and readFrom
 * reads them back by the same tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.month = input.read(this.month, 0, false);
        this.days = input.read(this.days, 1, false);
        // discount is the only double in this struct, and it is read between the
        // saveResetPrecision and readResumePrecision calls that handle the stream's precision
        // setting.
        this.discount = input.read(this.discount, 2, false);
        this.cost = input.read(this.cost, 3, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.month, 0);
        output.write(this.days, 1);
        // Written after savePrecision has received the stored precision and before resumePrecision
        // runs.
        output.write(this.discount, 2);
        output.write(this.cost, 3);
        output.resumePrecision();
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
