/*
 * Holds seven doubles, dPreZTWinRate, dZDRate, dLBRate, three weights and dMarketHot, and writes
 * them to a JCE stream under tags 0 through 6. The code only stores and transfers these values;
 * nothing here combines the weights with the rates or computes dMarketHot.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMarketHotCurrent extends JceStruct {

    public double dPreZTWinRate = 0D;

    public double dZDRate = 0D;

    public double dLBRate = 0D;

    public double dWeight1 = 0D;

    public double dWeight2 = 0D;

    public double dWeight3 = 0D;

    public double dMarketHot = 0D;

    public FMarketHotCurrent() {
    }

    public FMarketHotCurrent(double dPreZTWinRate, double dZDRate, double dLBRate, double dWeight1, double dWeight2, double dWeight3, double dMarketHot) {
        this.dPreZTWinRate = dPreZTWinRate;
        this.dZDRate = dZDRate;
        this.dLBRate = dLBRate;
        this.dWeight1 = dWeight1;
        this.dWeight2 = dWeight2;
        this.dWeight3 = dWeight3;
        this.dMarketHot = dMarketHot;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // All seven values are primitives, so every tag is always written; the precision save and
        // resume around them must stay paired.
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(dPreZTWinRate, 0);
        jceOutputStream.write(dZDRate, 1);
        jceOutputStream.write(dLBRate, 2);
        jceOutputStream.write(dWeight1, 3);
        jceOutputStream.write(dWeight2, 4);
        jceOutputStream.write(dWeight3, 5);
        jceOutputStream.write(dMarketHot, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read passes the current value as the fallback, so on a fresh object any absent tag
        // leaves 0.0; the tags must match writeTo one for one.
        dPreZTWinRate = jceInputStream.read(dPreZTWinRate, 0, false);
        dZDRate = jceInputStream.read(dZDRate, 1, false);
        dLBRate = jceInputStream.read(dLBRate, 2, false);
        dWeight1 = jceInputStream.read(dWeight1, 3, false);
        dWeight2 = jceInputStream.read(dWeight2, 4, false);
        dWeight3 = jceInputStream.read(dWeight3, 5, false);
        dMarketHot = jceInputStream.read(dMarketHot, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
