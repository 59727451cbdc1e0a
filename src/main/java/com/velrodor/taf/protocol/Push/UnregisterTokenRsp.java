/*
 * A single-int reply struct for token unregistration, encoded as optional tag 0 and round-tripped
 * through readFrom and writeTo.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 取消注册返回包.
 */
public final class UnregisterTokenRsp extends JceStruct {
    public int iRet = 0;

    public UnregisterTokenRsp() {
    }

    public UnregisterTokenRsp(int iRet) {
        this.iRet = iRet;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Do nothing.
    }

    @Override
    public void readFrom(JceInputStream jis) {
        jis.saveResetPrecision();
        // The current iRet, 0 on a fresh instance, is passed in as the value to keep when the
        // optional tag 0 is absent.
        iRet = jis.read(iRet, 0, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.savePrecision(_jce_double_precision_);
        jos.write(iRet, 0);
        jos.resumePrecision();
    }
}
