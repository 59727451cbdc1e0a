/*
 * Delete response carrying only a return code, encoded as JCE tag 0.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class delFileRsp extends JceStruct {
    static int cache_iRet;

    // 返回码
    public int iRet = 0;

    public delFileRsp() {
    }

    public delFileRsp(int iRet) {
        this.iRet = iRet;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // iRet is a primitive, so tag 0 is written for every instance, even when the code is 0.
        _os.write(iRet, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iRet = _is.read(iRet, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
