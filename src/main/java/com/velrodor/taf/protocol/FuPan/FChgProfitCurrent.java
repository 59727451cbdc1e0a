/*
 * Holds three doubles and converts them to and from JCE tagged binary under tags 0, 1 and 2.
 * writeTo and readFrom must use the same tag numbers for an instance to round-trip.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FChgProfitCurrent extends JceStruct {
    public double dVolProfit;
    public double dChgProfit;
    public double dSHRatio;

    public FChgProfitCurrent() {
        this.dVolProfit = 0.0D;
        this.dChgProfit = 0.0D;
        this.dSHRatio = 0.0D;
    }

    public FChgProfitCurrent(double dVolProfit, double dChgProfit, double dSHRatio) {
        this.dVolProfit = 0.0D;
        this.dChgProfit = 0.0D;
        this.dSHRatio = 0.0D;
        this.dVolProfit = dVolProfit;
        this.dChgProfit = dChgProfit;
        this.dSHRatio = dSHRatio;
    }

    /**
     * All three doubles are primitives and are always written, even when zero. The writes sit
     * between saving this struct's precision on the stream and resuming afterwards.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dVolProfit, 0);
        _os.write(this.dChgProfit, 1);
        _os.write(this.dSHRatio, 2);
        _os.resumePrecision();
    }

    /**
     * Each read is optional and passes the current field as its fallback, so a tag missing from
     * the input leaves that field unchanged (0.0 on a fresh instance).
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dVolProfit = _is.read(this.dVolProfit, 0, false);
        this.dChgProfit = _is.read(this.dChgProfit, 1, false);
        this.dSHRatio = _is.read(this.dSHRatio, 2, false);
        // The value the stream reports back is stored in the inherited precision field, so a
        // decoded instance carries it into a later writeTo.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
