/*
 * Serializes a simple quote snapshot in three groups: ten price, volume and change figures at tags
 * 1 to 10, two nested structs at tags 11 and 12, and opening amount and volume at tags 13 and 14.
 * writeTo omits the nested structs when they are null. readFrom uses the static cache objects as
 * type samples for those two structs. All fourteen tags are read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockSimHq 股票简单行情数据
 */
public final class HStockSimHq extends JceStruct {
    /**
     * Static samples shared by all instances. readFrom passes them to read at tags 11 and 12.
     */
    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();

    public double fNowPrice = 0.0d;
    public double fOpen = 0.0d;
    public double fHigh = 0.0d;
    public double fLow = 0.0d;
    public double fClose = 0.0d;
    public long lVolume = 0L;
    public double fAmount = 0.0d;
    public double fChgValue = 0.0d;
    public double fChgRatio = 0.0d;
    public double fZhenfu = 0.0d;
    public SZTData ztData = null;
    public BlockBasicInfo leadBlock = null;

    /**
     * The full constructor does not set these two fields, so they stay 0 unless assigned directly.
     * writeTo still emits them at tags 13 and 14 on every call.
     */
    public double dOpenAmount = 0;
    public long lOpenVolume = 0;

    public HStockSimHq() {
    }

    public HStockSimHq(double fNowPrice, double fOpen, double fHigh, double fLow, double fClose, long lVolume, double fAmount, double fChgValue, double fChgRatio, double fZhenfu, SZTData ztData, BlockBasicInfo leadBlock) {
        this.fNowPrice = fNowPrice;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.fClose = fClose;
        this.lVolume = lVolume;
        this.fAmount = fAmount;
        this.fChgValue = fChgValue;
        this.fChgRatio = fChgRatio;
        this.fZhenfu = fZhenfu;
        this.ztData = ztData;
        this.leadBlock = leadBlock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(fNowPrice, 1);
        _os.write(fOpen, 2);
        _os.write(fHigh, 3);
        _os.write(fLow, 4);
        _os.write(fClose, 5);
        // lVolume is a long, so this write goes through the long overload, while its neighbours
        // use the double one.
        _os.write(lVolume, 6);
        _os.write(fAmount, 7);
        _os.write(fChgValue, 8);
        _os.write(fChgRatio, 9);
        _os.write(fZhenfu, 10);
        if (null != ztData) {
            _os.write(ztData, 11);
        }
        if (null != leadBlock) {
            _os.write(leadBlock, 12);
        }
        // Tags 13 and 14 follow the nested structs. A new field needs tag 15 or higher so it does
        // not share a tag with an existing value.
        _os.write(this.dOpenAmount, 13);
        _os.write(this.lOpenVolume, 14);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        fNowPrice = _is.read(fNowPrice, 1, false);
        fOpen = _is.read(fOpen, 2, false);
        fHigh = _is.read(fHigh, 3, false);
        fLow = _is.read(fLow, 4, false);
        fClose = _is.read(fClose, 5, false);
        lVolume = _is.read(lVolume, 6, false);
        fAmount = _is.read(fAmount, 7, false);
        fChgValue = _is.read(fChgValue, 8, false);
        fChgRatio = _is.read(fChgRatio, 9, false);
        fZhenfu = _is.read(fZhenfu, 10, false);
        ztData = _is.read(cache_ztData, 11, false);
        leadBlock = _is.read(cache_leadBlock, 12, false);
        this.dOpenAmount = _is.read(this.dOpenAmount, 13, false);
        this.lOpenVolume = _is.read(this.lOpenVolume, 14, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
