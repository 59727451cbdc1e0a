/*
 * Holds one row of a ranked stock list (trade date, sample type, security code, name and code,
 * market type, rank, and six figures kept as strings) and converts it to and from a tagged JCE
 * stream. writeTo emits the 13 fields under fixed tags 0 to 12, and readFrom reads the same tags
 * back in the same order, so the two methods must keep matching tag numbers. Both methods do their
 * field work between a precision save call and a precision restore call on the stream.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10 extends JceStruct
{
    public int iTradeDate;
    public int iSampType;
    public int iSecUniCode;
    /**
     * String fields start as empty strings, so a default-built object writes every tag; writeTo
     * drops a string tag only when that field has been set to null.
     */
    public String sStockName="";
    public String sStockCode="";
    public int iMktTypePar;
    public int iRank;
    /**
     * The price and amount figures are held as Strings rather than numbers, so they pass through
     * the string overload of write and through readString.
     */
    public String fClosePrice="";
    public String fChgRate="";
    public String fBuyNet="";
    public String fBuyAmount="";
    public String fSellAmount="";
    public String fTradingAmount="";
    public SSHKStockTOP10()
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
     * Stores each argument as given, with no checks; a null string passed here makes writeTo leave
     * that tag out of the encoded form.
     */
    public SSHKStockTOP10(int iTradeDate,int iSampType,int iSecUniCode,String sStockName,String sStockCode,int iMktTypePar,int iRank,String fClosePrice,String fChgRate,String fBuyNet,String fBuyAmount,String fSellAmount,String fTradingAmount)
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
        // Every field write must stay between savePrecision and resumePrecision, so that the
        // stream's precision setting is restored once this struct is done.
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
        // Reads tags 0 to 12 in ascending order to match writeTo; the value from
        // readResumePrecision is kept in the inherited _jce_double_precision_ field.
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
