/*
 * Holds five double-valued financial figures at tags 1 to 5 of a JCE struct. Since every field is
 * primitive, writeTo always emits all five tags, and readFrom reads each one as optional with the
 * current value as its fallback. Precision calls wrap the fields on both the write and the read
 * side.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockCwHq extends JceStruct {

    public double dMGSY = 0.0;
    public double dMGJZC = 0.0;
    public double dJZCSYL = 0.0;
    public double dYSZZL3Y = 0.0;
    public double dJLSZZL3Y = 0.0;

    public HStockCwHq() {
    }

    public HStockCwHq(double dMGSY, double dMGJZC, double dJZCSYL, double dYSZZL3Y, double dJLSZZL3Y) {
        this.dMGSY = dMGSY;
        this.dMGJZC = dMGJZC;
        this.dJZCSYL = dJZCSYL;
        this.dYSZZL3Y = dYSZZL3Y;
        this.dJLSZZL3Y = dJLSZZL3Y;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(dMGSY, 1);
        os.write(dMGJZC, 2);
        os.write(dJZCSYL, 3);
        os.write(dYSZZL3Y, 4);
        os.write(dJLSZZL3Y, 5);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The precision returned at the end replaces _jce_double_precision_, so a later writeTo on
        // this object hands that same value to savePrecision.
        is.saveResetPrecision();
        this.dMGSY = is.read(dMGSY, 1, false);
        this.dMGJZC = is.read(dMGJZC, 2, false);
        this.dJZCSYL = is.read(dJZCSYL, 3, false);
        this.dYSZZL3Y = is.read(dYSZZL3Y, 4, false);
        this.dJLSZZL3Y = is.read(dJLSZZL3Y, 5, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
