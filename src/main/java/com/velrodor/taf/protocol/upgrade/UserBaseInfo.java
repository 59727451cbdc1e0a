/*
 * Tagged serialization of the caller identity sent with upgrade checks, using six fields at tags 0
 * to 5. guid and xua are required on read and are written without a null check. The other four
 * fields are optional on read and skipped on write when null.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {

    /**
     * Static template handed to the stream for reading the tag-5 map. It is shared by all
     * instances and given one String entry at class load.
     */
    static Map<String, String> cacheExData = new HashMap<>();
    static {
        cacheExData.put("", "");
    }

    public String guid = "";
    public String xua = "";
    public String deviceID = "";
    public String mac = "";
    public String uid = "";
    public Map<String, String> exData = null;

    public UserBaseInfo() {}

    public UserBaseInfo(String guid, String xua, String deviceID, String mac, String uid, Map<String, String> exData) {
        this.guid = guid;
        this.xua = xua;
        this.deviceID = deviceID;
        this.mac = mac;
        this.uid = uid;
        this.exData = exData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Keep guid and xua set before calling writeTo, since the reading side declares tags 0 and
        // 1 as required.
        _os.write(guid, 0);
        _os.write(xua, 1);
        if (deviceID != null) {
            _os.write(deviceID, 2);
        }
        if (mac != null) {
            _os.write(mac, 3);
        }
        if (uid != null) {
            _os.write(uid, 4);
        }
        if (exData != null) {
            _os.write(exData, 5);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        guid = _is.readString(0, true);
        xua = _is.readString(1, true);
        deviceID = _is.readString(2, false);
        mac = _is.readString(3, false);
        uid = _is.readString(4, false);
        exData = _is.read(cacheExData, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
