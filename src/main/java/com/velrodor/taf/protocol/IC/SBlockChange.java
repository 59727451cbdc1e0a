/*
 * Describes a change in a block under JCE tags 1 through 15. The fields are a market, a code, a
 * time, an eType, five float rise figures, a name, an SStocksInfo array of leading stocks, a block
 * type, a date, a timestamp and a text. writeTo emits tags in ascending order and skips the four
 * reference fields when they are null. readFrom reads every tag as optional and uses
 * cache_vLeadStocks to give the element type of the array under tag 11. SPushBlockChangeData and
 * SPushBlockChangeDataNew carry arrays of this struct.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SBlockChange extends JceStruct
{

    /**
     * Strings start as empty text and vLeadStocks as null, so a freshly built object writes every
     * tag except 11.
     */
    public SBlockChange()
    {
        shtMarket = 0;
        sCode = "";
        iTime = 0;
        eType = 0;
        fRiseSpeed = 0.0F;
        fRise = 0.0F;
        fPre5MinRise = 0.0F;
        fPre30MinRise = 0.0F;
        fRiseSpeed30 = 0.0F;
        sName = "";
        vLeadStocks = null;
        iBlockType = 0;
        iDate = 0;
        lTimestamp = 0L;
        sCopywriting = "";
    }

    /**
     * Takes all fifteen values in tag order and stores them as given, with no copy of the array. A
     * null string or array passed here makes writeTo leave out that tag.
     */
    public SBlockChange(short shtMarket, String sCode, int iTime, int eType, float fRiseSpeed, float fRise, float fPre5MinRise, float fPre30MinRise, 
            float fRiseSpeed30, String sName, SStocksInfo vLeadStocks[], int iBlockType, int iDate, long lTimestamp, String sCopywriting)
    {
        this.shtMarket = 0;
        this.sCode = "";
        this.iTime = 0;
        this.eType = 0;
        this.fRiseSpeed = 0.0F;
        this.fRise = 0.0F;
        this.fPre5MinRise = 0.0F;
        this.fPre30MinRise = 0.0F;
        this.fRiseSpeed30 = 0.0F;
        this.sName = "";
        this.vLeadStocks = null;
        this.iBlockType = 0;
        this.iDate = 0;
        this.lTimestamp = 0L;
        this.sCopywriting = "";
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iTime = iTime;
        this.eType = eType;
        this.fRiseSpeed = fRiseSpeed;
        this.fRise = fRise;
        this.fPre5MinRise = fPre5MinRise;
        this.fPre30MinRise = fPre30MinRise;
        this.fRiseSpeed30 = fRiseSpeed30;
        this.sName = sName;
        this.vLeadStocks = vLeadStocks;
        this.iBlockType = iBlockType;
        this.iDate = iDate;
        this.lTimestamp = lTimestamp;
        this.sCopywriting = sCopywriting;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(shtMarket, 1);
        // Only the reference fields are guarded. Tags 1, 3 to 9 and 12 to 14 hold primitives and
        // appear in every encoding.
        if(sCode != null)
            outputStream.write(sCode, 2);
        outputStream.write(iTime, 3);
        outputStream.write(eType, 4);
        outputStream.write(fRiseSpeed, 5);
        outputStream.write(fRise, 6);
        outputStream.write(fPre5MinRise, 7);
        outputStream.write(fPre30MinRise, 8);
        outputStream.write(fRiseSpeed30, 9);
        if(sName != null)
            outputStream.write(sName, 10);
        if(vLeadStocks != null)
            outputStream.write(vLeadStocks, 11);
        outputStream.write(iBlockType, 12);
        outputStream.write(iDate, 13);
        outputStream.write(lTimestamp, 14);
        if(sCopywriting != null)
            outputStream.write(sCopywriting, 15);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream)
    {
        inputStream.saveResetPrecision();
        shtMarket = inputStream.read(shtMarket, 1, false);
        // Strings use readString, which takes no default value, unlike the primitive reads that
        // pass the field's current value.
        sCode = inputStream.readString(2, false);
        iTime = inputStream.read(iTime, 3, false);
        eType = inputStream.read(eType, 4, false);
        fRiseSpeed = inputStream.read(fRiseSpeed, 5, false);
        fRise = inputStream.read(fRise, 6, false);
        fPre5MinRise = inputStream.read(fPre5MinRise, 7, false);
        fPre30MinRise = inputStream.read(fPre30MinRise, 8, false);
        fRiseSpeed30 = inputStream.read(fRiseSpeed30, 9, false);
        sName = inputStream.readString(10, false);
        // The one-element cache_vLeadStocks tells the stream to decode an array of SStocksInfo;
        // the result replaces vLeadStocks.
        vLeadStocks = inputStream.read(cache_vLeadStocks, 11, false);
        iBlockType = inputStream.read(iBlockType, 12, false);
        iDate = inputStream.read(iDate, 13, false);
        lTimestamp = inputStream.read(lTimestamp, 14, false);
        sCopywriting = inputStream.readString(15, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level)
    {
    }

    static int cache_eType = 0;
    /**
     * Element-type template for tag 11, filled once by the static block below with a single
     * default SStocksInfo.
     */
    static SStocksInfo cache_vLeadStocks[];
    public short shtMarket;
    public String sCode;
    public int iTime;
    public int eType;
    public float fRiseSpeed;
    public float fRise;
    public float fPre5MinRise;
    public float fPre30MinRise;
    public float fRiseSpeed30;
    public String sName;
    public SStocksInfo vLeadStocks[];
    public int iBlockType;
    public int iDate;
    public long lTimestamp;
    public String sCopywriting;

    /**
     * Runs once when the class loads, so the template is in place before any readFrom can use it.
     */
    static 
    {
        cache_vLeadStocks = (new SStocksInfo[] {
            new SStocksInfo()
        });
    }
}
