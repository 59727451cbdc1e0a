/*
 * Response struct with a result code at tag 0, a message at tag 1 and an array of SSHKMoneyFlow
 * records at tag 2. writeTo always writes the code and writes the other two only when they are
 * non-null. readFrom reads all three, passing false as the last argument, and decodes the array
 * against a static template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowRsp extends JceStruct {
    static SSHKMoneyFlow[] cache_vSSHKMoneyFlow;
    public int iRet = 0;
    public String sMsg = "";
    public SSHKMoneyFlow[] vSSHKMoneyFlow = null;

    public SSHKMoneyFlowRsp() {

    }

    public SSHKMoneyFlowRsp(int iRet, String sMsg, SSHKMoneyFlow[] vSSHKMoneyFlow) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSSHKMoneyFlow = vSSHKMoneyFlow;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if (null != this.sMsg) {
            _os.write(this.sMsg, 1);
        }
        if (null != this.vSSHKMoneyFlow) {
            _os.write((Object[]) this.vSSHKMoneyFlow, 2);
        }
        _os.resumePrecision();
    }

    static {
        // Built once when the class initializes, so the template exists before any readFrom call.
        // Its one element is a default SSHKMoneyFlow.
        cache_vSSHKMoneyFlow = new SSHKMoneyFlow[1];
        cache_vSSHKMoneyFlow[0] = new SSHKMoneyFlow();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.vSSHKMoneyFlow = _is.read(cache_vSSHKMoneyFlow, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
