/*
 * One record of the array held by FMDaySubNewStock: a nested StockInfo followed by two flags, an
 * int and three doubles, laid out under tags 0 through 6 of a JCE stream. writeTo and readFrom
 * walk the fields in the same tag order, and every field is optional on read.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMDaySubNewStockInfo extends JceStruct {

    /**
     * Static template shared by all instances that tells readFrom which struct type to decode at
     * tag 0.
     */
    static StockInfo stockCache = new StockInfo();

    public StockInfo stock = null;

    public boolean bUnOpenNewStock = false;

    public boolean bIsST = false;

    public int nMaxConBoard = 0;

    public double dNowPrice = 0D;

    public double dIncrease = 0D;

    public double dTurnOver = 0D;

    public FMDaySubNewStockInfo() {
    }

    public FMDaySubNewStockInfo(StockInfo stock, boolean bUnOpenNewStock, boolean bIsST, int nMaxConBoard, double dNowPrice, double dIncrease, double dTurnOver) {
        this.stock = stock;
        this.bUnOpenNewStock = bUnOpenNewStock;
        this.bIsST = bIsST;
        this.nMaxConBoard = nMaxConBoard;
        this.dNowPrice = dNowPrice;
        this.dIncrease = dIncrease;
        this.dTurnOver = dTurnOver;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // savePrecision and resumePrecision bracket all field writes, including the doubles at
        // tags 4 to 6, and must stay paired.
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Only the nested stock can be null; a null leaves tag 0 out while tags 1 to 6 are always
        // written.
        if (null != stock) {
            jceOutputStream.write(stock, 0);
        }

        jceOutputStream.write(bUnOpenNewStock, 1);
        jceOutputStream.write(bIsST, 2);
        jceOutputStream.write(nMaxConBoard, 3);
        jceOutputStream.write(dNowPrice, 4);
        jceOutputStream.write(dIncrease, 5);
        jceOutputStream.write(dTurnOver, 6);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        stock = jceInputStream.read(stockCache, 0, false);
        // Each primitive read passes its current value as the fallback, so absent tags leave a
        // fresh object's false, 0 and 0.0 defaults in place.
        bUnOpenNewStock = jceInputStream.read(bUnOpenNewStock, 1, false);
        bIsST = jceInputStream.read(bIsST, 2, false);
        nMaxConBoard = jceInputStream.read(nMaxConBoard, 3, false);
        dNowPrice = jceInputStream.read(dNowPrice, 4, false);
        dIncrease = jceInputStream.read(dIncrease, 5, false);
        dTurnOver = jceInputStream.read(dTurnOver, 6, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
