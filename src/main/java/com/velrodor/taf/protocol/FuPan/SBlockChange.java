package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One block move event. Tags run from 1 to 13 with no tag 0, and writeTo and readFrom must keep
 * the same numbering.
 */
public final class SBlockChange extends JceStruct{
    static int cache_eType;
    /**
     * One-element template so tag 11 is read as an array of SStocksInfo. It is shared by all
     * instances.
     */
    static com.velrodor.taf.protocol.IC.SStocksInfo[] cache_vLeadStocks = new com.velrodor.taf.protocol.IC.SStocksInfo[1];
    static {
        cache_vLeadStocks[0] = new com.velrodor.taf.protocol.IC.SStocksInfo();
    }
    
    /**
     * shtMarket is a short written at tag 1, unlike the FZT structs, which start at tag 0.
     */
    public short shtMarket = 0;
    public String sCode = "";
    public int iTime = 0;      // 时间
    public int eType = 0;   // 异动类型
    public float fRiseSpeed = 0;      // 涨速
    public float fRise = 0;           // 涨幅
    public float fPre5MinRise = 0;
    public float fPre30MinRise = 0;
    public float fRiseSpeed30 = 0;  
    public String sName = "";   
    
    public com.velrodor.taf.protocol.IC.SStocksInfo[] vLeadStocks = null; //领涨标的
    
    public int iBlockType = 0;
    public int iDate = 0;

    public SBlockChange() {
    }
    
    
    
    public SBlockChange(short shtMarket, String sCode, int iTime, int eType, float fRiseSpeed, float fRise, float fPre5MinRise, float fPre30MinRise, float fRiseSpeed30, String sName, com.velrodor.taf.protocol.IC.SStocksInfo[] vLeadStocks, int iBlockType, int iDate) {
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
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);
        
        paramJceOutputStream.write(shtMarket, 1);
        // sCode and sName are skipped when null, so tags 2 and 10 may be absent. readString reads
        // them back as optional.
        if (null != sCode)
            paramJceOutputStream.write(sCode, 2);
        
        paramJceOutputStream.write(iTime, 3);
        paramJceOutputStream.write(eType, 4);
        // Five floats at tags 5 to 9, in the same order as readFrom. Swapping two of them changes
        // their meaning with no error.
        paramJceOutputStream.write(fRiseSpeed, 5);
        paramJceOutputStream.write(fRise, 6);
        paramJceOutputStream.write(fPre5MinRise, 7);
        paramJceOutputStream.write(fPre30MinRise, 8);
        paramJceOutputStream.write(fRiseSpeed30, 9);
        
        if (null != sName)
            paramJceOutputStream.write(sName, 10);
        
        // A null lead-stock list leaves tag 11 absent.
        if (null != vLeadStocks)
            paramJceOutputStream.write(vLeadStocks, 11);
        
        // iBlockType and iDate close the struct at tags 12 and 13 and are always written.
        paramJceOutputStream.write(iBlockType, 12);
        paramJceOutputStream.write(iDate, 13);
        
        paramJceOutputStream.resumePrecision();
    }
    
    
    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();
        
        // Each numeric read passes the field's current value, so a missing tag leaves it as it
        // was, 0 on a fresh object.
        this.shtMarket = paramJceInputStream.read(shtMarket, 1, false);
        this.sCode = paramJceInputStream.readString(2, false);
        this.iTime = paramJceInputStream.read(iTime, 3, false);
        this.eType = paramJceInputStream.read(eType, 4, false);
        this.fRiseSpeed = paramJceInputStream.read(fRiseSpeed, 5, false);
        this.fRise = paramJceInputStream.read(fRise, 6, false);
        this.fPre5MinRise = paramJceInputStream.read(fPre5MinRise, 7, false);
        this.fPre30MinRise = paramJceInputStream.read(fPre30MinRise, 8, false);
        this.fRiseSpeed30 = paramJceInputStream.read(fRiseSpeed30, 9, false);
        this.sName = paramJceInputStream.readString(10, false);
        this.vLeadStocks = paramJceInputStream.read(cache_vLeadStocks, 11, false);
        this.iBlockType = paramJceInputStream.read(iBlockType, 12, false);
        this.iDate = paramJceInputStream.read(iDate, 13, false);
        
        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {

    }
}
