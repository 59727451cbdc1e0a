/*
 * Wraps one double, dIncrease, stored at tag 0 of a JCE stream; FMakeMoneyEffect nests three of
 * these.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMakeMoneyIndexInfo extends JceStruct {

    public double dIncrease = 0D;

    public FMakeMoneyIndexInfo() {
    }

    public FMakeMoneyIndexInfo(double dIncrease) {
        this.dIncrease = dIncrease;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The double is always written, even at 0.0, between the paired precision save and resume
        // calls.
        jceOutputStream.write(dIncrease, 0);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // If tag 0 is absent, the current dIncrease is kept because it is passed as the default.
        dIncrease = jceInputStream.read(dIncrease, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
