/*
 * Describes the client device and user as strings at JCE tags 0 to 4, 6 and 7, plus a
 * string-to-string extra map at tag 5. guid and xua are written without a null check and are
 * required when read. Every other field is optional both ways and is skipped on write when null,
 * so a partly filled object still serializes. Fields keep their constructor or default values
 * until readFrom overwrites them.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {
    /**
     * This is the sample map passed to read at tag 5. Its single empty-key entry is added in the
     * static block below, and that entry gives read the key and value types.
     */
    static Map<String, String> cache_exData = new HashMap();

    public String guid = "";
    public String xua = "";
    public String deviceID = "";
    public String mac = "";
    public String uid = "";
    public Map<String, String> exData = null;
    public String h5 = "";
    public String h5ver = "";

    public UserBaseInfo() {
    }

    public UserBaseInfo(String guid, String xua, String deviceID, String mac, String uid, Map<String, String> exData, String h5, String h5ver) {
        this.guid = guid;
        this.xua = xua;
        this.deviceID = deviceID;
        this.mac = mac;
        this.uid = uid;
        this.exData = exData;
        this.h5 = h5;
        this.h5ver = h5ver;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tags 0 and 1 are the only ones written without a null check, matching the true flag on
        // their reads.
        jceOutputStream.write(this.guid, 0);
        jceOutputStream.write(this.xua, 1);
        if (null != this.deviceID) {
            jceOutputStream.write(this.deviceID, 2);
        }
        if (null != this.mac) {
            jceOutputStream.write(this.mac, 3);
        }
        if (null != this.uid) {
            jceOutputStream.write(this.uid, 4);
        }
        // The extra map is written whole when present. An empty but non-null map is still written.
        if (null != this.exData) {
            jceOutputStream.write(this.exData, 5);
        }
        if (null != this.h5) {
            jceOutputStream.write(this.h5, 6);
        }
        if (null != this.h5ver) {
            jceOutputStream.write(this.h5ver, 7);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The true flag makes guid and xua required on input.
        this.guid = jceInputStream.readString(0, true);
        this.xua = jceInputStream.readString(1, true);
        this.deviceID = jceInputStream.readString(2, false);
        this.mac = jceInputStream.readString(3, false);
        this.uid = jceInputStream.readString(4, false);
        // The raw Map cast is unchecked, and the element types come from cache_exData.
        this.exData = (Map) jceInputStream.read(cache_exData, 5, false);
        this.h5 = jceInputStream.readString(6, false);
        this.h5ver = jceInputStream.readString(7, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    static {
        // One empty-string pair is enough for the sample to carry its String key and value types.
        cache_exData.put("", "");
    }
}
