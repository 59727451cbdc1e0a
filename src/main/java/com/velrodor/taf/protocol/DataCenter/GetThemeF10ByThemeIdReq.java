/*
 * Requests F10 data for a list of theme codes under a business id, encoded as a string at tag 0
 * and a string array at tag 1. writeTo skips whichever of the two is null. readFrom reads both
 * tags with the require flag off and uses the shared cache_vThemeCodeList only to convey the
 * array's element type.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeF10ByThemeIdReq extends JceStruct {
    public String sBusId = "";
    public String[] vThemeCodeList = null;

    public GetThemeF10ByThemeIdReq() {
    }

    public GetThemeF10ByThemeIdReq(String sBusId, String[] vThemeCodeList) {
        this.sBusId = sBusId;
        this.vThemeCodeList = vThemeCodeList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        if (null != vThemeCodeList) {
            jceOutputStream.write(vThemeCodeList, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);

        this.vThemeCodeList = jceInputStream.read(cache_vThemeCodeList, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static String[] cache_vThemeCodeList;

    static {
        // Built once in the static initializer; no code in this class reassigns it, so every
        // instance passes the same sample to read.
        cache_vThemeCodeList = new String[1];
        cache_vThemeCodeList[0] = "";
    }
}
