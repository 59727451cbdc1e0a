/*
 * Holds four doubles written and read under JCE tags 0 to 3, in field order. dSHRatio is tag 0
 * here but tag 2 in FChgProfitCurrent, so the same name does not imply the same tag.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FIndexCurrent extends JceStruct {
    public double dSHRatio;
    public double dSH50Ratio;
    public double dCYRatio;
    public double dSZRatio;

    public FIndexCurrent() {
        this.dSHRatio = 0.0D;
        this.dSH50Ratio = 0.0D;
        this.dCYRatio = 0.0D;
        this.dSZRatio = 0.0D;
    }

    public FIndexCurrent(double dSHRatio, double dSH50Ratio, double dCYRatio, double dSZRatio) {
        this.dSHRatio = 0.0D;
        this.dSH50Ratio = 0.0D;
        this.dCYRatio = 0.0D;
        this.dSZRatio = 0.0D;
        this.dSHRatio = dSHRatio;
        this.dSH50Ratio = dSH50Ratio;
        this.dCYRatio = dCYRatio;
        this.dSZRatio = dSZRatio;
    }

    /**
     * All four values are primitives, so every tag is emitted, even when the value is 0.0. The
     * save and resume calls bracket exactly these four writes, so any later writes on the same
     * stream come after the resume.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dSHRatio, 0);
        _os.write(this.dSH50Ratio, 1);
        _os.write(this.dCYRatio, 2);
        _os.write(this.dSZRatio, 3);
        _os.resumePrecision();
    }

    /**
     * saveResetPrecision runs before the reads and readResumePrecision after them. A tag missing
     * from the input leaves the matching field at its current value.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dSHRatio = _is.read(this.dSHRatio, 0, false);
        this.dSH50Ratio = _is.read(this.dSH50Ratio, 1, false);
        this.dCYRatio = _is.read(this.dCYRatio, 2, false);
        this.dSZRatio = _is.read(this.dSZRatio, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
