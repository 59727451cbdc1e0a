/*
 * Holds a seven-field record whose fields map to stream tags 0 to 6 in declaration order, decoded
 * by readFrom and encoded by writeTo. Both bracket their field calls with the stream's precision
 * save and resume, and a shared static StockBasic is handed to the read of tag 2 as its type
 * template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JGGZ extends JceStruct {
    /**
     * Shared by every JGGZ decode; readFrom casts the returned value to StockBasic, so this
     * template must stay of that type.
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

    /**
     * Reads tags in the same order and numbering that writeTo uses; changing a tag on one side
     * only breaks the pairing for that field.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.sEndDate = input.readString(0, false);
        this.iStatRangePar = input.read(this.iStatRangePar, 1, false);
        this.oStkBasicInfo = (StockBasic) input.read(cache_oStkBasicInfo, 2, false);
        this.iBuyCount = input.read(this.iBuyCount, 3, false);
        this.iSaleCount = input.read(this.iSaleCount, 4, false);
        this.fNetSum = input.read(this.fNetSum, 5, false);
        this.iRanking = input.read(this.iRanking, 6, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.sEndDate != null) {
            output.write(this.sEndDate, 0);
        }
        output.write(this.iStatRangePar, 1);
        // oStkBasicInfo starts as null unless a constructor argument sets it, so tag 2 is left out
        // of the output until a StockBasic is assigned.
        if (this.oStkBasicInfo != null) {
            output.write(this.oStkBasicInfo, 2);
        }
        output.write(this.iBuyCount, 3);
        output.write(this.iSaleCount, 4);
        output.write(this.fNetSum, 5);
        output.write(this.iRanking, 6);
        output.resumePrecision();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }
}
