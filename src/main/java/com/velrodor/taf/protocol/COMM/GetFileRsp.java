/*
 * Response to a file fetch, holding a return code at tag 0 and the file bytes at tag 1.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetFileRsp extends JceStruct {
    static int cache_iRet;

    // 返回码
    public int iRet = 0;

    // 内容
    public byte[] vContent = null;

    public GetFileRsp() {
    }

    public GetFileRsp(int iRet, byte[] vContent) {
        this.iRet = iRet;
        this.vContent = vContent;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // iRet is a primitive and is always written, while vContent is written only when non-null,
        // so a response without content carries just tag 0.
        _os.write(iRet, 0);

        if (null != vContent) {
            _os.write(vContent, 1);
        }
        _os.resumePrecision();
    }

    /**
     * One-byte array handed to read so that tag 1 is decoded as a byte array.
     */
    static byte[] cache_vContent = new byte[1];

    static {
        cache_vContent[0] = (byte) 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iRet = _is.read(iRet, 0, false);

        vContent = _is.read(cache_vContent, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
