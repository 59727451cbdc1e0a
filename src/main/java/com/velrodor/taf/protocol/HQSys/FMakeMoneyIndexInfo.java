/*
 * A JCE struct with a single double, dIncrease, at tag 0; FMakeMoneyEffect nests three of these,
 * and dIncrease is always written because a primitive is never null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FMakeMoneyIndexInfo extends JceStruct {
    public double dIncrease;

    public FMakeMoneyIndexInfo() {
        this.dIncrease = 0;
    }

    public FMakeMoneyIndexInfo(double dIncrease) {
        this.dIncrease = 0;
        this.dIncrease = dIncrease;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dIncrease, 0);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // An absent tag 0 leaves dIncrease at its current value, 0 for a new instance.
        this.dIncrease = _is.read(this.dIncrease, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
