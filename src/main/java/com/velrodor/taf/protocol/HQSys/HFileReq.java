/*
 * Single-file pull request: the HFileInfo fields at tags 1 to 5, preceded by an optional
 * HeaderInfo at tag 0. writeTo skips the header and the two strings when null and always writes
 * position, length and compression flag. readFrom reads all six tags as optional, using a static
 * HeaderInfo as the type template for tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 文件拉取请求
 */
public final class HFileReq extends JceStruct {
    static HeaderInfo cacheStHeader;
    public HeaderInfo stHeader = null;
    public String sFileName = "";
    public int iPos = 0;
    public String sCheckSum = "";
    public int iLen = 0;
    /**
     * Starts true, so a request built with the no-argument constructor sends true at tag 5.
     */
    public boolean bCompress = true;

    public HFileReq() {
    }

    public HFileReq(HeaderInfo stHeader, String sFileName, int iPos, String sCheckSum, int iLen, boolean bCompress) {
        this.stHeader = stHeader;
        this.sFileName = sFileName;
        this.iPos = iPos;
        this.sCheckSum = sCheckSum;
        this.iLen = iLen;
        this.bCompress = bCompress;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }

        if (this.sFileName != null) {
            _os.write(this.sFileName, 1);
        }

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
        // Tags here must match writeTo exactly; a peer encoding sFileName under any other tag
        // would leave it unread.
        this.stHeader = _is.read(cacheStHeader, 0, false);
        this.sFileName = _is.readString(1, false);
        this.iPos = _is.read(this.iPos, 2, false);
        this.sCheckSum = _is.readString(3, false);
        this.iLen = _is.read(this.iLen, 4, false);
        this.bCompress = _is.read(this.bCompress, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheStHeader = new HeaderInfo();
    }
}
