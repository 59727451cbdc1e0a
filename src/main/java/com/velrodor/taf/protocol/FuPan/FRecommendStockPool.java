/*
 * Recommended-stock pool for one date: nDate at tag 0 and three FRecommendStockInfo arrays at tags
 * 1, 2 and 3. FRecommendStockInfo's own writeTo and readFrom serialize each element, and readFrom
 * uses the same tag order as writeTo.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 推荐个股池
 */
@SuppressWarnings("unused")
public final class FRecommendStockPool extends JceStruct {

    public int nDate = 0;
    public FRecommendStockInfo[] vecStock1 = null;
    public FRecommendStockInfo[] vecStock2 = null;
    public FRecommendStockInfo[] vecStock3 = null;

    public FRecommendStockPool() {
    }

    public FRecommendStockPool(int nDate, FRecommendStockInfo[] vecStock1, FRecommendStockInfo[] vecStock2, FRecommendStockInfo[] vecStock3) {
        this.nDate = nDate;
        this.vecStock1 = vecStock1;
        this.vecStock2 = vecStock2;
        this.vecStock3 = vecStock3;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The stream's precision is saved before the fields are written and resumed afterwards, so
        // the setting used here does not carry over into whatever the caller writes next.
        _os.savePrecision(_jce_double_precision_);
        _os.write(nDate, 0);
        // Null arrays are skipped rather than written as empty, so a reader sees the tag as
        // absent; an empty non-null array is still written.
        if (null != vecStock1) {
            _os.write(vecStock1, 1);
        }
        if (null != vecStock2) {
            _os.write(vecStock2, 2);
        }
        if (null != vecStock3) {
            _os.write(vecStock3, 3);
        }
        _os.resumePrecision();
    }

    /**
     * One-element arrays whose single element tells read the element type for tags 1 to 3; each
     * list has its own template although all three hold the same type.
     */
    static FRecommendStockInfo[] cache_vecStock1 = new FRecommendStockInfo[1];

    static {
        // The static block fills the slot because the array creation alone leaves it null.
        cache_vecStock1[0] = new FRecommendStockInfo();
    }
    static FRecommendStockInfo[] cache_vecStock2 = new FRecommendStockInfo[1];

    static {
        cache_vecStock2[0] = new FRecommendStockInfo();
    }
    static FRecommendStockInfo[] cache_vecStock3 = new FRecommendStockInfo[1];

    static {
        cache_vecStock3[0] = new FRecommendStockInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Precision is reset before decoding, and the value returned at the end is stored in
        // _jce_double_precision_, which a later writeTo on this object then passes to
        // savePrecision.
        _is.saveResetPrecision();
        nDate = _is.read(nDate, 0, false);
        vecStock1 = _is.read(cache_vecStock1, 1, false);
        vecStock2 = _is.read(cache_vecStock2, 2, false);
        vecStock3 = _is.read(cache_vecStock3, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
