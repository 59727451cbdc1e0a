/*
 * One file's payload in a batch reply: a name, two flags, an optional byte buffer, a remaining
 * flag and an optional checksum under tags 1 to 6. Unlike the request-side structs, readFrom marks
 * tags 1, 3 and 5 as required, so input missing the name or either of those two booleans is
 * rejected rather than defaulted.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 文件数据包
 */
public final class HFileData extends JceStruct {
    /**
     * Static one-byte array passed to readFrom only to select byte-array decoding for tag 4.
     */
    static byte[] cacheVBuf = new byte[]{0};
    public String sFileName = "";
    /**
     * Defaults to true, and readFrom keeps that value when tag 2 is absent.
     */
    public boolean bCompress = true;
    public boolean bChg = false;
    public byte[] vBuf = null;
    public boolean bRemain = false;
    public String sCheckSum = "";

    public HFileData() {
    }

    public HFileData(String sFileName, boolean bCompress, boolean bChg, byte[] vBuf, boolean bRemain, String sCheckSum) {
        this.sFileName = sFileName;
        this.bCompress = bCompress;
        this.bChg = bChg;
        this.vBuf = vBuf;
        this.bRemain = bRemain;
        this.sCheckSum = sCheckSum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Written without a null check, matching the required read of tag 1.
        _os.write(this.sFileName, 1);
        _os.write(this.bCompress, 2);
        _os.write(this.bChg, 3);
        if (this.vBuf != null) {
            _os.write(this.vBuf, 4);
        }

        _os.write(this.bRemain, 5);
        if (this.sCheckSum != null) {
            _os.write(this.sCheckSum, 6);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sFileName = _is.readString(1, true);
        this.bCompress = _is.read(this.bCompress, 2, false);
        this.bChg = _is.read(this.bChg, 3, true);
        this.vBuf = _is.read(cacheVBuf, 4, false);
        this.bRemain = _is.read(this.bRemain, 5, true);
        this.sCheckSum = _is.readString(6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
