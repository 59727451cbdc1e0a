/*
 * Serializes a caller description as a JCE struct of eleven strings at tags 0 to 10. writeTo and
 * readFrom each bracket their field work with a pair of precision calls that save and then
 * restore, and both walk the tags in ascending order.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Caller description sent at tag 0 of the group requests. Every field is an optional string, and a
 * null field is left out on write. Tags 0 to 9 are laid out as in STG.BasicInfo; mn (the module
 * name) is tag 10.
 */
public final class BasicInfo extends JceStruct {
    /**
     * Every field starts as an empty string rather than null, so a fresh instance writes all
     * eleven tags; a field's tag is dropped only when that field is set to null.
     */
    public String upName = "";
    public String token = "";
    public String platform = "";
    public String device = "";
    public String appId = "";
    public String appVersion = "";
    public String channel = "";
    public String manufacturer = "";
    public String system = "";
    public String iMei = "";
    public String mn = "";

    public BasicInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // savePrecision must come before the first write and resumePrecision after the last one,
        // so the pair encloses all field output; returning between them would skip the restore.
        _os.savePrecision(_jce_double_precision_);
        if (null != upName) {
            _os.write(upName, 0);
        }
        if (null != token) {
            _os.write(token, 1);
        }
        if (null != platform) {
            _os.write(platform, 2);
        }
        if (null != device) {
            _os.write(device, 3);
        }
        if (null != appId) {
            _os.write(appId, 4);
        }
        if (null != appVersion) {
            _os.write(appVersion, 5);
        }
        if (null != channel) {
            _os.write(channel, 6);
        }
        if (null != manufacturer) {
            _os.write(manufacturer, 7);
        }
        if (null != system) {
            _os.write(system, 8);
        }
        if (null != iMei) {
            _os.write(iMei, 9);
        }
        if (null != mn) {
            _os.write(mn, 10);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reader's precision is saved and reset before tag 0. The value that
        // readResumePrecision returns after tag 10 is then stored back into
        // _jce_double_precision_.
        _is.saveResetPrecision();
        upName = _is.readString(0, false);
        token = _is.readString(1, false);
        platform = _is.readString(2, false);
        device = _is.readString(3, false);
        appId = _is.readString(4, false);
        appVersion = _is.readString(5, false);
        channel = _is.readString(6, false);
        manufacturer = _is.readString(7, false);
        system = _is.readString(8, false);
        iMei = _is.readString(9, false);
        mn = _is.readString(10, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
