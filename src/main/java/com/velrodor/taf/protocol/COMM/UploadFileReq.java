/*
 * Upload payload: where to store the file (bus id, bucket, path), its bytes, its original name, a
 * rename flag and optional headers, encoded as JCE tags 0 through 6 in field order.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UploadFileReq extends JceStruct {
    // 业务id
    public String sBusId = "";

    // bucket名称
    public String sBucket = "";

    // 文件路径
    public String sPath = "";

    // 文件内容
    public byte[] vContent = null;

    // 原始文件名称
    public String sOrgFileName = "";

    // 是否重命名
    public int iRename = 0;

    // 头信息
    public HeadersInfo headersInfo = null;

    public UploadFileReq() {
    }

    public UploadFileReq(String sBusId, String sBucket, String sPath, byte[] vContent, String sOrgFileName, int iRename, HeadersInfo headersInfo) {
        this.sBusId = sBusId;
        this.sBucket = sBucket;
        this.sPath = sPath;
        this.vContent = vContent;
        this.sOrgFileName = sOrgFileName;
        this.iRename = iRename;
        this.headersInfo = headersInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Every reference field is checked for null before it is written, while iRename at tag 5
        // is a primitive and is always written, with 0 as its default.
        if (null != sBusId) {
            _os.write(sBusId, 0);
        }

        if (null != sBucket) {
            _os.write(sBucket, 1);
        }

        if (null != sPath) {
            _os.write(sPath, 2);
        }

        if (null != vContent) {
            _os.write(vContent, 3);
        }

        if (null != sOrgFileName) {
            _os.write(sOrgFileName, 4);
        }
        _os.write(iRename, 5);

        if (null != headersInfo) {
            // headersInfo starts null, so unless a caller sets it the request carries no tag 6.
            _os.write(headersInfo, 6);
        }
        _os.resumePrecision();
    }

    /**
     * This static one-byte array and the static HeadersInfo below are passed to read to pick the
     * decoded types of tags 3 and 6, and all instances share them.
     */
    static byte[] cache_vContent = new byte[1];

    static {
        cache_vContent[0] = (byte) 0;
    }

    static HeadersInfo cache_headersInfo = new HeadersInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        // Order and tag numbers mirror writeTo exactly, and each field is read as optional.
        _is.saveResetPrecision();
        sBusId = _is.readString(0, false);

        sBucket = _is.readString(1, false);

        sPath = _is.readString(2, false);

        vContent = _is.read(cache_vContent, 3, false);

        sOrgFileName = _is.readString(4, false);

        iRename = _is.read(iRename, 5, false);

        headersInfo = _is.read(cache_headersInfo, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
