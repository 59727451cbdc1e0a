/*
 * Holds five string fields, which writeTo sends at Jce tags 1 to 5, leaving out any that are null;
 * readFrom reads each one back with readString as optional. No tag 0 is used, so numbering starts
 * at 1 in both methods.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerData extends JceStruct {
    public String sChName;
    public String sChShtName;
    public String sEnName;
    public String sEnShtName;
    public String sId;

    public HBrokerData() {
        // Both constructors start every field as an empty string, so a default-built instance
        // writes all five tags.
        this.sId = "";
        this.sEnName = "";
        this.sEnShtName = "";
        this.sChName = "";
        this.sChShtName = "";
    }
    public HBrokerData(String sId, String sEnName, String sEnShtName, String sChName, String sChShtName) {
        this.sId = "";
        this.sEnName = "";
        this.sEnShtName = "";
        this.sChName = "";
        this.sChShtName = "";
        this.sId = sId;
        this.sEnName = sEnName;
        this.sEnShtName = sEnShtName;
        this.sChName = sChName;
        this.sChShtName = sChShtName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Each string is checked separately, so a null middle field drops only its own tag and the
        // later tags are still written.
        if (this.sId != null) {
            _os.write(this.sId, 1);
        }
        if (this.sEnName != null) {
            _os.write(this.sEnName, 2);
        }
        if (this.sEnShtName != null) {
            _os.write(this.sEnShtName, 3);
        }
        if (this.sChName != null) {
            _os.write(this.sChName, 4);
        }
        if (this.sChShtName != null) {
            _os.write(this.sChShtName, 5);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sId = _is.readString(1, false);
        this.sEnName = _is.readString(2, false);
        this.sEnShtName = _is.readString(3, false);
        this.sChName = _is.readString(4, false);
        this.sChShtName = _is.readString(5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
