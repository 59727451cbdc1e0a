/*
 * Describes a client with five strings and an optional string-to-string map, serialized at tags 0
 * to 5. guid and xua are the only fields written without a null check and the only ones readFrom
 * marks required, so both methods treat tags 0 and 1 as always present. The other four fields are
 * skipped when null and optional on read.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {

    public String guid = "";
    public String xua = "";
    public String imei = "";
    public String mac = "";
    public String upId = "";
    public Map<String, String> exData = null;

    public UserBaseInfo() {}

    public UserBaseInfo(String guid, String xua, String imei, String mac, String upId, Map<String, String> exData) {
        this.guid = guid;
        this.xua = xua;
        this.imei = imei;
        this.mac = mac;
        this.upId = upId;
        this.exData = exData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // guid and xua have no null check because the reader treats their tags as required, so
        // they are written every time.
        jceOutputStream.write(guid, 0);

        jceOutputStream.write(xua, 1);

        if (null != imei) {
            jceOutputStream.write(imei, 2);
        }
        if (null != mac) {
            jceOutputStream.write(mac, 3);
        }
        if (null != upId) {
            jceOutputStream.write(upId, 4);
        }
        if (null != exData) {
            jceOutputStream.write(exData, 5);
        }
        jceOutputStream.resumePrecision();
    }

    // Prototype map that tells the input stream the key and value types.
    static Map<String, String> cache_exData = new HashMap<String, String>();
    static {
        // One empty-string entry gives the prototype a String key and a String value to inspect.
        cache_exData.put("", "");
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The true flag marks tags 0 and 1 as required. Making them optional, or having writeTo
        // skip them, would break the agreement with peers that expect them.
        guid = jceInputStream.readString(0, true);
        xua = jceInputStream.readString(1, true);
        imei = jceInputStream.readString(2, false);
        mac = jceInputStream.readString(3, false);
        upId = jceInputStream.readString(4, false);
        exData = jceInputStream.read(cache_exData, 5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
