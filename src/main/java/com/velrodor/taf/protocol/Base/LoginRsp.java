/*
 * Carries a login reply as four optional fields at JCE tags 0 to 3, two byte arrays, an IPListInfo
 * array and another two byte arrays. writeTo skips any null field. readFrom reads every tag as
 * optional, so any of the four may come back unset when the reply lacks it. The static one-element
 * cache arrays are passed to read as samples of the type to decode at each tag.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct {
    static byte[] cache_vGUID;
    static IPListInfo[] cache_vInfoList;
    static byte[] cache_vExtData;
    static byte[] cache_vToken;

    public byte[] vGUID = null;
    public IPListInfo[] vInfoList = null;
    public byte[] vExtData = null;
    public byte[] vToken = null;

    public LoginRsp() {
    }

    public LoginRsp(byte[] vGUID, IPListInfo[] vInfoList, byte[] vExtData, byte[] vToken) {
        this.vGUID = vGUID;
        this.vInfoList = vInfoList;
        this.vExtData = vExtData;
        this.vToken = vToken;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision is saved before the fields and restored after them, so writing this struct
        // brackets its own setting.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != vGUID) {
            jceOutputStream.write(vGUID, 0);
        }
        if (null != vInfoList) {
            jceOutputStream.write(vInfoList, 1);
        }
        if (null != vExtData) {
            jceOutputStream.write(vExtData, 2);
        }
        if (null != vToken) {
            jceOutputStream.write(vToken, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The reads are bracketed by saveResetPrecision and readResumePrecision, and the value the
        // latter returns is stored back on this struct.
        jceInputStream.saveResetPrecision();
        vGUID = jceInputStream.read(cache_vGUID, 0, false);

        // The IPListInfo array is read using a sample holding one default IPListInfo, which gives
        // the element type for each entry.
        vInfoList = jceInputStream.read(cache_vInfoList, 1, false);

        vExtData = jceInputStream.read(cache_vExtData, 2, false);

        vToken = jceInputStream.read(cache_vToken, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    static {
        // Each cache holds a single placeholder element. Only its type matters to read, not the
        // zero or default value inside it.
        cache_vGUID = new byte[1];
        cache_vGUID[0] = (byte) 0;
        cache_vInfoList = new IPListInfo[1];
        cache_vInfoList[0] = new IPListInfo();
        cache_vExtData = new byte[1];
        cache_vExtData[0] = (byte) 0;
        cache_vToken = new byte[1];
        cache_vToken[0] = (byte) 0;
    }
}
