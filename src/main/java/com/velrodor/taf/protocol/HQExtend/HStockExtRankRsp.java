/*
 * Returns one page of a ranked list: a total count, an int named iMd5, the HStockInfo entries and
 * the start position, over tags 0 to 3 in that order. Both methods follow the same tag order, and
 * only the array can be left out. A default response therefore writes 0 at tags 0, 1 and 3 and
 * nothing at tag 2, and readFrom accepts any tag being absent.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStockExtRankRsp extends JceStruct {
    /** 总数 */
    public int iTotalSize = 0;
    /** md5 */
    public int iMd5 = 0;
    /** 数据 */
    public HStockInfo[] vData = null;
    /** 开始位置 */
    public int iStart = 0;

    public HStockExtRankRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        target.saveResetPrecision();
        this.iTotalSize = target.read(this.iTotalSize, 0, false);
        this.iMd5 = target.read(this.iMd5, 1, false);
        this.vData = target.read(cache_vData, 2, false);
        this.iStart = target.read(this.iStart, 3, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        target.write(this.iTotalSize, 0);
        target.write(this.iMd5, 1);
        if (this.vData != null) {
            target.write(this.vData, 2);
        }
        target.write(this.iStart, 3);
        target.resumePrecision();
    }

    public HStockExtRankRsp(int iTotalSize, int iMd5, HStockInfo[] vData, int iStart) {
        this.iTotalSize = iTotalSize;
        this.iMd5 = iMd5;
        this.vData = vData;
        this.iStart = iStart;
    }

    /**
     * One default HStockInfo in this shared static array tells the reader the element type for tag
     * 2.
     */
    static HStockInfo[] cache_vData = new HStockInfo[1];

    static {
        HStockInfo info = new HStockInfo();
        cache_vData[0] = info;
    }
}
