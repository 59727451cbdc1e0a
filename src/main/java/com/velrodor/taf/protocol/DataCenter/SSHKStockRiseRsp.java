/*
 * Response struct with iRet at tag 0, sMsg at tag 1, an array of SSHKStockRise rows at tag 2 and
 * an int iTotal at tag 3. writeTo always writes the two ints and writes the message and array only
 * when they are non-null. readFrom reads all four tags in order, decoding the array against a
 * static one-element template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRiseRsp extends JceStruct {
    static SSHKStockRise[] cache_vSSHKStockRise;
    public int iRet = 0;
    public String sMsg = "";
    public SSHKStockRise[] vSSHKStockRise = null;
    public int iTotal = 0;

    public SSHKStockRiseRsp() {

    }

    public SSHKStockRiseRsp(int iRet, String sMsg, SSHKStockRise[] vSSHKStockRise, int iTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSSHKStockRise = vSSHKStockRise;
        this.iTotal = iTotal;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }
        if (null != this.vSSHKStockRise) {
            _os.write((Object[]) this.vSSHKStockRise, 2);
        }
        // iTotal is written even when the array is null, so a response with null sMsg and a null
        // array still carries tags 0 and 3. Nothing here ties iTotal to the array length.
        _os.write(this.iTotal, 3);
        _os.resumePrecision();
    }

    static {
        cache_vSSHKStockRise = new SSHKStockRise[1];
        cache_vSSHKStockRise[0] = new SSHKStockRise();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.vSSHKStockRise = _is.read(cache_vSSHKStockRise, 2, false);
        this.iTotal = _is.read(this.iTotal, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
