/*
 * Four double values are written under tags 0 to 3 and read back from the same tags. Every field
 * is a primitive, so writeTo emits all four even when they are zero. readFrom passes each current
 * value as the fallback for a missing tag. Both methods place their field accesses between the
 * precision calls, and a new field has to go between them too.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTProfitCurrent extends JceStruct {

    public double dOneBProfit = 0;
    public double dChgBProfit = 0;
    public double dSHProfit = 0;
    public double dZTProfit = 0;

    public FZTProfitCurrent() {
    }

    public FZTProfitCurrent(double dOneBProfit, double dChgBProfit, double dSHProfit, double dZTProfit) {
        this.dOneBProfit = dOneBProfit;
        this.dChgBProfit = dChgBProfit;
        this.dSHProfit = dSHProfit;
        this.dZTProfit = dZTProfit;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(dOneBProfit, 0);
        _os.write(dChgBProfit, 1);
        _os.write(dSHProfit, 2);
        _os.write(dZTProfit, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.dOneBProfit = _is.read(this.dOneBProfit, 0, false);
        this.dChgBProfit = _is.read(this.dChgBProfit, 1, false);
        this.dSHProfit = _is.read(this.dSHProfit, 2, false);
        this.dZTProfit = _is.read(this.dZTProfit, 3, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
