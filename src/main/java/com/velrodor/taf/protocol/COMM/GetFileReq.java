/*
 * Serializable request that names the file to fetch by bus id, bucket and object path, encoded as
 * JCE tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetFileReq extends JceStruct {
    // 业务id
    public String sBusId = "";

    // bucket名称
    public String sBucket = "";

    // 文件路径
    public String sObjPath = "";

    public GetFileReq() {
    }

    public GetFileReq(String sBusId, String sBucket, String sObjPath) {
        this.sBusId = sBusId;
        this.sBucket = sBucket;
        this.sObjPath = sObjPath;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Null fields are skipped rather than written, so with sBucket null only tags 0 and 2
        // reach the stream; the empty-string defaults are still written.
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
        // Reads the tags in the same order writeTo wrote them, and the false flag marks each one
        // as optional.
        sBusId = _is.readString(0, false);

        sBucket = _is.readString(1, false);

        sObjPath = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
