/*
 * Identifies one requested stock by market and code, plus a flag bitmap and an extra integer,
 * encoded under tags 0 to 3. Only code is optional on write. market, flagBitmap and iExt are
 * always emitted, so a reader keeps its defaults, such as market -1, only when a sender omits
 * those tags.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 股票标识
 */
public final class HStockInfo extends JceStruct
{
    /**
     * 市场类型
     */
    public int market = -1;
    /**
     * 股票代码
     */
    public String code = "";
    /**
     * 标志位bitmap
     */
    public long flagBitmap = 0L;
    /**
     * 扩展字段
     */
    public int iExt = 0;

    public HStockInfo() {
    }
    
    public HStockInfo(int market, String code, long flagBitmap, int iExt) {
        this.market = market;
        this.code = code;
        this.flagBitmap = flagBitmap;
        this.iExt = iExt;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        code = _is.readString(1, false);
        flagBitmap = _is.read(flagBitmap, 2, false);
        iExt = _is.read(iExt, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        // A null code is skipped rather than written, so the reading side sees tag 1 as absent.
        if (null != code) {
            _os.write(code, 1);
        }
        _os.write(flagBitmap, 2);
        _os.write(iExt, 3);
        _os.resumePrecision();
    }
}
