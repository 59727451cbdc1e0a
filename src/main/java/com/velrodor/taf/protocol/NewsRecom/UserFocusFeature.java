/*
 * Four optional strings, url, name, brif and iconUrl, written at tags 0 to 3 and read back at the
 * same tags. Each is skipped on write when null. UserFocusRsp carries arrays of this type and
 * keeps a one-element array of a default instance as its decoding template.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusFeature extends JceStruct {

    public String url = "";
    public String name = "";
    public String brif = "";
    public String iconUrl = "";

    public UserFocusFeature() {}

    public UserFocusFeature(String url, String name, String brif, String iconUrl) {
        this.url = url;
        this.name = name;
        this.brif = brif;
        this.iconUrl = iconUrl;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null field leaves its tag out; a default instance writes four empty strings.
        if (null != url) {
            jceOutputStream.write(url, 0);
        }
        if (null != name) {
            jceOutputStream.write(name, 1);
        }
        if (null != brif) {
            jceOutputStream.write(brif, 2);
        }
        if (null != iconUrl) {
            jceOutputStream.write(iconUrl, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // readString takes no default, unlike the int and boolean reads in sibling structs, so
        // each field is simply reassigned from the stream.
        url = jceInputStream.readString(0, false);
        name = jceInputStream.readString(1, false);
        brif = jceInputStream.readString(2, false);
        iconUrl = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
