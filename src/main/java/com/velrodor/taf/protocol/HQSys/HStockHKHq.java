/*
 * Holds eleven values (eight doubles, two longs and one byte) under JCE tags 0 to 10, with field
 * declaration order equal to tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HStockHKHq (JCE): fields in tag order.
 */
public final class HStockHKHq extends JceStruct {
    public double dBalancePrice = 0d;
    public long lBalanceVol = 0L;
    public double dReferencePrice = 0d;
    public double dLowLimitPrice = 0d;
    public double dHighLimitPrice = 0d;
    public byte cDirection = (byte) 0;
    public long lImbalanceVol = 0L;
    public double dBuyLowLimitPrice = 0d;
    public double dBuyHighLimitPrice = 0d;
    public double dSellLowLimitPrice = 0d;
    public double dSellHighLimitPrice = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        // No field is null-checked, so writeTo calls write for every tag from 0 to 10 regardless
        // of value.
        _os.write(dBalancePrice, 0);
        _os.write(lBalanceVol, 1);
        _os.write(dReferencePrice, 2);
        _os.write(dLowLimitPrice, 3);
        _os.write(dHighLimitPrice, 4);
        // cDirection is written as a byte under tag 5, between the limit prices and lImbalanceVol;
        // its type must match the byte read in readFrom.
        _os.write(cDirection, 5);
        _os.write(lImbalanceVol, 6);
        _os.write(dBuyLowLimitPrice, 7);
        _os.write(dBuyHighLimitPrice, 8);
        _os.write(dSellLowLimitPrice, 9);
        _os.write(dSellHighLimitPrice, 10);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads walk tags 0 to 10 in the same order; a new field takes tag 11 in both methods, and
        // reusing a tag would make two fields share one encoded value.
        dBalancePrice = _is.read(dBalancePrice, 0, false);
        lBalanceVol = _is.read(lBalanceVol, 1, false);
        dReferencePrice = _is.read(dReferencePrice, 2, false);
        dLowLimitPrice = _is.read(dLowLimitPrice, 3, false);
        dHighLimitPrice = _is.read(dHighLimitPrice, 4, false);
        cDirection = _is.read(cDirection, 5, false);
        lImbalanceVol = _is.read(lImbalanceVol, 6, false);
        dBuyLowLimitPrice = _is.read(dBuyLowLimitPrice, 7, false);
        dBuyHighLimitPrice = _is.read(dBuyHighLimitPrice, 8, false);
        dSellLowLimitPrice = _is.read(dSellLowLimitPrice, 9, false);
        dSellHighLimitPrice = _is.read(dSellHighLimitPrice, 10, false);
    }
}
