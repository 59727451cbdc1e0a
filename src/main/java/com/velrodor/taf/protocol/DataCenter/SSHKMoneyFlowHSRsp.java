/*
 * Response struct pairing a result code and a message with an array of SSHKMoneyFlowHS records, at
 * tags 0, 1 and 2. writeTo skips null members. readFrom decodes the array by handing the stream a
 * static one-element template array, built once in the class's static initializer.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowHSRsp extends JceStruct {
    /**
     * Shared by all instances and used only by readFrom. Its single default element supplies the
     * element type for the array read at tag 2.
     */
    static SSHKMoneyFlowHS[] cache_vSSHKMoneyFlowHS;
    public int iRet = 0;
    public String sMsg = "";
    public SSHKMoneyFlowHS[] vSSHKMoneyFlowHS = null;

    public SSHKMoneyFlowHSRsp() {

    }

    public SSHKMoneyFlowHSRsp(int iRet, String sMsg, SSHKMoneyFlowHS[] vSSHKMoneyFlowHS) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSSHKMoneyFlowHS = vSSHKMoneyFlowHS;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }
        if (null != this.vSSHKMoneyFlowHS) {
            _os.write((Object[]) this.vSSHKMoneyFlowHS, 2);
        }
        _os.resumePrecision();
    }

    static {
        cache_vSSHKMoneyFlowHS = new SSHKMoneyFlowHS[1];
        cache_vSSHKMoneyFlowHS[0] = new SSHKMoneyFlowHS();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.vSSHKMoneyFlowHS = _is.read(cache_vSSHKMoneyFlowHS, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
