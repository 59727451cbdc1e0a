/*
 * Groups an array of Right entries with two strings and a boolean into one struct. All four tags
 * are optional on read, and writeTo leaves out any null array or string instead of sending it. Tag
 * 3 is not used, so the boolean sits at tag 4 in both methods.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 权限结构
 */
public final class RightInfo extends JceStruct {
    public Right[] stRights = null;
    public String sHqRights = "";
    public String sRD = "";
    public boolean sUniqueClient = true;

    public RightInfo() {
    }

    public RightInfo(Right[] stRights, String sHqRights, String sRD, boolean sUniqueClient) {
        this.stRights = stRights;
        this.sHqRights = sHqRights;
        this.sRD = sRD;
        this.sUniqueClient = sUniqueClient;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stRights) {
            _os.write(this.stRights, 0);
        }
        if (null != this.sHqRights) {
            _os.write(this.sHqRights, 1);
        }
        if (null != this.sRD) {
            _os.write(this.sRD, 2);
        }
        _os.write(this.sUniqueClient, 4);
        _os.resumePrecision();
    }

    /**
     * One-element array whose single Right serves as the element template when readFrom decodes
     * the array at tag 0. The static block fills it before any read can run.
     */
    static Right[] cache_stRights;

    static {
        cache_stRights = new Right[1];
        cache_stRights[0] = new Right();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stRights = _is.read(cache_stRights, 0, false);
        this.sHqRights = _is.readString(1, false);
        this.sRD = _is.readString(2, false);
        this.sUniqueClient = _is.read(this.sUniqueClient, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
