/*
 * Describes one security's basic and reference data as a JCE struct whose fields map one-to-one
 * onto tags 1 through 59, in declaration order. writeTo always emits the primitives and skips null
 * strings, arrays and nested structs. readFrom reads every tag as optional and hands each
 * primitive's current value to the reader as its fallback. The constructor sets only the first 25
 * fields (tags 1 to 25); tags 26 to 59 keep their declared defaults until assigned directly. A new
 * field needs the same fresh tag in both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfo extends JceStruct {

    static int cache_eTarget = 0;
    /**
     * Prototype for the TagInfo array at tag 17; its element is set in the static block below.
     */
    static TagInfo[] cache_vTags = new TagInfo[1];

    public short shtSetcode = 0;
    public String sCode = "";
    public String sName = "";
    /**
     * Despite the f prefix, this field and every other f-named field are double, so they go
     * through the double overloads of write and read.
     */
    public double fPeRatio = 0.0;
    /**
     * Byte fields such as this one, bMarginMark and bSecuritiesMark use the byte overloads, which
     * limits them to -128 through 127.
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
     * This is the only field that defaults to true. Because readFrom passes the current value as
     * the fallback, a stream without tag 21 leaves it true on a new object but keeps any earlier
     * value on a reused one.
     */
    public boolean bDiffRight = true;
    public boolean bCDR = false;
    public boolean bGDR = false;
    public int iIPODate = 0;
    public double dFXJ = 0.0;

    /**
     * This field and every field after it, down to vRelationStock, lie outside the constructor, so
     * a constructed instance holds false, 0, an empty string or null here until assigned.
     */
    public boolean bDeficit = false;
    public boolean bIpoFlag = false;
    public boolean bIpoPrime = false;
    public boolean bLXBD = false;
    public boolean bProControl = false;
    public boolean bRegist = false;
    public boolean bTSZLSR = false;
    public byte cFlag = 0;
    public byte cPrecise = 0;
    public double dDivideRate_LFY = 0;
    public double dDivideRate_TTM = 0;
    public double dDivide_LFY = 0;
    public double dDivide_TTM = 0;
    public double dFXGB = 0;
    public double dMGSY = 0;
    public double dMGSYTTM = 0;
    public double dPE_Static = 0;
    public double dPE_TTM = 0;
    public double dZCZB = 0;
    public double fJLRZZL3Y = 0;
    public double fJZCSYL = 0;
    public double fMGSYBase = 0;
    public double fYSZZL3Y = 0;
    public double fZDLimit = 0;
    public int iEndDate = 0;
    public int iSubType = 0;
    public int iSwitch = 0;
    public int iUnit = 0;
    public String sHyBlockCode = "";
    public String sHyBlockName = "";
    public String sNameEx = "";
    public String sRelationBlockId = "";
    /**
     * Nested struct at tag 58, written only when non-null; readFrom uses cache_stHK as its
     * prototype.
     */
    public HStockHKBase stHK = null;
    public RelationStock[] vRelationStock = null;
    /**
     * These caches are static, so they are initialized with the class, before any readFrom call,
     * even though they are declared after the instance fields. cache_vRelationStock gets its
     * prototype element inline, while cache_vTags gets its element in the static block.
     */
    static HStockHKBase cache_stHK = new HStockHKBase();
    static RelationStock[] cache_vRelationStock = new RelationStock[]{new RelationStock()};
    static {
        cache_vTags[0] = new TagInfo();
    }

    public HStockBaseInfo() {
    }

    /**
     * Arrays and strings are stored by reference with no copy, so later changes the caller makes
     * to the vTags elements show through this object.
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
        // The value in _jce_double_precision_ is passed to savePrecision before any field is
        // written, and resumePrecision ends the bracket, so any added write must sit between these
        // two calls.
        os.savePrecision(_jce_double_precision_);
        // Writes follow ascending tag order, the same order readFrom uses when it reads tags 1 to
        // 59.
        os.write(shtSetcode, 1);
        // A null string is skipped, so its tag is absent from the output rather than written as an
        // empty string.
        if (sCode != null) {
            os.write(sCode, 2);
        }
        if (sName != null) {
            os.write(sName, 3);
        }
        // Primitive fields have no null state, so they are always written, even at their default
        // of zero.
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
        os.write(this.bDeficit, 26);
        os.write(this.bIpoFlag, 27);
        os.write(this.bIpoPrime, 28);
        os.write(this.bLXBD, 29);
        os.write(this.bProControl, 30);
        os.write(this.bRegist, 31);
        os.write(this.bTSZLSR, 32);
        os.write(this.cFlag, 33);
        os.write(this.cPrecise, 34);
        os.write(this.dDivideRate_LFY, 35);
        os.write(this.dDivideRate_TTM, 36);
        os.write(this.dDivide_LFY, 37);
        os.write(this.dDivide_TTM, 38);
        os.write(this.dFXGB, 39);
        os.write(this.dMGSY, 40);
        os.write(this.dMGSYTTM, 41);
        os.write(this.dPE_Static, 42);
        os.write(this.dPE_TTM, 43);
        os.write(this.dZCZB, 44);
        os.write(this.fJLRZZL3Y, 45);
        os.write(this.fJZCSYL, 46);
        os.write(this.fMGSYBase, 47);
        os.write(this.fYSZZL3Y, 48);
        os.write(this.fZDLimit, 49);
        os.write(this.iEndDate, 50);
        os.write(this.iSubType, 51);
        os.write(this.iSwitch, 52);
        os.write(this.iUnit, 53);
        if (this.sHyBlockCode != null) {
            os.write(this.sHyBlockCode, 54);
        }
        if (this.sHyBlockName != null) {
            os.write(this.sHyBlockName, 55);
        }
        if (this.sNameEx != null) {
            os.write(this.sNameEx, 56);
        }
        if (this.sRelationBlockId != null) {
            os.write(this.sRelationBlockId, 57);
        }
        if (this.stHK != null) {
            os.write(this.stHK, 58);
        }
        if (this.vRelationStock != null) {
            os.write(this.vRelationStock, 59);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Resets the reader's precision before the first field. The value that readResumePrecision
        // returns at the end becomes this object's precision for the next writeTo.
        is.saveResetPrecision();
        // Each primitive read gets the field's current value as the fallback for a missing tag, so
        // reading into a reused object keeps old values for any absent tag.
        this.shtSetcode = is.read(shtSetcode, 1, false);
        // String reads take no fallback argument, so the field is always replaced by whatever
        // readString returns, even when tag 2 is missing.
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
        // cache_vTags supplies only the element type, and vTags is replaced by the reader's
        // result.
        this.vTags = is.read(cache_vTags, 17, false);
        this.dPreClose = is.read(dPreClose, 18, false);
        this.dZTPrice = is.read(dZTPrice, 19, false);
        this.dDTPrice = is.read(dDTPrice, 20, false);
        this.bDiffRight = is.read(bDiffRight, 21, false);
        this.bCDR = is.read(bCDR, 22, false);
        this.bGDR = is.read(bGDR, 23, false);
        this.iIPODate = is.read(iIPODate, 24, false);
        this.dFXJ = is.read(dFXJ, 25, false);
        this.bDeficit = is.read(this.bDeficit, 26, false);
        this.bIpoFlag = is.read(this.bIpoFlag, 27, false);
        this.bIpoPrime = is.read(this.bIpoPrime, 28, false);
        this.bLXBD = is.read(this.bLXBD, 29, false);
        this.bProControl = is.read(this.bProControl, 30, false);
        this.bRegist = is.read(this.bRegist, 31, false);
        this.bTSZLSR = is.read(this.bTSZLSR, 32, false);
        this.cFlag = is.read(this.cFlag, 33, false);
        this.cPrecise = is.read(this.cPrecise, 34, false);
        this.dDivideRate_LFY = is.read(this.dDivideRate_LFY, 35, false);
        this.dDivideRate_TTM = is.read(this.dDivideRate_TTM, 36, false);
        this.dDivide_LFY = is.read(this.dDivide_LFY, 37, false);
        this.dDivide_TTM = is.read(this.dDivide_TTM, 38, false);
        this.dFXGB = is.read(this.dFXGB, 39, false);
        this.dMGSY = is.read(this.dMGSY, 40, false);
        this.dMGSYTTM = is.read(this.dMGSYTTM, 41, false);
        this.dPE_Static = is.read(this.dPE_Static, 42, false);
        this.dPE_TTM = is.read(this.dPE_TTM, 43, false);
        this.dZCZB = is.read(this.dZCZB, 44, false);
        this.fJLRZZL3Y = is.read(this.fJLRZZL3Y, 45, false);
        this.fJZCSYL = is.read(this.fJZCSYL, 46, false);
        this.fMGSYBase = is.read(this.fMGSYBase, 47, false);
        this.fYSZZL3Y = is.read(this.fYSZZL3Y, 48, false);
        this.fZDLimit = is.read(this.fZDLimit, 49, false);
        this.iEndDate = is.read(this.iEndDate, 50, false);
        this.iSubType = is.read(this.iSubType, 51, false);
        this.iSwitch = is.read(this.iSwitch, 52, false);
        this.iUnit = is.read(this.iUnit, 53, false);
        this.sHyBlockCode = is.readString(54, false);
        this.sHyBlockName = is.readString(55, false);
        this.sNameEx = is.readString(56, false);
        this.sRelationBlockId = is.readString(57, false);
        this.stHK = is.read(cache_stHK, 58, false);
        // Tag 59 is the last one in use, so a new field needs tag 60 or higher in both writeTo and
        // readFrom.
        this.vRelationStock = is.read(cache_vRelationStock, 59, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
