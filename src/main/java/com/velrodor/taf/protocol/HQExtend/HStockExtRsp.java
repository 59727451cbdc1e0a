/*
 * Carries the answer to a stock extension request under tags 0 to 4: an md5 value, a reset flag,
 * an array of HQtExtend records, a total count and the ID meant to match the request's lUniqueId.
 * writeTo always emits the four primitives but skips vData when null. So vData is the one field a
 * reader can find absent when the data comes from this writeTo.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 股票扩展字段的返回结构
 */
public final class HStockExtRsp extends JceStruct
{
    /**
     * A single-element prototype whose only role is to tell readFrom that tag 2 holds an HQtExtend
     * array.
     */
    static HQtExtend[] cache_vData;

    static {
        cache_vData = new HQtExtend[1];
        cache_vData[0] = new HQtExtend();
    }

    /**
     * 数据的md5
     */
    public int iMd5 = 0;
    /**
     * 是否重置
     */
    public boolean bReset = false;
    /**
     * 返回的结构
     */
    public HQtExtend[] vData = null;
    /**
     * 总数量
     */
    public int iTotal = 0;
    /**
     * 与请求对应的唯一ID
     */
    public long lUniqueId = 0L;

    public HStockExtRsp() {
    }
    
    /**
     * Stores vData by reference. iTotal is a separate value and nothing here ties it to vData's
     * length.
     */
    public HStockExtRsp(int iMd5, boolean bReset, HQtExtend[] vData, int iTotal, long lUniqueId) {
        this.iMd5 = iMd5;
        this.bReset = bReset;
        this.vData = vData;
        this.iTotal = iTotal;
        this.lUniqueId = lUniqueId;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iMd5 = _is.read(iMd5, 0, false);
        bReset = _is.read(bReset, 1, false);
        vData = _is.read(cache_vData, 2, false);
        iTotal = _is.read(iTotal, 3, false);
        lUniqueId = _is.read(lUniqueId, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMd5, 0);
        _os.write(bReset, 1);
        if (null != vData) {
            _os.write(vData, 2);
        }
        _os.write(iTotal, 3);
        _os.write(lUniqueId, 4);
        _os.resumePrecision();
    }
}
