/*
 * Response message that wraps one array of SLeadBlkInfo records under tag 0 of a JCE stream,
 * written by writeTo and restored by readFrom.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FLeadBlkRsp extends JceStruct {

    /**
     * Static one-element template shared by all instances; its element tells the decoder which
     * record type to build for each array entry.
     */
    static SLeadBlkInfo[] vecDataCache = new SLeadBlkInfo[1];
    static {
        vecDataCache[0] = new SLeadBlkInfo();
    }

    public SLeadBlkInfo[] vecData = null;

    public FLeadBlkRsp() {
    }

    public FLeadBlkRsp(SLeadBlkInfo[] vecData) {
        this.vecData = vecData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != vecData) {
            jceOutputStream.write(vecData, 0);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 is optional here, so a stream without it still decodes.
        vecData = jceInputStream.read(vecDataCache, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
