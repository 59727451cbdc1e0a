/*
 * One bar of market data: a date-time struct, open, high, low, close, amount, volume, settlement
 * price, a nested struct, and further volume, amount and trade-count figures, plus six more
 * doubles and a long. writeTo emits tags 1 to 7 and 9 to 19, skipping the two nested structs when
 * null, and readFrom reads the same tags as optional with templates built in the static block. Tag
 * 8 is used by neither method.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAnalyData extends JceStruct
{
    static HDateTime cache_sttDateTime;
    static HTogetherZhiShu cache_sttZhiShu;

    public HDateTime sttDateTime;

    public double fOpen;

    public double fHigh;

    public double fLow;

    public double fClose;

    public double fAmount;

    public long lVolume;

    public double dSettlementPrice;

    public HTogetherZhiShu sttZhiShu;

    public long uiAtpVolume;

    public double dAtpAmount;

    public long uiAtpTradeNum;

    /**
     * These six fields are initialized here and are not parameters of either constructor; the full
     * constructor leaves them at 0 until they are set directly or filled by readFrom at tags 14 to
     * 19.
     */
    public double fAucAmount = 0;
    public double fDTPrice = 0;
    public double fTurnoverRate = 0;
    public double fZTPrice = 0;
    public double fZhenfu = 0;
    public long uiAuctionvolume = 0;

    public HAnalyData()
    {
        this.sttDateTime = null;
        this.fOpen = 0.0;
        this.fHigh = 0.0;
        this.fLow = 0.0;
        this.fClose = 0.0;
        this.fAmount = 0.0;
        this.lVolume = 0L;
        this.dSettlementPrice = 0.0;
        this.sttZhiShu = null;
        this.uiAtpVolume = 0L;
        this.dAtpAmount = 0.0;
        this.uiAtpTradeNum = 0L;
    }

    /**
     * The first block resets all twelve constructor fields, then each is overwritten with its
     * argument; sttDateTime and sttZhiShu are stored as the references passed.
     */
    public HAnalyData(final HDateTime sttDateTime, final double fOpen, final double fHigh, final double fLow, final double fClose, final double fAmount, final long lVolume, final double dSettlementPrice, final HTogetherZhiShu sttZhiShu, final long uiAtpVolume, final double dAtpAmount, final long uiAtpTradeNum)
    {
        this.sttDateTime = null;
        this.fOpen = 0.0;
        this.fHigh = 0.0;
        this.fLow = 0.0;
        this.fClose = 0.0;
        this.fAmount = 0.0;
        this.lVolume = 0L;
        this.dSettlementPrice = 0.0;
        this.sttZhiShu = null;
        this.uiAtpVolume = 0L;
        this.dAtpAmount = 0.0;
        this.uiAtpTradeNum = 0L;
        this.sttDateTime = sttDateTime;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.fClose = fClose;
        this.fAmount = fAmount;
        this.lVolume = lVolume;
        this.dSettlementPrice = dSettlementPrice;
        this.sttZhiShu = sttZhiShu;
        this.uiAtpVolume = uiAtpVolume;
        this.dAtpAmount = dAtpAmount;
        this.uiAtpTradeNum = uiAtpTradeNum;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        // Precision is saved before the first write and resumed after tag 19; any new field must
        // go between them.
        jceos.savePrecision(_jce_double_precision_);
        if (null != this.sttDateTime)
        {
            jceos.write(this.sttDateTime, 1);
        }
        jceos.write(this.fOpen, 2);
        jceos.write(this.fHigh, 3);
        jceos.write(this.fLow, 4);
        jceos.write(this.fClose, 5);
        jceos.write(this.fAmount, 6);
        // lVolume at tag 7 is followed by dSettlementPrice at tag 9, and readFrom keeps the same
        // gap.
        jceos.write(this.lVolume, 7);
        jceos.write(this.dSettlementPrice, 9);
        if (null != this.sttZhiShu)
        {
            jceos.write(this.sttZhiShu, 10);
        }
        jceos.write(this.uiAtpVolume, 11);
        jceos.write(this.dAtpAmount, 12);
        jceos.write(this.uiAtpTradeNum, 13);

        // Tags 14 to 19 are written even when their values are 0, since they are primitives with
        // no null check.
        jceos.write(this.fAucAmount, 14);
        jceos.write(this.fDTPrice, 15);
        jceos.write(this.fTurnoverRate, 16);
        jceos.write(this.fZTPrice, 17);
        jceos.write(this.fZhenfu, 18);
        jceos.write(this.uiAuctionvolume, 19);
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        // Each read must use the same tag as the matching write; a shifted number would put a
        // value into the wrong field.
        this.sttDateTime = jceis.read(HAnalyData.cache_sttDateTime, 1, false);
        this.fOpen = jceis.read(this.fOpen, 2, false);
        this.fHigh = jceis.read(this.fHigh, 3, false);
        this.fLow = jceis.read(this.fLow, 4, false);
        this.fClose = jceis.read(this.fClose, 5, false);
        this.fAmount = jceis.read(this.fAmount, 6, false);
        this.lVolume = jceis.read(this.lVolume, 7, false);
        this.dSettlementPrice = jceis.read(this.dSettlementPrice, 9, false);
        this.sttZhiShu = jceis.read(HAnalyData.cache_sttZhiShu, 10, false);
        this.uiAtpVolume = jceis.read(this.uiAtpVolume, 11, false);
        this.dAtpAmount = jceis.read(this.dAtpAmount, 12, false);
        this.uiAtpTradeNum = jceis.read(this.uiAtpTradeNum, 13, false);
        this.fAucAmount = jceis.read(this.fAucAmount, 14, false);
        this.fDTPrice = jceis.read(this.fDTPrice, 15, false);
        this.fTurnoverRate = jceis.read(this.fTurnoverRate, 16, false);
        this.fZTPrice = jceis.read(this.fZTPrice, 17, false);
        this.fZhenfu = jceis.read(this.fZhenfu, 18, false);
        this.uiAuctionvolume = jceis.read(this.uiAuctionvolume, 19, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * The templates are created once when the class loads and are shared by all instances.
     */
    static
    {
        HAnalyData.cache_sttDateTime = new HDateTime();
        HAnalyData.cache_sttZhiShu = new HTogetherZhiShu();
    }
}
