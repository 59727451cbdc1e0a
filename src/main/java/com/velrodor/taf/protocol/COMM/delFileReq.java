/*
 * Delete request naming a file by bus id, bucket and object path, with the same tag layout (0, 1,
 * 2) as GetFileReq.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class delFileReq extends JceStruct {
    // busid
    public String sBusId = "";

    // bucket名称
    public String sBucket = "";

    // 文件路径
    public String sObjPath = "";

    public delFileReq() {
    }

    /**
     * Arguments are stored as given, so passing null replaces the empty-string default and leaves
     * that tag out on write.
     */
    public delFileReq(String sBusId, String sBucket, String sObjPath) {
        this.sBusId = sBusId;
        this.sBucket = sBucket;
        this.sObjPath = sObjPath;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Null fields are skipped on write, so a null sObjPath sends a request with only tags 0
        // and 1.
        if (null != sBusId) {
            _os.write(sBusId, 0);
        }

        if (null != sBucket) {
            _os.write(sBucket, 1);
        }

        if (null != sObjPath) {
            _os.write(sObjPath, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags are read in the order they were written, and each one is optional.
        sBusId = _is.readString(0, false);

        sBucket = _is.readString(1, false);

        sObjPath = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
