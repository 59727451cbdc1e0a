/*
 * Batch file-pull request that serializes an optional HeaderInfo at tag 0 and an optional
 * HFileInfo array at tag 1, each skipped on write when null. readFrom decodes both as optional
 * fields through static templates, so a request with a null header round-trips with only tag 1
 * present.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 批量文件拉取请求
 */
public final class HFileBatchReq extends JceStruct {
    static HeaderInfo cacheStHeader;
    static HFileInfo[] cacheVFileInfo;
    public HeaderInfo stHeader = null;
    public HFileInfo[] vFileInfo = null;

    public HFileBatchReq() {
    }

    public HFileBatchReq(HeaderInfo stHeader, HFileInfo[] vFileInfo) {
        this.stHeader = stHeader;
        this.vFileInfo = vFileInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }

        if (this.vFileInfo != null) {
            _os.write(this.vFileInfo, 1);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cacheStHeader, 0, false);
        this.vFileInfo = _is.read(cacheVFileInfo, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheStHeader = new HeaderInfo();
        // One-element array that gives readFrom the element type for tag 1; shared by every
        // instance.
        cacheVFileInfo = new HFileInfo[]{new HFileInfo()};
    }
}
