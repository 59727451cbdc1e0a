/*
 * Holds the common parameters sent with a service call: user, client string, business, token,
 * device id and platform. They go out as JCE string tags 0 to 5 in declaration order, and readFrom
 * reads them back from the same tags as optional fields.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 服务通用参数
 */
public final class BasicInfo extends JceStruct {

    public String user = "";
    public String xua = "";
    public String business = "";
    public String token = "";
    public String deviceId = "";
    /**
     * The only field with a non-empty default, so a default-built instance reports platform "1"
     * unless the caller overwrites it.
     */
    public String platform = "1";

    public BasicInfo() {
    }

    public BasicInfo(String user, String xua, String business, String token, String deviceId, String platform) {
        this.user = user;
        this.xua = xua;
        this.business = business;
        this.token = token;
        this.deviceId = deviceId;
        this.platform = platform;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // Each string is written only when non-null, so clearing a field to null drops its tag
        // from the output instead of sending an empty string.
        if (null != user) {
            os.write(user, 0);
        }
        if (null != xua) {
            os.write(xua, 1);
        }
        if (null != business) {
            os.write(business, 2);
        }
        if (null != token) {
            os.write(token, 3);
        }
        if (null != deviceId) {
            os.write(deviceId, 4);
        }
        if (null != platform) {
            os.write(platform, 5);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Every field is reassigned from the stream, so values set before readFrom are replaced by
        // what is read.
        user = is.readString(0, false);
        xua = is.readString(1, false);
        business = is.readString(2, false);
        token = is.readString(3, false);
        deviceId = is.readString(4, false);
        platform = is.readString(5, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
