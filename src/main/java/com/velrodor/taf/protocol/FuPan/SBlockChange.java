/*
 * Record of one block change event: market, code, time, type, several float rise figures, name,
 * leading stocks, block type and date. writeTo emits the fields under tags 1 to 13 in a fixed
 * order and skips sCode, sName and vLeadStocks when null. readFrom reads the same tags as
 * optional, so both lists must be changed together when a field is added.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SBlockChange extends JceStruct{
    static int cache_eType;
    /**
     * A one-element sample array of IC SStocksInfo, filled in the static block. readFrom passes it
     * to read for tag 11 so the element type is known.
     */
    static com.velrodor.taf.protocol.IC.SStocksInfo[] cache_vLeadStocks = new com.velrodor.taf.protocol.IC.SStocksInfo[1];
    static {
        cache_vLeadStocks[0] = new com.velrodor.taf.protocol.IC.SStocksInfo();
    }
    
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
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        
        // Numbering starts at tag 1 here and readFrom also begins at tag 1. Neither method uses
        // tag 0.
        _os.write(shtMarket, 1);
        if (null != sCode)
            _os.write(sCode, 2);
        
        _os.write(iTime, 3);
        _os.write(eType, 4);
        // The five float fields are always written, zero included, under tags 5 to 9.
        _os.write(fRiseSpeed, 5);
        _os.write(fRise, 6);
        _os.write(fPre5MinRise, 7);
        _os.write(fPre30MinRise, 8);
        _os.write(fRiseSpeed30, 9);
        
        if (null != sName)
            _os.write(sName, 10);
        
        if (null != vLeadStocks)
            _os.write(vLeadStocks, 11);
        
        _os.write(iBlockType, 12);
        _os.write(iDate, 13);
        
        _os.resumePrecision();
    }
    
    
    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        
        this.shtMarket = _is.read(shtMarket, 1, false);
        // sCode and sName come through readString, which takes no fallback. The numeric fields
        // pass their current values as the fallback for absent tags.
        this.sCode = _is.readString(2, false);
        this.iTime = _is.read(iTime, 3, false);
        this.eType = _is.read(eType, 4, false);
        this.fRiseSpeed = _is.read(fRiseSpeed, 5, false);
        this.fRise = _is.read(fRise, 6, false);
        this.fPre5MinRise = _is.read(fPre5MinRise, 7, false);
        this.fPre30MinRise = _is.read(fPre30MinRise, 8, false);
        this.fRiseSpeed30 = _is.read(fRiseSpeed30, 9, false);
        this.sName = _is.readString(10, false);
        // The leading stocks are optional on both sides, and writeTo leaves tag 11 out entirely
        // when vLeadStocks is null.
        this.vLeadStocks = _is.read(cache_vLeadStocks, 11, false);
        this.iBlockType = _is.read(iBlockType, 12, false);
        this.iDate = _is.read(iDate, 13, false);
        
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }
}
