/*
 * Requests Hong Kong warrant data for one security code and a market-type value, encoded as
 * header, code and type under tags 0, 1 and 2. writeTo skips a null code as well as a null header.
 * readFrom reads all three tags as optional, so even an empty message decodes, keeping the type
 * the instance already had.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取港股权证.
 */
public final class HHkWarrantReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头
    public String sCode;         // 证券代码
    public int eType;            // 港股类型

    public HHkWarrantReq() {
        this.stHeader = null;
        this.sCode = "";
        this.eType = 0;
    }

    /**
     * 获取港股权证
     * @param stHeader 标准包头
     * @param sCode 证券代码
     * @param eType 港股类型
     */
    public HHkWarrantReq(HeaderInfo stHeader, String sCode, int eType) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.eType = eType;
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
        // eType is always written, so a default instance still sends type 0 under tag 2.
        _os.write(eType, 2);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eType = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        sCode = _is.readString(1, false);
        eType = _is.read(eType, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
