/*
 * Describes one file to fetch, with a name, an int position, a checksum, an int length and a
 * compression flag at tags 1 to 5. writeTo omits the two strings when null and always writes the
 * three scalars; readFrom treats every tag as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 文件信息
 */
public final class HFileInfo extends JceStruct {
    public String sFileName = "";
    public int iPos = 0;
    public String sCheckSum = "";
    public int iLen = 0;
    /**
     * Defaults to true; a decoded instance that lacked tag 5 keeps true because the current value
     * is passed as the read fallback.
     */
    public boolean bCompress = true;

    public HFileInfo() {
    }

    public HFileInfo(String sFileName, int iPos, String sCheckSum, int iLen, boolean bCompress) {
        this.sFileName = sFileName;
        this.iPos = iPos;
        this.sCheckSum = sCheckSum;
        this.iLen = iLen;
        this.bCompress = bCompress;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sFileName != null) {
            _os.write(this.sFileName, 1);
        }

        // For example, new HFileInfo(null, 0, null, 0, false) writes only tags 2, 4 and 5.
        _os.write(this.iPos, 2);
        if (this.sCheckSum != null) {
            _os.write(this.sCheckSum, 3);
        }

        _os.write(this.iLen, 4);
        _os.write(this.bCompress, 5);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sFileName = _is.readString(1, false);
        this.iPos = _is.read(this.iPos, 2, false);
        this.sCheckSum = _is.readString(3, false);
        this.iLen = _is.read(this.iLen, 4, false);
        this.bCompress = _is.read(this.bCompress, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
