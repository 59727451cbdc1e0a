/*
 * Pairs a result code with a user name as a tagged struct. The code is at required tag 0 and the
 * name at optional tag 1.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResultRsp extends JceStruct {
    public int iRet = 0;
    public String sUserName = "";

    public ResultRsp() {
    }

    public ResultRsp(int iRet, String sUserName) {
        this.iRet = iRet;
        this.sUserName = sUserName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // Skipping tag 1 for a null name keeps writeTo consistent with readFrom, which does not
        // require that tag.
        if (null != this.sUserName) {
            _os.write(this.sUserName, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sUserName = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
