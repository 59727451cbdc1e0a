package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Base data for one stock, with tags 1 to 25 in field order. A new field needs a new tag number so
 * that the existing tags keep their meaning on both sides.
 */
public final class HStockBaseInfo extends JceStruct {

    static int cache_eTarget = 0;
    static TagInfo[] cache_vTags = new TagInfo[1];

    /**
     * shtSetcode is a short, so its values must fit in -32768..32767.
     */
    public short shtSetcode = 0;
    public String sCode = "";
    public String sName = "";
    public double fPeRatio = 0.0;
    /**
     * cCoinType, bMarginMark and bSecuritiesMark are bytes, so each holds -128..127.
     */
    public byte cCoinType = 0;
    public double fCirculationStocks = 0.0;
    public double fTotalMarketValue = 0.0;
    public double fCirculationMarketValue = 0.0;
    public byte bMarginMark = 0;
    public byte bSecuritiesMark = 0;
    public double fPriceRatio = 0.0;
    public int iType = 0;
    public double dNetValue = 0.0;
    public double dZGB = 0.0;
    public double dDTSY = 0.0;
    public int eTarget = 0;
    public TagInfo[] vTags = null;
    public double dPreClose = 0.0;
    public double dZTPrice = 0.0;
    public double dDTPrice = 0.0;
    /**
     * This is the only field that defaults to true. readFrom passes the current value as the
     * fallback, so a new object read without tag 21 keeps bDiffRight true.
     */
    public boolean bDiffRight = true;
    public boolean bCDR = false;
    public boolean bGDR = false;
    public int iIPODate = 0;
    public double dFXJ = 0.0;

    static {
        cache_vTags[0] = new TagInfo();
    }

    public HStockBaseInfo() {
    }

    /**
     * Parameters follow tag order 1 to 25, the same order writeTo uses.
     */
    public HStockBaseInfo(short shtSetcode, String sCode, String sName, double fPeRatio, byte cCoinType, double fCirculationStocks,
                          double fTotalMarketValue, double fCirculationMarketValue, byte bMarginMark, byte bSecuritiesMark, double fPriceRatio, int iType,
                          double dNetValue, double dZGB, double dDTSY, int eTarget, TagInfo[] vTags, double dPreClose, double dZTPrice,
                          double dDTPrice, boolean bDiffRight, boolean bCDR, boolean bGDR, int iIPODate, double dFXJ) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.fPeRatio = fPeRatio;
        this.cCoinType = cCoinType;
        this.fCirculationStocks = fCirculationStocks;
        this.fTotalMarketValue = fTotalMarketValue;
        this.fCirculationMarketValue = fCirculationMarketValue;
        this.bMarginMark = bMarginMark;
        this.bSecuritiesMark = bSecuritiesMark;
        this.fPriceRatio = fPriceRatio;
        this.iType = iType;
        this.dNetValue = dNetValue;
        this.dZGB = dZGB;
        this.dDTSY = dDTSY;
        this.eTarget = eTarget;
        this.vTags = vTags;
        this.dPreClose = dPreClose;
        this.dZTPrice = dZTPrice;
        this.dDTPrice = dDTPrice;
        this.bDiffRight = bDiffRight;
        this.bCDR = bCDR;
        this.bGDR = bGDR;
        this.iIPODate = iIPODate;
        this.dFXJ = dFXJ;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(shtSetcode, 1);
        // Null strings and a null vTags are omitted. Every numeric and boolean field is always
        // written.
        if (sCode != null) {
            os.write(sCode, 2);
        }
        if (sName != null) {
            os.write(sName, 3);
        }
        os.write(fPeRatio, 4);
        os.write(cCoinType, 5);
        os.write(fCirculationStocks, 6);
        os.write(fTotalMarketValue, 7);
        os.write(fCirculationMarketValue, 8);
        os.write(bMarginMark, 9);
        os.write(bSecuritiesMark, 10);
        os.write(fPriceRatio, 11);
        os.write(iType, 12);
        os.write(dNetValue, 13);
        os.write(dZGB, 14);
        os.write(dDTSY, 15);
        os.write(eTarget, 16);
        if (vTags != null) {
            os.write(vTags, 17);
        }
        os.write(dPreClose, 18);
        os.write(dZTPrice, 19);
        os.write(dDTPrice, 20);
        os.write(bDiffRight, 21);
        os.write(bCDR, 22);
        os.write(bGDR, 23);
        os.write(iIPODate, 24);
        os.write(dFXJ, 25);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Every tag is optional here. A missing numeric tag keeps the field's current value,
        // because that value is passed as the fallback.
        this.shtSetcode = is.read(shtSetcode, 1, false);
        this.sCode = is.readString(2, false);
        this.sName = is.readString(3, false);
        this.fPeRatio = is.read(fPeRatio, 4, false);
        this.cCoinType = is.read(cCoinType, 5, false);
        this.fCirculationStocks = is.read(fCirculationStocks, 6, false);
        this.fTotalMarketValue = is.read(fTotalMarketValue, 7, false);
        this.fCirculationMarketValue = is.read(fCirculationMarketValue, 8, false);
        this.bMarginMark = is.read(bMarginMark, 9, false);
        this.bSecuritiesMark = is.read(bSecuritiesMark, 10, false);
        this.fPriceRatio = is.read(fPriceRatio, 11, false);
        this.iType = is.read(iType, 12, false);
        this.dNetValue = is.read(dNetValue, 13, false);
        this.dZGB = is.read(dZGB, 14, false);
        this.dDTSY = is.read(dDTSY, 15, false);
        this.eTarget = is.read(eTarget, 16, false);
        // cache_vTags only gives the element type for tag 17.
        this.vTags = (TagInfo[]) is.read(cache_vTags, 17, false);
        this.dPreClose = is.read(dPreClose, 18, false);
        this.dZTPrice = is.read(dZTPrice, 19, false);
        this.dDTPrice = is.read(dDTPrice, 20, false);
        this.bDiffRight = is.read(bDiffRight, 21, false);
        this.bCDR = is.read(bCDR, 22, false);
        this.bGDR = is.read(bGDR, 23, false);
        this.iIPODate = is.read(iIPODate, 24, false);
        this.dFXJ = is.read(dFXJ, 25, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
