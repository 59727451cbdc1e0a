/*
 * Combines a nested StockInfo with two int counts, three doubles and a bList flag, tagged 0 to 6
 * for JCE encoding. writeTo writes the nested struct under tag 0 only when it is non-null and
 * always writes the six primitive fields. readFrom rebuilds the nested struct from the stream
 * using the static cache_stockInfo sample.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockF10Info extends JceStruct
{
    public StockInfo stockInfo=null;
    public int iZTNum;
    public int iLeadNum;
    public double dZGB;
    public double dLTGB;
    public double dMGSYDT;
    public boolean bList;
    public StockF10Info()
    {
        this.stockInfo = null;
        this.iZTNum = 0;
        this.iLeadNum = 0;
        this.dZGB = 0.0;
        this.dLTGB = 0.0;
        this.dMGSYDT = 0.0;
        // bList defaults to true, while every other field here starts at zero or null.
        this.bList = true;
    }

    public StockF10Info(StockInfo stockInfo,int iZTNum,int iLeadNum,double dZGB,double dLTGB,double dMGSYDT,boolean bList)
    {
        // The StockInfo reference is stored as given, so this object and the caller share the same
        // nested instance.
        this.stockInfo = stockInfo;
        this.iZTNum = iZTNum;
        this.iLeadNum = iLeadNum;
        this.dZGB = dZGB;
        this.dLTGB = dLTGB;
        this.dMGSYDT = dMGSYDT;
        this.bList = bList;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        // A null stockInfo means tag 0 is left out, so the encoded form starts at tag 1.
        if(stockInfo != null){
            os.write(stockInfo, 0);
        }
        os.write(iZTNum, 1);
        os.write(iLeadNum, 2);
        os.write(dZGB, 3);
        os.write(dLTGB, 4);
        os.write(dMGSYDT, 5);
        os.write(bList, 6);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        // cache_stockInfo, rather than the current stockInfo, is passed to is.read as the sample
        // for tag 0.
        this.stockInfo  = is.read(cache_stockInfo, 0, false);
        this.iZTNum  = is.read(this.iZTNum, 1, false);
        this.iLeadNum  = is.read(this.iLeadNum, 2, false);
        this.dZGB  = is.read(this.dZGB, 3, false);
        this.dLTGB  = is.read(this.dLTGB, 4, false);
        this.dMGSYDT  = is.read(this.dMGSYDT, 5, false);
        this.bList  = is.read(this.bList, 6, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    /**
     * Built once when the class loads; the readFrom of every instance passes this same object to
     * is.read.
     */
    static StockInfo cache_stockInfo = new StockInfo();
}
