/*
 * Holds one security's extended quote fields and converts them to and from a tagged JCE stream.
 * writeTo and readFrom walk the same fields in ascending tag order (3–5, 7–17, 20–21, 50–56), so a
 * tag in one method must match the other and the peer's layout. The four price and volume arrays
 * and the two count arrays are written only when non-null, but every scalar is always written.
 * Static one-element cache_ arrays are passed to readFrom to give the array element types, and all
 * instances share them.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockExHq extends JceStruct {
    public long lNowVol = 0;
    public long lInside = 0;
    public long lOutside = 0;
    /**
     * The buy and sell price arrays and their volume arrays are separate objects; this class never
     * checks that they have matching lengths, so code that pairs a price with a volume by index
     * must ensure that itself.
     */
    public double[] vBuyp = null;
    public long[] vBuyv = null;
    public double[] vSellp = null;
    public long[] vSellv = null;
    public double fAveragePrice = 0;
    public double fZTPrice = 0;
    public double fDTPrice = 0;
    public double fTurnoverRate = 0;
    public int iTradeMin = 0;
    public int iTradeDate = 0;
    public int iTradeTime = 0;
    public byte bZDMark = 0;
    public byte bTransactionStatus = 0;
    /**
     * The two count arrays sit at tags 50 and 51, well apart from the other arrays at 7–10.
     */
    public int[] vBuyNum = null;
    public int[] vSellNum = null;
    public int iBSFlag = 0;
    public double dPeRatio = 0;
    public double dPriceRatio = 0;
    /**
     * 总市值
     */
    public double dZSZ = 0;
    /**
     * 流通市值
     */
    public double dLTZS = 0;


    public HStockExHq() {
    }

    /**
     * Arrays are stored by reference, not copied, so later changes to the caller's arrays show up
     * in this object and in what writeTo emits.
     */
    public HStockExHq(long lNowVol, long lInside, long lOutside, double[] vBuyp, long[] vBuyv, double[] vSellp, long[] vSellv, double fAveragePrice, double fZTPrice, double fDTPrice, double fTurnoverRate, int iTradeMin, int iTradeDate, int iTradeTime, byte bZDMark,byte bTransactionStatus, int[] vBuyNum, int[] vSellNum, int iBSFlag, double dPeRatio, double dPriceRatio, double dZSZ, double dLTZS) {
        this.lNowVol = lNowVol;
        this.lInside = lInside;
        this.lOutside = lOutside;
        this.vBuyp = vBuyp;
        this.vBuyv = vBuyv;
        this.vSellp = vSellp;
        this.vSellv = vSellv;
        this.fAveragePrice = fAveragePrice;
        this.fZTPrice = fZTPrice;
        this.fDTPrice = fDTPrice;
        this.fTurnoverRate = fTurnoverRate;
        this.iTradeMin = iTradeMin;
        this.iTradeDate = iTradeDate;
        this.iTradeTime = iTradeTime;
        this.bZDMark = bZDMark;
        this.bTransactionStatus = bTransactionStatus;
        this.vBuyNum = vBuyNum;
        this.vSellNum = vSellNum;
        this.iBSFlag=iBSFlag;
        this.dPeRatio = dPeRatio;
        this.dPriceRatio = dPriceRatio;
        this.dZSZ = dZSZ;
        this.dLTZS = dLTZS;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Saves the stream's precision and installs this struct's value; resumePrecision must stay
        // the last call so that structs written after this one see the outer setting again.
        _os.savePrecision(_jce_double_precision_);
        _os.write(lNowVol, 3);
        _os.write(lInside, 4);
        _os.write(lOutside, 5);
        // A null array is skipped and tag 7 is left out of the message, while an empty array is
        // still written.
        if (null != vBuyp) {
            _os.write(vBuyp, 7);
        }
        if (null != vBuyv) {
            _os.write(vBuyv, 8);
        }
        if (null != vSellp) {
            _os.write(vSellp, 9);
        }
        if (null != vSellv) {
            _os.write(vSellv, 10);
        }
        _os.write(fAveragePrice, 11);
        _os.write(fZTPrice, 12);
        _os.write(fDTPrice, 13);
        _os.write(fTurnoverRate, 14);
        _os.write(iTradeMin, 15);
        _os.write(iTradeDate, 16);
        _os.write(iTradeTime, 17);
        // Tags jump from 17 to 20, leaving 18 and 19 unused here; a new field needs a tag not
        // taken in this method, and the same tag in readFrom.
        _os.write(bZDMark, 20);
        _os.write(bTransactionStatus, 21);
        if (null != vBuyNum) {
            _os.write(vBuyNum, 50);
        }
        if (null != vSellNum) {
            _os.write(vSellNum, 51);
        }
        _os.write(iBSFlag, 52);
        _os.write(dPeRatio, 53);
        _os.write(dPriceRatio, 54);
        _os.write(dZSZ, 55);
        _os.write(dLTZS, 56);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every read is optional (false), and each primitive read is given the current field value
        // as its default, so a message without that tag leaves the field unchanged.
        _is.saveResetPrecision();
        this.lNowVol = _is.read(lNowVol, 3, false);
        this.lInside = _is.read(lInside, 4, false);
        this.lOutside = _is.read(lOutside, 5, false);
        // Arrays are read against the shared static prototypes, and the result replaces the field
        // outright.
        this.vBuyp = _is.read(cache_vBuyp, 7, false);
        this.vBuyv = _is.read(cache_vBuyv, 8, false);
        this.vSellp = _is.read(cache_vSellp, 9, false);
        this.vSellv = _is.read(cache_vSellv, 10, false);
        this.fAveragePrice = _is.read(fAveragePrice, 11, false);
        this.fZTPrice = _is.read(fZTPrice, 12, false);
        this.fDTPrice = _is.read(fDTPrice, 13, false);
        this.fTurnoverRate = _is.read(fTurnoverRate, 14, false);
        this.iTradeMin = _is.read(iTradeMin, 15, false);
        this.iTradeDate = _is.read(iTradeDate, 16, false);
        this.iTradeTime = _is.read(iTradeTime, 17, false);
        this.bZDMark = _is.read(bZDMark, 20, false);
        this.bTransactionStatus = _is.read(bTransactionStatus, 21, false);
        this.vBuyNum = _is.read(cache_vBuyNum, 50, false);
        this.vSellNum = _is.read(cache_vSellNum, 51, false);
        this.iBSFlag=_is.read(iBSFlag,52,false);
        this.dPeRatio = _is.read(dPeRatio, 53, false);
        this.dPriceRatio = _is.read(dPriceRatio, 54, false);
        this.dZSZ = _is.read(dZSZ, 55, false);
        this.dLTZS = _is.read(dLTZS, 56, false);
        // The precision read back from the stream is stored in the inherited field, which a later
        // writeTo hands to savePrecision.
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    /**
     * One-element prototypes whose 0 entry only fixes the element type for decoding. They are
     * static, so every instance shares them and they must not be handed out or changed.
     */
    static double[] cache_vBuyp;

    static {
        cache_vBuyp = new double[1];
        cache_vBuyp[0] = 0;
    }

    static long[] cache_vBuyv;

    static {
        cache_vBuyv = new long[1];
        cache_vBuyv[0] = 0;
    }

    static double[] cache_vSellp;

    static {
        cache_vSellp = new double[1];
        cache_vSellp[0] = 0;
    }

    static long[] cache_vSellv;

    static {
        cache_vSellv = new long[1];
        cache_vSellv[0] = 0;
    }

    static int[] cache_vBuyNum;

    static {
        cache_vBuyNum = new int[1];
        cache_vBuyNum[0] = 0;
    }

    static int[] cache_vSellNum;

    static {
        cache_vSellNum = new int[1];
        cache_vSellNum[0] = 0;
    }
}
