/*
 * Carries a third-party login request as a tagged struct. writeTo emits the five fields under tags
 * 0 to 4, and readFrom reads them back under the same tags, so both methods must keep identical
 * tag numbers and types for a round trip. Tags 0 and 1 are read as required and tags 2 to 4 as
 * optional. The nested structs at tags 2 and 3 are written only when they are non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 第三方登录
 *
 */
public final class OpenLoginReq extends JceStruct {
    public OpenInfo stOpenInfo = null;
    public int stClientType = 0;
    public ExInfo stExInfo = null;
    public ClientInfo stClient = null;
    public int iRegChannel = 0;

    public OpenLoginReq() {
    }

    public OpenLoginReq(OpenInfo stOpenInfo, int stClientType, ExInfo stExInfo, ClientInfo stClient, int iRegChannel) {
        this.stOpenInfo = stOpenInfo;
        this.stClientType = stClientType;
        this.stExInfo = stExInfo;
        this.stClient = stClient;
        this.iRegChannel = iRegChannel;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.stOpenInfo, 0);
        _os.write(this.stClientType, 1);
        if (null != this.stExInfo) {
            _os.write(this.stExInfo, 2);
        }
        if (null != this.stClient) {
            _os.write(this.stClient, 3);
        }
        _os.write(this.iRegChannel, 4);
        _os.resumePrecision();
    }

    /**
     * These static instances are passed to read as type templates for the nested structs at tags
     * 0, 2 and 3. Every OpenLoginReq shares them, so they should not be modified.
     */
    static OpenInfo cache_stOpenInfo = new OpenInfo();
    static int cache_stClientType = 0;
    static ExInfo cache_stExInfo = new ExInfo();
    static ClientInfo cache_stClient = new ClientInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stOpenInfo = _is.read(cache_stOpenInfo, 0, true);
        this.stClientType = _is.read(this.stClientType, 1, true);
        this.stExInfo = _is.read(cache_stExInfo, 2, false);
        this.stClient = _is.read(cache_stClient, 3, false);
        this.iRegChannel = _is.read(this.iRegChannel, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
