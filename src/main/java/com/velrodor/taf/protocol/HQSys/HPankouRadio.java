/*
 * One level entry with an int level, a price and a volume held as a double, encoded under tags 1,
 * 2 and 3, with no tag 0. All three are primitives, so writeTo always writes every tag and
 * readFrom reads them back in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPankouRadio extends JceStruct {

    public int iOrderLevel = 0;
    public double dPrice = 0;
    public double dVolume = 0;

    public HPankouRadio() {
    }

    /**
     * Stores the three values as given.
     */
    public HPankouRadio(int iOrderLevel, double dPrice, double dVolume) {
        this.iOrderLevel = iOrderLevel;
        this.dPrice = dPrice;
        this.dVolume = dVolume;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(this.iOrderLevel, 1);
        os.write(this.dPrice, 2);
        os.write(this.dVolume, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tag numbers mirror writeTo; changing one side alone shifts values into the wrong field.
        this.iOrderLevel = is.read(this.iOrderLevel, 1, false);
        this.dPrice = is.read(this.dPrice, 2, false);
        this.dVolume = is.read(this.dVolume, 3, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
