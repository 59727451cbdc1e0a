/*
 * Single-file pull reply with a change flag, an optional byte buffer, a remaining flag, an
 * optional checksum and two int sizes at tags 1 to 6. readFrom requires tags 1 and 3, so a reply
 * lacking either boolean is rejected, while the buffer, checksum and sizes are optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 文件响应包
 */
public final class HFileRsp extends JceStruct {
    /**
     * Static one-element byte array used only as the type template for tag 2.
     */
    static byte[] cacheVBuf = new byte[]{0};
    public boolean bChg = false;
    public byte[] vBuf = null;
    public boolean bRemain = false;
    public String sCheckSum = "";
    public int iCompressSize = 0;
    public int iRawSize = 0;

    public HFileRsp() {
    }

    public HFileRsp(boolean bChg, byte[] vBuf, boolean bRemain, String sCheckSum, int iCompressSize, int iRawSize) {
        this.bChg = bChg;
        this.vBuf = vBuf;
        this.bRemain = bRemain;
        this.sCheckSum = sCheckSum;
        this.iCompressSize = iCompressSize;
        this.iRawSize = iRawSize;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.bChg, 1);
        // A null buffer drops tag 2 from the output; the size fields at tags 5 and 6 are written
        // regardless, so they can be nonzero with no buffer present.
        if (this.vBuf != null) {
            _os.write(this.vBuf, 2);
        }

        _os.write(this.bRemain, 3);
        if (this.sCheckSum != null) {
            _os.write(this.sCheckSum, 4);
        }

        _os.write(this.iCompressSize, 5);
        _os.write(this.iRawSize, 6);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.bChg = _is.read(this.bChg, 1, true);
        this.vBuf = _is.read(cacheVBuf, 2, false);
        this.bRemain = _is.read(this.bRemain, 3, true);
        this.sCheckSum = _is.readString(4, false);
        this.iCompressSize = _is.read(this.iCompressSize, 5, false);
        this.iRawSize = _is.read(this.iRawSize, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
