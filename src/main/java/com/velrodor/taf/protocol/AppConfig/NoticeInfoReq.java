/*
 * Request for notices filtered by notice type and publish type, with device id, XUA and user id.
 * The strings under tags 0 to 2 are written only when non-null, and the two ints under tags 3 and
 * 4 are written unconditionally. readFrom marks none of the five tags as required.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 通知公告接口请求体
 *
 */
public final class NoticeInfoReq extends JceStruct {

    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 设备号
    public String sGuid = "";
    // XUA
    public String sXua = "";
    // 用户uid
    public String sUid = "";
    // 资讯公告类型
    public int iType = 0;
    // 发布类型
    public int iPublishType = 0;

    public NoticeInfoReq() {
    }

    public NoticeInfoReq(String sGuid, String sXua, String sUid, int iType, int iPublishType) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
        this.iType = iType;
        this.iPublishType = iPublishType;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sGuid) {
            _os.write(this.sGuid, 0);
        }
        if (null != this.sXua) {
            _os.write(this.sXua, 1);
        }
        if (null != this.sUid) {
            _os.write(this.sUid, 2);
        }

        // Both filter ints are written even at their default of 0, so this writer always emits
        // tags 3 and 4.
        _os.write(this.iType, 3);
        _os.write(this.iPublishType, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sGuid = _is.readString(0, false);
        this.sXua = _is.readString(1, false);
        this.sUid = _is.readString(2, false);
        this.iType = _is.read(this.iType, 3, false);
        this.iPublishType = _is.read(this.iPublishType, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
