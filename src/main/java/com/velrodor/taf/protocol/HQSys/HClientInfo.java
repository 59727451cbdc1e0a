/*
 * Holds two strings at tags 0 and 1 and converts them to and from the tagged stream. Each string
 * is written only when not null, and readFrom reads both with readString as optional tags.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 终端信息
 */
public final class HClientInfo extends JceStruct {
    /**
     * 设备号
     */
    public String sGuid = "";

    /**
     * Xua信息
     */
    public String sXua = "";

    /**
     * Constructor.
     */
    public HClientInfo() {
    }

    /**
     * Constructor.
     *
     * @param sGuid 设备号
     * @param sXua  Xua信息
     */
    public HClientInfo(String sGuid, String sXua) {
        this.sGuid = sGuid;
        this.sXua = sXua;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // An empty string is still written and only null is skipped, so null and empty differ on
        // the wire.
        if (sGuid != null) {
            jceOutputStream.write(this.sGuid, 0);
        }
        if (sXua != null) {
            jceOutputStream.write(this.sXua, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 must match the tag writeTo uses for sGuid.
        this.sGuid = jceInputStream.readString(0, false);
        this.sXua = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
