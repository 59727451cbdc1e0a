/*
 * Holds an HStock and two doubles, dPrice and dChg, as JCE tags 0 to 2. The doubles are always
 * written, and stTS only when it is not null.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HTSRankData extends JceStruct {

    public HTSRankData() {

    }

    public HTSRankData(HStock stTS, double dPrice, double dChg) {
        this.stTS = stTS;
        this.dPrice = dPrice;
        this.dChg = dChg;
    }

    public HStock stTS = null;
    /**
     * Static template handed to read for tag 0; it is shared by all instances and never stored in
     * stTS.
     */
    static HStock cache_stTS = new HStock();

    public double dPrice = 0d;

    public double dChg = 0d;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The reset before tag 0 and readResumePrecision after tag 2 must enclose all the reads.
        // The returned value is stored so writeTo can replay it.
        jceInputStream.saveResetPrecision();

        this.stTS = jceInputStream.read(cache_stTS, 0, false);
        this.dPrice = jceInputStream.read(this.dPrice, 1, false);
        this.dChg = jceInputStream.read(this.dChg, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);

        if(null != this.stTS) {
            jceOutputStream.write(this.stTS, 0);
        }

        jceOutputStream.write(this.dPrice, 1);
        jceOutputStream.write(this.dChg, 2);

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
