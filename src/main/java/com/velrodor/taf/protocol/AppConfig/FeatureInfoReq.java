/*
 * Request body asking for one feature by its code, with device id, XUA and user id alongside,
 * under tags 0 to 3. Tags 0 to 2 are written only when non-null and read back as optional. The
 * feature code at tag 3 is written with no null check and read with the required flag set, so it
 * is the one field the reader insists on.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 功能信息接口请求体
 *
 */
public final class FeatureInfoReq extends JceStruct {

    @Override
    public void display(StringBuilder sb, int indent) {

    }

    // 设备号
    public String sGuid = "";
    // XUA
    public String sXua = "";
    // 用户uid
    public String sUid = "";
    // 功能代码
    public String sFeatureCode = "";

    public FeatureInfoReq() {
    }

    public FeatureInfoReq(String sGuid, String sXua, String sUid, String sFeatureCode) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
        this.sFeatureCode = sFeatureCode;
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

        // Tag 3 pairs with the required read in readFrom.
        _os.write(this.sFeatureCode, 3);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sGuid = _is.readString(0, false);
        this.sXua = _is.readString(1, false);
        this.sUid = _is.readString(2, false);
        this.sFeatureCode = _is.readString(3, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

}
