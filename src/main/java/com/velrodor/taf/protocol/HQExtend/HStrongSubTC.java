/*
 * Describes one entry identified by market, code and name, carrying an array of HQtExtend
 * extension records, under tags 0 to 3. Only market is written unconditionally. The two strings
 * and the array are left out when null, and readFrom decodes tag 3 using the class's own
 * prototype.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 强势子题材
 */
public final class HStrongSubTC extends JceStruct
{
    /**
     * This class keeps its own one-element HQtExtend prototype, separate from the same-named one
     * in HStockExtRsp.
     */
    static HQtExtend[] cache_vData;

    static {
        cache_vData = new HQtExtend[1];
        cache_vData[0] = new HQtExtend();
    }

    public int market = -1;
    public String code = "";
    public String name = "";
    /**
     * 扩展数据
     */
    public HQtExtend[] vData = null;

    /**
     * A fresh instance has vData null, so writing it without setting vData produces no tag 3.
     */
    public HStrongSubTC() {
    }
    
    public HStrongSubTC(int market, String code, String name, HQtExtend[] vData) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.vData = vData;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        code = _is.readString(1, false);
        name = _is.readString(2, false);
        vData = _is.read(cache_vData, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        if (null != code) {
            _os.write(code, 1);
        }
        if (null != name) {
            _os.write(name, 2);
        }
        if (null != vData) {
            _os.write(vData, 3);
        }
        _os.resumePrecision();
    }
}
