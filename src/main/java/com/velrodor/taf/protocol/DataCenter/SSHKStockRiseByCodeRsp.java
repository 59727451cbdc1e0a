/*
 * Response struct with iRet at tag 0, sMsg at tag 1 and an array of SSHKStockRiseByCode entries at
 * tag 2. writeTo casts the array to Object[] for the stream's array write and skips it when it is
 * null. readFrom decodes the array against a static template array created in the static
 * initializer.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRiseByCodeRsp extends JceStruct {
    static SSHKStockRiseByCode[] cache_vSSHKStockRiseByCode;
    public int iRet = 0;
    public String sMsg = "";
    public SSHKStockRiseByCode[] vSSHKStockRiseByCode = null;

    public SSHKStockRiseByCodeRsp() {

    }

    public SSHKStockRiseByCodeRsp(int iRet, String sMsg, SSHKStockRiseByCode[] vSSHKStockRiseByCode) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSSHKStockRiseByCode = vSSHKStockRiseByCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }
        if (null != this.vSSHKStockRiseByCode) {
            _os.write((Object[]) this.vSSHKStockRiseByCode, 2);
        }
        _os.resumePrecision();
    }

    static {
        // A single default element is enough for the template, because it tells the stream which
        // struct type to build for each element decoded at tag 2.
        cache_vSSHKStockRiseByCode = new SSHKStockRiseByCode[1];
        cache_vSSHKStockRiseByCode[0] = new SSHKStockRiseByCode();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.vSSHKStockRiseByCode = _is.read(cache_vSSHKStockRiseByCode, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
