/*
 * Batch file-pull reply carrying an HFileData array at tag 1; the array is written only when
 * non-null and read as an optional field, so a reply with a null array encodes no fields at all.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 批量文件拉取回包
 */
public final class HFileBatchRsp extends JceStruct {
    static HFileData[] cacheVFileData;
    public HFileData[] vFileData = null;

    public HFileBatchRsp() {
    }

    public HFileBatchRsp(HFileData[] vFileData) {
        this.vFileData = vFileData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vFileData != null) {
            _os.write(this.vFileData, 1);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vFileData = _is.read(cacheVFileData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        // Template only: the single HFileData tells the reader which element type to build for tag
        // 1.
        cacheVFileData = new HFileData[]{new HFileData()};
    }
}
