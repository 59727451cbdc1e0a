/*
 * Holds one row of the by-code ranked list and is the element type of the array in
 * SSHKStockTOP10ByCodeRsp. It has the same 13 fields and tags 0 to 12 as SSHKStockTOP10, and it
 * converts to and from a JCE stream in the same way. writeTo skips null strings but always writes
 * the int fields, and readFrom reads every tag back in ascending order. Both methods bracket their
 * work with the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10ByCode extends JceStruct
{
    public int iTradeDate;
    public int iSampType;
    public int iSecUniCode;
    /**
     * Empty-string defaults mean a freshly built row encodes all 13 tags; only an explicit null
     * removes a string tag.
     */
    public String sStockName="";
    public String sStockCode="";
    public int iMktTypePar;
    public int iRank;
    /**
     * These six figures are Strings, so they travel through the string write call and readString
     * rather than through any numeric read or write.
     */
    public String fClosePrice="";
    public String fChgRate="";
    public String fBuyNet="";
    public String fBuyAmount="";
    public String fSellAmount="";
    public String fTradingAmount="";
    public SSHKStockTOP10ByCode()
    {
        this.iTradeDate = 0;
        this.iSampType = 0;
        this.iSecUniCode = 0;
        this.sStockName = "";
        this.sStockCode = "";
        this.iMktTypePar = 0;
        this.iRank = 0;
        this.fClosePrice = "";
        this.fChgRate = "";
        this.fBuyNet = "";
        this.fBuyAmount = "";
        this.fSellAmount = "";
        this.fTradingAmount = "";
    }

    /**
     * Keeps every argument unchanged; a null string given here is later skipped by writeTo instead
     * of being encoded.
     */
    public SSHKStockTOP10ByCode(int iTradeDate,int iSampType,int iSecUniCode,String sStockName,String sStockCode,int iMktTypePar,int iRank,String fClosePrice,String fChgRate,String fBuyNet,String fBuyAmount,String fSellAmount,String fTradingAmount)
    {
        this.iTradeDate = iTradeDate;
        this.iSampType = iSampType;
        this.iSecUniCode = iSecUniCode;
        this.sStockName = sStockName;
        this.sStockCode = sStockCode;
        this.iMktTypePar = iMktTypePar;
        this.iRank = iRank;
        this.fClosePrice = fClosePrice;
        this.fChgRate = fChgRate;
        this.fBuyNet = fBuyNet;
        this.fBuyAmount = fBuyAmount;
        this.fSellAmount = fSellAmount;
        this.fTradingAmount = fTradingAmount;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // New fields must be written inside this precision bracket and read under the same tag
        // number in readFrom, or the two sides fall out of step.
        os.savePrecision(_jce_double_precision_);
        os.write(iTradeDate, 0);
        os.write(iSampType, 1);
        os.write(iSecUniCode, 2);
        if(sStockName != null){
            os.write(sStockName, 3);
        }
        if(sStockCode != null){
            os.write(sStockCode, 4);
        }
        os.write(iMktTypePar, 5);
        os.write(iRank, 6);
        if(fClosePrice != null){
            os.write(fClosePrice, 7);
        }
        if(fChgRate != null){
            os.write(fChgRate, 8);
        }
        if(fBuyNet != null){
            os.write(fBuyNet, 9);
        }
        if(fBuyAmount != null){
            os.write(fBuyAmount, 10);
        }
        if(fSellAmount != null){
            os.write(fSellAmount, 11);
        }
        if(fTradingAmount != null){
            os.write(fTradingAmount, 12);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        // The tag order 0 to 12 mirrors writeTo, and the result of readResumePrecision is stored
        // back into the inherited precision field.
        is.saveResetPrecision();
        this.iTradeDate  = is.read(this.iTradeDate, 0, false);
        this.iSampType  = is.read(this.iSampType, 1, false);
        this.iSecUniCode  = is.read(this.iSecUniCode, 2, false);
        this.sStockName  = is.readString(3, false);
        this.sStockCode  = is.readString(4, false);
        this.iMktTypePar  = is.read(this.iMktTypePar, 5, false);
        this.iRank  = is.read(this.iRank, 6, false);
        this.fClosePrice  = is.readString(7, false);
        this.fChgRate  = is.readString(8, false);
        this.fBuyNet  = is.readString(9, false);
        this.fBuyAmount  = is.readString(10, false);
        this.fSellAmount  = is.readString(11, false);
        this.fTradingAmount  = is.readString(12, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
