/*
 * Wraps one short array, written under tag 1 when non-null and read back as an optional tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTradePeriod extends JceStruct {
    /**
     * One-element array whose only element the static block sets to 0. readFrom hands it to read
     * as the model of the expected short array.
     */
    static short[] cache_vTradePeriod = new short[1];
    public short[] vTradePeriod = null;

    public HTradePeriod() {
    }

    public HTradePeriod(short[] vTradePeriod) {
        this.vTradePeriod = vTradePeriod;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vTradePeriod != null) {
            jceOutputStream.write(this.vTradePeriod, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vTradePeriod = jceInputStream.read(cache_vTradePeriod, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Boxing to Short and unboxing again gives the same 0 as assigning the literal, and the
        // array element already starts at 0.
        Short sh = 0;
        cache_vTradePeriod[0] = sh.shortValue();
    }
}
