/*
 * Returns a result code and a message at required tags 0 and 1, with an optional array of
 * ModuleICON at tag 2.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendModuleICONRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public ModuleICON[] stModuleICONs = null;

    public SendModuleICONRsp() {
    }

    public SendModuleICONRsp(int iRet, String sMsg, ModuleICON[] stModuleICONs) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stModuleICONs = stModuleICONs;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.sMsg, 1);
        // A null array is left out rather than written, and readFrom accepts its absence because
        // the tag is optional.
        if (null != this.stModuleICONs) {
            _os.write(this.stModuleICONs, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Single-element template array built once in the static block. Its one ModuleICON tells read
     * which element type to build for tag 2.
     */
    static ModuleICON[] cache_stModuleICONs;

    static {
        cache_stModuleICONs = new ModuleICON[1];
        cache_stModuleICONs[0] = new ModuleICON();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.stModuleICONs = _is.read(cache_stModuleICONs, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
