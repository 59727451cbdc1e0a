/*
 * Serializes one permission entry as three strings at tags 0 to 2. All three are read as required,
 * so a sender must include every one for readFrom to find them.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 权限结构
 */
public final class Right extends JceStruct {
    public String sMid = "";
    public String sStartTime = "";
    public String sEndTime = "";

    public Right() {
    }

    public Right(String sMid, String sStartTime, String sEndTime) {
        this.sMid = sMid;
        this.sStartTime = sStartTime;
        this.sEndTime = sEndTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The strings are written in the same tag order that readFrom reads them. The tag numbers,
        // not the field names, tie the two methods together.
        _os.write(this.sMid, 0);
        _os.write(this.sStartTime, 1);
        _os.write(this.sEndTime, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sMid = _is.readString(0, true);
        this.sStartTime = _is.readString(1, true);
        this.sEndTime = _is.readString(2, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
