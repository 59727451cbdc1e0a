/*
 * Requests strong stocks for a code under tags 0 to 4: a header, the code, a count, a byte bitmap
 * and a request type. The header, code and bitmap are written only when non-null. iCount and
 * iReqType are always written. readFrom decodes the header and bitmap through the static
 * prototypes and uses current values as fallbacks for the integers.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 题材强势股的请求结构
 */
public final class HTCStrongStockReq extends JceStruct
{
    /**
     * Shared prototypes that only tell readFrom the types at tag 0 (HHeaderInfo) and tag 3 (byte
     * array).
     */
    static HHeaderInfo cache_stHeader;
    static byte[] cache_vBitmap;

    static {
        cache_stHeader = new HHeaderInfo();
        cache_vBitmap = new byte[1];
        cache_vBitmap[0] = 0;
    }

    /**
     * <p>
     *  请求包头
     * </p>
     */
    public HHeaderInfo stHeader = null;
    /**
     * 股票Code
     */
    public String sCode = "";
    /**
     * 数量
     */
    public int iCount = 4;
    public byte[] vBitmap = null;
    /**
     * 请求类型
     */
    public int iReqType = 0;

    /**
     * iCount starts at 4 here. Because readFrom passes the current value as the fallback, a
     * message without tag 2 leaves a fresh instance's iCount at 4 rather than 0.
     */
    public HTCStrongStockReq() {
    }
    
    public HTCStrongStockReq(HHeaderInfo stHeader, String sCode, int iCount, byte[] vBitmap, int iReqType) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iCount = iCount;
        this.vBitmap = vBitmap;
        this.iReqType = iReqType;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        sCode = _is.readString(1, false);
        iCount = _is.read(iCount, 2, false);
        vBitmap = _is.read(cache_vBitmap, 3, false);
        iReqType = _is.read(iReqType, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        // iCount is written even when it still holds the default 4, so the reader always receives
        // an explicit count from this writeTo.
        _os.write(iCount, 2);
        if (null != vBitmap) {
            _os.write(vBitmap, 3);
        }
        _os.write(iReqType, 4);
        _os.resumePrecision();
    }
}
