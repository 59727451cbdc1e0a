/*
 * Holds one record of ten fields that readFrom and writeTo move to and from a tagged stream, each
 * field bound to a fixed tag from 0 to 9 in declaration order. Both methods wrap their field calls
 * in the stream's precision save and resume calls, carrying the value through
 * _jce_double_precision_. The static StockBasic array serves as the element template for decoding
 * the list field on tag 9.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JGBD extends JceStruct {
    /**
     * Template handed to the stream read for tag 9; the static block fills its single slot with a
     * StockBasic at class load, so the array holds an element instance before any readFrom runs.
     */
    static StockBasic[] cache_vStockBasic = new StockBasic[1];
    public String sEndDate;
    public int iStatRangePar;
    public String sOrgUniCode;
    public String sOrgChiName;
    public int iBuyNum;
    public float fBuySum;
    public int iSaleNum;
    public float fSaleSum;
    public int iRanking;
    public StockBasic[] vStockBasic;

    public JGBD() {
        this.sEndDate = "";
        this.iStatRangePar = 0;
        this.sOrgUniCode = "";
        this.sOrgChiName = "";
        this.iBuyNum = 0;
        this.fBuySum = 0.0f;
        this.iSaleNum = 0;
        this.fSaleSum = 0.0f;
        this.iRanking = 0;
        this.vStockBasic = null;
    }

    /**
     * Every field is first reset to the no-argument defaults and then overwritten, so a null
     * argument stays null and writeTo will later leave that tag out.
     */
    public JGBD(String sEndDate, int iStatRangePar, String sOrgUniCode, String sOrgChiName, int iBuyNum, float fBuySum, int iSaleNum, float fSaleSum, int iRanking, StockBasic[] vStockBasic) {
        this.sEndDate = "";
        this.iStatRangePar = 0;
        this.sOrgUniCode = "";
        this.sOrgChiName = "";
        this.iBuyNum = 0;
        this.fBuySum = 0.0f;
        this.iSaleNum = 0;
        this.fSaleSum = 0.0f;
        this.iRanking = 0;
        this.vStockBasic = null;
        this.sEndDate = sEndDate;
        this.iStatRangePar = iStatRangePar;
        this.sOrgUniCode = sOrgUniCode;
        this.sOrgChiName = sOrgChiName;
        this.iBuyNum = iBuyNum;
        this.fBuySum = fBuySum;
        this.iSaleNum = iSaleNum;
        this.fSaleSum = fSaleSum;
        this.iRanking = iRanking;
        this.vStockBasic = vStockBasic;
    }

    /**
     * Tags here must match those in writeTo, and each read's returned value replaces the field.
     * The precision state saved at entry is restored at exit, and the value it returns is kept in
     * _jce_double_precision_ for the next write.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.sEndDate = input.readString(0, false);
        this.iStatRangePar = input.read(this.iStatRangePar, 1, false);
        this.sOrgUniCode = input.readString(2, false);
        this.sOrgChiName = input.readString(3, false);
        this.iBuyNum = input.read(this.iBuyNum, 4, false);
        this.fBuySum = input.read(this.fBuySum, 5, false);
        this.iSaleNum = input.read(this.iSaleNum, 6, false);
        this.fSaleSum = input.read(this.fSaleSum, 7, false);
        this.iRanking = input.read(this.iRanking, 8, false);
        this.vStockBasic = (StockBasic[]) input.read(cache_vStockBasic, 9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.sEndDate != null) {
            output.write(this.sEndDate, 0);
        }
        output.write(this.iStatRangePar, 1);
        if (this.sOrgUniCode != null) {
            output.write(this.sOrgUniCode, 2);
        }
        if (this.sOrgChiName != null) {
            output.write(this.sOrgChiName, 3);
        }
        output.write(this.iBuyNum, 4);
        output.write(this.fBuySum, 5);
        output.write(this.iSaleNum, 6);
        output.write(this.fSaleSum, 7);
        output.write(this.iRanking, 8);
        // Reference fields are written only when non-null, so a record built by the no-argument
        // constructor sends tags 0 to 8 and leaves tag 9 out.
        if (this.vStockBasic != null) {
            output.write(this.vStockBasic, 9);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder stringBuilder, int i) {
    }

    static {
        cache_vStockBasic[0] = new StockBasic();
    }
}
