/*
 * Aggregated buy and sell order statistics: per side, an average price and seven long counters.
 * Buy fields use tags 0 to 7 and sell fields tags 8 to 15, plus two optional HPriceVol sub-structs
 * under tags 16 and 17. writeTo writes every numeric tag but writes the sub-structs only when they
 * are non-null. readFrom reads all eighteen tags back, decoding the sub-structs through static
 * HPriceVol templates. Each buy field at tag n has its sell counterpart at tag n + 8.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderSumStat extends JceStruct {

    public double dBuyAvgPrice = 0;
    public long lBuyVol = 0;
    public long lBuyOrderCount = 0;
    public long lBuyNum = 0;
    public long lBigBuyVol = 0;
    public long lAllBuyNum = 0;
    public long lBuyCancelNum = 0;
    public long lBigBuyCancelNum = 0;
    public double dSellAvgPrice = 0;
    public long lSellVol = 0;
    public long lSellOrderCount = 0;
    public long lSellNum = 0;
    public long lBigSellVol = 0;
    public long lAllSellNum = 0;
    public long lSellCancelNum = 0;
    public long lBigSellCancelNum = 0;

    /**
     * Neither constructor sets this field. It stays null, and tag 16 is omitted, unless it is
     * assigned directly or filled by readFrom.
     */
    public HPriceVol support = null;
    /**
     * Same as support, but for tag 17.
     */
    public HPriceVol obstruction = null;
    /**
     * Static templates handed to read for tags 16 and 17, shared by all instances.
     */
    static HPriceVol cache_support = new HPriceVol();
    static HPriceVol cache_obstruction = new HPriceVol();
    public HOrderSumStat() {
    }

    /**
     * Takes the sixteen numeric fields in tag order; support and obstruction are left as they are.
     */
    public HOrderSumStat(double dBuyAvgPrice, long lBuyVol, long lBuyOrderCount, long lBuyNum, long lBigBuyVol, long lAllBuyNum, long lBuyCancelNum, long lBigBuyCancelNum, double dSellAvgPrice, long lSellVol, long lSellOrderCount, long lSellNum, long lBigSellVol, long lAllSellNum, long lSellCancelNum, long lBigSellCancelNum) {
        this.dBuyAvgPrice = dBuyAvgPrice;
        this.lBuyVol = lBuyVol;
        this.lBuyOrderCount = lBuyOrderCount;
        this.lBuyNum = lBuyNum;
        this.lBigBuyVol = lBigBuyVol;
        this.lAllBuyNum = lAllBuyNum;
        this.lBuyCancelNum = lBuyCancelNum;
        this.lBigBuyCancelNum = lBigBuyCancelNum;
        this.dSellAvgPrice = dSellAvgPrice;
        this.lSellVol = lSellVol;
        this.lSellOrderCount = lSellOrderCount;
        this.lSellNum = lSellNum;
        this.lBigSellVol = lBigSellVol;
        this.lAllSellNum = lAllSellNum;
        this.lSellCancelNum = lSellCancelNum;
        this.lBigSellCancelNum = lBigSellCancelNum;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Buy side: tags 0 through 7.
        os.write(this.dBuyAvgPrice, 0);
        os.write(this.lBuyVol, 1);
        os.write(this.lBuyOrderCount, 2);
        os.write(this.lBuyNum, 3);
        os.write(this.lBigBuyVol, 4);
        os.write(this.lAllBuyNum, 5);
        os.write(this.lBuyCancelNum, 6);
        os.write(this.lBigBuyCancelNum, 7);
        // Sell side: tags 8 through 15, each eight above its buy counterpart; lSellVol at 9
        // mirrors lBuyVol at 1, for example.
        os.write(this.dSellAvgPrice, 8);
        os.write(this.lSellVol, 9);
        os.write(this.lSellOrderCount, 10);
        os.write(this.lSellNum, 11);
        os.write(this.lBigSellVol, 12);
        os.write(this.lAllSellNum, 13);
        os.write(this.lSellCancelNum, 14);
        os.write(this.lBigSellCancelNum, 15);
        // Null sub-structs produce no tag, so tags 16 and 17 appear only when the fields are set.
        if (this.support != null) {
            os.write(this.support, 16);
        }
        if (this.obstruction != null) {
            os.write(this.obstruction, 17);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Each read uses the same tag as writeTo and passes the field's current value; shifting
        // any one tag would misplace that counter on decode.
        this.dBuyAvgPrice = is.read(this.dBuyAvgPrice, 0, false);
        this.lBuyVol = is.read(this.lBuyVol, 1, false);
        this.lBuyOrderCount = is.read(this.lBuyOrderCount, 2, false);
        this.lBuyNum = is.read(this.lBuyNum, 3, false);
        this.lBigBuyVol = is.read(this.lBigBuyVol, 4, false);
        this.lAllBuyNum = is.read(this.lAllBuyNum, 5, false);
        this.lBuyCancelNum = is.read(this.lBuyCancelNum, 6, false);
        this.lBigBuyCancelNum = is.read(this.lBigBuyCancelNum, 7, false);
        this.dSellAvgPrice = is.read(this.dSellAvgPrice, 8, false);
        this.lSellVol = is.read(this.lSellVol, 9, false);
        this.lSellOrderCount = is.read(this.lSellOrderCount, 10, false);
        this.lSellNum = is.read(this.lSellNum, 11, false);
        this.lBigSellVol = is.read(this.lBigSellVol, 12, false);
        this.lAllSellNum = is.read(this.lAllSellNum, 13, false);
        this.lSellCancelNum = is.read(this.lSellCancelNum, 14, false);
        this.lBigSellCancelNum = is.read(this.lBigSellCancelNum, 15, false);
        // The static templates decode tags 16 and 17, the last reads before the precision bracket
        // closes.
        this.support = is.read(cache_support, 16, false);
        this.obstruction = is.read(cache_obstruction, 17, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
