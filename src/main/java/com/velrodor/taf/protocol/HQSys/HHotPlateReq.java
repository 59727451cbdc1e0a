/*
 * Requests sector data for one security code, sending the header under tag 0 only when present and
 * the code under tag 1. readFrom marks the code as required, so a message lacking tag 1 fails to
 * decode, while a missing header is tolerated.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取板块.
 */
public final class HHotPlateReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头
    public String sCode;         // 证券代码

    public HHotPlateReq() {
        this.stHeader = null;
        this.sCode = "";
    }

    /**
     * 获取板块
     * @param stHeader 标准包头
     * @param sCode 证券代码
     */
    public HHotPlateReq(HeaderInfo stHeader, String sCode) {
        this.stHeader = stHeader;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        // The no-argument constructor sets the code to an empty string, so a default instance
        // still carries tag 1.
        _os.write(sCode, 1);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        sCode = _is.readString(1, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
