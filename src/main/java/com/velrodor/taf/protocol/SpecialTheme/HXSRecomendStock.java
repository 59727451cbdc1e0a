/*
 * Pairs an HStock with two doubles, dPrice and dChg, as JCE tags 0 to 2. It has the same tag
 * layout and types as HTSRankData.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 个股信息
 */
public final class HXSRecomendStock extends JceStruct {

    public HXSRecomendStock() {
    }

    public HXSRecomendStock(HStock stock, double dPrice, double dChg) {
        this.stock = stock;
        this.dPrice = dPrice;
        this.dChg = dChg;
    }

    /**
     * 股票代码
     */
    public HStock stock = null;
    /**
     * Static template handed to read for tag 0, shared by every instance.
     */
    static HStock cache_stock = new HStock();

    /**
     * 现价
     */
    public double dPrice = 0d;


    /**
     * dChg is tag 2 and, like dPrice, is written even when it is 0.
     */
    public double dChg = 0d;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();

        this.stock = jceInputStream.read(cache_stock, 0, false);
        this.dPrice = jceInputStream.read(this.dPrice, 1, false);
        this.dChg = jceInputStream.read(this.dChg, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The save and resume calls bracket the writes with the precision kept from the last
        // readFrom.
        jceOutputStream.savePrecision(_jce_double_precision_);

        if(null != this.stock) {
            jceOutputStream.write(this.stock, 0);
        }

        jceOutputStream.write(this.dPrice, 1);
        jceOutputStream.write(this.dChg, 2);

        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

}
