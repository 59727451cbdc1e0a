/*
 * Wraps one SLeadBlkInfo under JCE tag 1, and readFrom requires that tag. Decoding passes the
 * static cache_sLeadBlkInfo to read as a template for the struct type.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CacheLeadBlockValue extends JceStruct {
    /**
     * Shared by all instances and only ever handed to read as a type template; readFrom stores the
     * returned struct in sLeadBlkInfo, never in this field.
     */
    static SLeadBlkInfo cache_sLeadBlkInfo = new SLeadBlkInfo();
    public SLeadBlkInfo sLeadBlkInfo;

    public CacheLeadBlockValue() {
        sLeadBlkInfo = null;
    }

    public CacheLeadBlockValue(SLeadBlkInfo sLeadBlkInfo) {
        this.sLeadBlkInfo = null;
        this.sLeadBlkInfo = sLeadBlkInfo;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(sLeadBlkInfo, 1);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        sLeadBlkInfo = inputStream.read(cache_sLeadBlkInfo, 1, true);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
