/*
 * Groups an array of FHotBlockInfo (tag 0), an array of FHotStockInfo (tag 1) and an int nDate
 * (tag 2) in JCE form. The array element types carry their own tag layouts, so this struct only
 * fixes the order of the three tags. FHisFactorData holds one of these at its tag 3.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHotSubject extends JceStruct {
    static FHotBlockInfo[] cache_vecBlk;
    static FHotStockInfo[] cache_vecStock;
    public FHotBlockInfo[] vecBlk;
    public FHotStockInfo[] vecStock;
    public int nDate;

    public FHotSubject() {
        this.vecBlk = null;
        this.vecStock = null;
        this.nDate = 0;
    }

    public FHotSubject(FHotBlockInfo[] vecBlk, FHotStockInfo[] vecStock, int nDate) {
        this.vecBlk = null;
        this.vecStock = null;
        this.nDate = 0;
        this.vecBlk = vecBlk;
        this.vecStock = vecStock;
        this.nDate = nDate;
    }

    /**
     * Null arrays are skipped. nDate is written last and is always present, even as 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vecBlk != null) {
            _os.write(this.vecBlk, 0);
        }

        if (this.vecStock != null) {
            _os.write(this.vecStock, 1);
        }

        _os.write(this.nDate, 2);
        _os.resumePrecision();
    }

    /**
     * The arrays are replaced by whatever the stream returns for tags 0 and 1. nDate falls back to
     * its current value.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vecBlk = _is.read(cache_vecBlk, 0, false);
        this.vecStock = _is.read(cache_vecStock, 1, false);
        this.nDate = _is.read(this.nDate, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Single default elements give readFrom the element types for tags 0 and 1.
        cache_vecBlk = new FHotBlockInfo[1];
        cache_vecStock = new FHotStockInfo[1];
        cache_vecBlk[0] = new FHotBlockInfo();
        cache_vecStock[0] = new FHotStockInfo();
    }
}
