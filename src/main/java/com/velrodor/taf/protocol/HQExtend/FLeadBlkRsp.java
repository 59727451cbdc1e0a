/*
 * Response wrapping a single array of SLeadBlkInfo under tag 0, decoded with a one-element
 * prototype array and encoded only when the array is present.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLeadBlkRsp extends JceStruct {

    static SLeadBlkInfo[] cache_vecData;
    public SLeadBlkInfo vecData[] = null;

    public FLeadBlkRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // cache_vecData acts only as a type template telling the reader which element class to
        // build. A stream without tag 0 is accepted because the read is optional.
        this.vecData = jceInputStream.readStructArray(cache_vecData, 0, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // A null array is left out of the output entirely, so the reader sees tag 0 as absent.
        if (null != this.vecData) {
            jceOutputStream.writeStructArray(this.vecData, 0);
        }
        jceOutputStream.endWrite();
    }

    public FLeadBlkRsp(SLeadBlkInfo[] vecData) {
        this.vecData = vecData;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_vecData = new SLeadBlkInfo[1];
        cache_vecData[0] = new SLeadBlkInfo();
    }
}
