/*
 * Bundles an int nDate with eight nested struct fields and converts them to and from JCE binary
 * under tags 0 to 8. nDate sits at tag 2, between the second and third structs, so the field order
 * follows the tag order. writeTo leaves out any nested struct that is null, while nDate is always
 * written. readFrom decodes each struct using a matching static cache instance, created once in
 * the static block, as a template of its type. FHisFactorRsp carries an array of these records.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHisFactorData extends JceStruct {
    static FMakeMoneyEffect cache_stMakeMoneyEffect;
    static FTrendStrength cache_stTrendStrength;
    static FHotSubject cache_stHotSubject;
    static FMDaySubNewStock cache_stMDaySubNewStock;
    static FRecommendStockPool cache_stRecommendStockPool;
    static FAttackWave cache_stAttackWave;
    static FMarketCopyWriter cache_stMarketCopyWriter;
    static FStkNatureZTNum cache_stStkNatureZTNum;
    public FMakeMoneyEffect stMakeMoneyEffect;
    public FTrendStrength stTrendStrength;
    public int nDate;
    public FHotSubject stHotSubject;
    public FMDaySubNewStock stMDaySubNewStock;
    public FRecommendStockPool stRecommendStockPool;
    public FAttackWave stAttackWave;
    public FMarketCopyWriter stMarketCopyWriter;
    public FStkNatureZTNum stStkNatureZTNum;

    public FHisFactorData() {
        this.stMakeMoneyEffect = null;
        this.stTrendStrength = null;
        this.nDate = 0;
        this.stHotSubject = null;
        this.stMDaySubNewStock = null;
        this.stRecommendStockPool = null;
        this.stAttackWave = null;
        this.stMarketCopyWriter = null;
        this.stStkNatureZTNum = null;
    }

    /**
     * Stores the given references as they are, nulls included. writeTo then omits the tags for any
     * null ones.
     */
    public FHisFactorData(FMakeMoneyEffect stMakeMoneyEffect, FTrendStrength stTrendStrength, int nDate, FHotSubject stHotSubject, FMDaySubNewStock stMDaySubNewStock, FRecommendStockPool stRecommendStockPool, FAttackWave stAttackWave, FMarketCopyWriter stMarketCopyWriter, FStkNatureZTNum stStkNatureZTNum) {
        this.stMakeMoneyEffect = null;
        this.stTrendStrength = null;
        this.nDate = 0;
        this.stHotSubject = null;
        this.stMDaySubNewStock = null;
        this.stRecommendStockPool = null;
        this.stAttackWave = null;
        this.stMarketCopyWriter = null;
        this.stStkNatureZTNum = null;
        this.stMakeMoneyEffect = stMakeMoneyEffect;
        this.stTrendStrength = stTrendStrength;
        this.nDate = nDate;
        this.stHotSubject = stHotSubject;
        this.stMDaySubNewStock = stMDaySubNewStock;
        this.stRecommendStockPool = stRecommendStockPool;
        this.stAttackWave = stAttackWave;
        this.stMarketCopyWriter = stMarketCopyWriter;
        this.stStkNatureZTNum = stStkNatureZTNum;
    }

    /**
     * Tags go out in ascending order from 0 to 8, as readFrom expects. A null struct leaves a gap
     * in the tag sequence rather than being written as an empty struct.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stMakeMoneyEffect != null) {
            _os.write(this.stMakeMoneyEffect, 0);
        }

        if (this.stTrendStrength != null) {
            _os.write(this.stTrendStrength, 1);
        }

        // nDate is a primitive, so tag 2 is always present, even as 0.
        _os.write(this.nDate, 2);
        if (this.stHotSubject != null) {
            _os.write(this.stHotSubject, 3);
        }

        if (this.stMDaySubNewStock != null) {
            _os.write(this.stMDaySubNewStock, 4);
        }

        if (this.stRecommendStockPool != null) {
            _os.write(this.stRecommendStockPool, 5);
        }

        if (this.stAttackWave != null) {
            _os.write(this.stAttackWave, 6);
        }

        if (this.stMarketCopyWriter != null) {
            _os.write(this.stMarketCopyWriter, 7);
        }

        if (this.stStkNatureZTNum != null) {
            _os.write(this.stStkNatureZTNum, 8);
        }

        _os.resumePrecision();
    }

    /**
     * Reads follow the same tag order as writeTo. For each nested struct, the static cache object
     * tells the stream which type to build, and the field is overwritten with whatever the read
     * returns.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stMakeMoneyEffect = _is.read(cache_stMakeMoneyEffect, 0, false);
        this.stTrendStrength = _is.read(cache_stTrendStrength, 1, false);
        // nDate passes its current value as the fallback, so input without tag 2 leaves it
        // unchanged.
        this.nDate = _is.read(this.nDate, 2, false);
        this.stHotSubject = _is.read(cache_stHotSubject, 3, false);
        this.stMDaySubNewStock = _is.read(cache_stMDaySubNewStock, 4, false);
        this.stRecommendStockPool = _is.read(cache_stRecommendStockPool, 5, false);
        this.stAttackWave = _is.read(cache_stAttackWave, 6, false);
        this.stMarketCopyWriter = _is.read(cache_stMarketCopyWriter, 7, false);
        this.stStkNatureZTNum = _is.read(cache_stStkNatureZTNum, 8, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Each nested type gets one template instance when the class loads. Every readFrom call
        // then reuses these instead of building new templates.
        cache_stMakeMoneyEffect = new FMakeMoneyEffect();
        cache_stTrendStrength = new FTrendStrength();
        cache_stHotSubject = new FHotSubject();
        cache_stMDaySubNewStock = new FMDaySubNewStock();
        cache_stRecommendStockPool = new FRecommendStockPool();
        cache_stAttackWave = new FAttackWave();
        cache_stMarketCopyWriter = new FMarketCopyWriter();
        cache_stStkNatureZTNum = new FStkNatureZTNum();
    }
}
