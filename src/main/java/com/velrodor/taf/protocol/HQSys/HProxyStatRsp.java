/*
 * Status response holding one result code at tag 0, always written and read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyStatRsp extends JceStruct {

    public int iRet = 0;                        // 返回结果

    public HProxyStatRsp() {
    }

    public HProxyStatRsp(int iRet) {
        this.iRet = iRet;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // The write is enclosed between savePrecision, given this struct's inherited
        // _jce_double_precision_, and resumePrecision, the same pair every struct here uses.
        os.savePrecision(_jce_double_precision_);
        os.write(iRet, 0);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // With tag 0 missing, iRet keeps its current value, which is 0 on a new object.
        iRet = is.read(iRet, 0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
