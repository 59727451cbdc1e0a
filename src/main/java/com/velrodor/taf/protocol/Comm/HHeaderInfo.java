/*
 * Carries the configuration request header over JCE as three strings at tags 0 to 2: device id,
 * client info and user. writeTo leaves out any that are null. readFrom reads all three as
 * optional, so a peer may send any subset of them.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 配置请求头
 */
public final class HHeaderInfo extends JceStruct {
    public String sDeviceId = "";
    public String sClientInfo = "";
    public String sUser = "";

    public HHeaderInfo() {
    }

    /**
     * Unlike the empty defaults, arguments are stored as given, so a null argument drops that tag
     * from the output.
     */
    public HHeaderInfo(String sDeviceId, String sClientInfo, String sUser) {
        this.sDeviceId = sDeviceId;
        this.sClientInfo = sClientInfo;
        this.sUser = sUser;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Saves the struct's double precision before writing and restores it after. The pair must
        // stay balanced even though this struct holds no doubles.
        _os.savePrecision(this._jce_double_precision_);
        if (this.sDeviceId != null) {
            _os.write(this.sDeviceId, 0);
        }
        if (this.sClientInfo != null) {
            _os.write(this.sClientInfo, 1);
        }
        if (this.sUser != null) {
            _os.write(this.sUser, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sDeviceId = _is.readString(0, false);
        this.sClientInfo = _is.readString(1, false);
        this.sUser = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
