/*
 * Holds six numeric futures-quote fields and writes them at tags 1 to 6 of a JCE stream in
 * declaration order. Every field is a primitive, so writeTo needs no null checks and emits all six
 * tags on every call. readFrom reads each tag as optional. Tag numbers in writeTo and readFrom
 * must stay paired, since each value is located by its tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockQhHq 期货行情数据
 */
public final class HStockQhHq extends JceStruct {

    public double dSettlementPrice = 0.0d;

    public double dPreSettlementPrice = 0.0d;

    public double dOpenInterest = 0.0d;

    public double dPreOpenInterest = 0.0d;

    /**
     * The only int among the doubles. It goes out at tag 5, between the open-interest and
     * day-increase values.
     */
    public int iEveryHand = 0;

    public double dDayIncrease = 0.0d;

    public HStockQhHq() {
    }

    public HStockQhHq(double dSettlementPrice, double dPreSettlementPrice, double dOpenInterest, double dPreOpenInterest, int iEveryHand, double dDayIncrease) {
        this.dSettlementPrice = dSettlementPrice;
        this.dPreSettlementPrice = dPreSettlementPrice;
        this.dOpenInterest = dOpenInterest;
        this.dPreOpenInterest = dPreOpenInterest;
        this.iEveryHand = iEveryHand;
        this.dDayIncrease = dDayIncrease;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The save and resume calls bracket all tagged writes. Keep any new field's write between
        // them, as every struct here does.
        _os.savePrecision(_jce_double_precision_);
        _os.write(dSettlementPrice, 1);
        _os.write(dPreSettlementPrice, 2);
        _os.write(dOpenInterest, 3);
        _os.write(dPreOpenInterest, 4);
        _os.write(iEveryHand, 5);
        _os.write(dDayIncrease, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        dSettlementPrice = _is.read(dSettlementPrice, 1, false);
        dPreSettlementPrice = _is.read(dPreSettlementPrice, 2, false);
        dOpenInterest = _is.read(dOpenInterest, 3, false);
        dPreOpenInterest = _is.read(dPreOpenInterest, 4, false);
        iEveryHand = _is.read(iEveryHand, 5, false);
        dDayIncrease = _is.read(dDayIncrease, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
