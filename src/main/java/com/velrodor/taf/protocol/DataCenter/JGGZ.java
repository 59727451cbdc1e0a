package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Holds seven fields numbered 0 to 6, with a nested StockBasic under 2. readFrom and writeTo must
 * use the same number for each field.
 */
public final class JGGZ extends JceStruct {
    /**
     * This single prototype is shared by every read of this class rather than held per instance.
     */
    static StockBasic cache_oStkBasicInfo = new StockBasic();
    public String sEndDate;
    public int iStatRangePar;
    public StockBasic oStkBasicInfo;
    public int iBuyCount;
    public int iSaleCount;
    public float fNetSum;
    public int iRanking;

    public JGGZ() {
        this.sEndDate = "";
        this.iStatRangePar = 0;
        // A no-arg instance has no stock info, so writeTo leaves out field 2 until one is
        // assigned.
        this.oStkBasicInfo = null;
        this.iBuyCount = 0;
        this.iSaleCount = 0;
        this.fNetSum = 0.0f;
        this.iRanking = 0;
    }

    public JGGZ(String sEndDate, int iStatRangePar, StockBasic oStkBasicInfo, int iBuyCount, int iSaleCount, float fNetSum, int iRanking) {
        this.sEndDate = "";
        this.iStatRangePar = 0;
        this.oStkBasicInfo = null;
        this.iBuyCount = 0;
        this.iSaleCount = 0;
        this.fNetSum = 0.0f;
        this.iRanking = 0;
        this.sEndDate = sEndDate;
        this.iStatRangePar = iStatRangePar;
        this.oStkBasicInfo = oStkBasicInfo;
        this.iBuyCount = iBuyCount;
        this.iSaleCount = iSaleCount;
        this.fNetSum = fNetSum;
        this.iRanking = iRanking;
    }

    public void readFrom(b_2 input) {
        input.G();
        this.sEndDate = input.F(0, false);
        this.iStatRangePar = input.e(this.iStatRangePar, 1, false);
        this.oStkBasicInfo = (StockBasic) input.g(cache_oStkBasicInfo, 2, false);
        this.iBuyCount = input.e(this.iBuyCount, 3, false);
        this.iSaleCount = input.e(this.iSaleCount, 4, false);
        this.fNetSum = input.d(this.fNetSum, 5, false);
        this.iRanking = input.e(this.iRanking, 6, false);
        this._jce_double_precision_ = input.E();
    }

    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        // The date string and nested object are written only when non-null. The counts, fNetSum
        // and iRanking are always written.
        if (this.sEndDate != null) {
            output.o(this.sEndDate, 0);
        }
        output.k(this.iStatRangePar, 1);
        if (this.oStkBasicInfo != null) {
            output.m(this.oStkBasicInfo, 2);
        }
        output.k(this.iBuyCount, 3);
        output.k(this.iSaleCount, 4);
        output.j(this.fNetSum, 5);
        output.k(this.iRanking, 6);
        output.d();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }
}
