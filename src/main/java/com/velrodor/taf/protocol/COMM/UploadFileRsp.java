/*
 * Upload response holding a return code at tag 0 and the stored file's object path at tag 1.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UploadFileRsp extends JceStruct {
    static int cache_iRet;

    // 返回码
    public int iRet = 0;

    // 文件路径
    public String sObjPath = "";

    public UploadFileRsp() {
    }

    public UploadFileRsp(int iRet, String sObjPath) {
        this.iRet = iRet;
        this.sObjPath = sObjPath;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // iRet is always encoded, but sObjPath only when it is non-null.
        _os.write(iRet, 0);

        if (null != sObjPath) {
            _os.write(sObjPath, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Reads the two tags in write order, and the false flag marks both as optional.
        iRet = _is.read(iRet, 0, false);

        sObjPath = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
