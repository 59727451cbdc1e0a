/*
 * Serializes basic security information over tags 1 to 12. The fields are code and name strings,
 * unit, volume base, a precision byte, type, an array of HNameUsedBefore entries and three flags.
 * writeTo leaves out tags 1, 3 and 7 when the string or array is null, and it writes every
 * primitive field on each call. readFrom reads every tag as optional, using cache_vChgData as the
 * sample for the array. The struct is nested inside HStockSuspendInfo and HStockUpcomingInfo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockUpInfo 股票基础信息
 */
public final class HStockUpInfo extends JceStruct {
    /**
     * The static block fills its single slot, so read knows the element type of vChgData.
     */
    static HNameUsedBefore[] cache_vChgData = new HNameUsedBefore[1];

    public String sCode = "";
    public short shtUnit = 0;
    public String sName = "";
    public int iVolBase = 0;
    /**
     * Declared as a byte, so it goes through the byte overloads at tag 5.
     */
    public byte cPrecise = 0;
    public short shtType = 0;
    public HNameUsedBefore[] vChgData = null;
    public int iBaseFreshCount = 0;
    public int iGbFreshCount = 0;
    /**
     * Starts as true, unlike bCDR and bGDR, so a default-built instance writes true at tag 10.
     */
    public boolean bDiffRight = true;
    public boolean bCDR = false;
    public boolean bGDR = false;

    public HStockUpInfo() {
    }

    public HStockUpInfo(String sCode, short shtUnit, String sName, int iVolBase, byte cPrecise, short shtType, HNameUsedBefore[] vChgData, int iBaseFreshCount, int iGbFreshCount, boolean bDiffRight, boolean bCDR, boolean bGDR) {
        this.sCode = sCode;
        this.shtUnit = shtUnit;
        this.sName = sName;
        this.iVolBase = iVolBase;
        this.cPrecise = cPrecise;
        this.shtType = shtType;
        this.vChgData = vChgData;
        this.iBaseFreshCount = iBaseFreshCount;
        this.iGbFreshCount = iGbFreshCount;
        this.bDiffRight = bDiffRight;
        this.bCDR = bCDR;
        this.bGDR = bGDR;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        _os.write(shtUnit, 2);
        if (null != sName) {
            _os.write(sName, 3);
        }
        _os.write(iVolBase, 4);
        _os.write(cPrecise, 5);
        _os.write(shtType, 6);
        // A null array omits tag 7 entirely. An empty but non-null array still reaches the write
        // call.
        if (null != vChgData) {
            _os.write(vChgData, 7);
        }
        _os.write(iBaseFreshCount, 8);
        _os.write(iGbFreshCount, 9);
        _os.write(bDiffRight, 10);
        _os.write(bCDR, 11);
        _os.write(bGDR, 12);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        sCode = _is.readString(1, false);
        shtUnit = _is.read(shtUnit, 2, false);
        sName = _is.readString(3, false);
        iVolBase = _is.read(iVolBase, 4, false);
        cPrecise = _is.read(cPrecise, 5, false);
        shtType = _is.read(shtType, 6, false);
        vChgData = _is.read(cache_vChgData, 7, false);
        iBaseFreshCount = _is.read(iBaseFreshCount, 8, false);
        iGbFreshCount = _is.read(iGbFreshCount, 9, false);
        bDiffRight = _is.read(bDiffRight, 10, false);
        bCDR = _is.read(bCDR, 11, false);
        bGDR = _is.read(bGDR, 12, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static  {
        cache_vChgData[0] = new HNameUsedBefore();
    }
}
