/*
 * Carries a token refresh request. writeTo sends two strings, the client type and the optional
 * client struct under tags 0 to 3. readFrom reads tags 0 to 2 as required and tag 3 as optional.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 刷新token
 *
 */
public final class RefreshTokenReq extends JceStruct {
    public String sRefreshToken = "";
    public String sToken = "";
    public int stClientType = 0;
    public ClientInfo stClient = null;

    public RefreshTokenReq() {
    }

    public RefreshTokenReq(String sRefreshToken, String sToken, int stClientType, ClientInfo stClient) {
        this.sRefreshToken = sRefreshToken;
        this.sToken = sToken;
        this.stClientType = stClientType;
        this.stClient = stClient;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.sRefreshToken, 0);
        _os.write(this.sToken, 1);
        _os.write(this.stClientType, 2);
        // Tag 3 is left out when stClient is null, which matches readFrom treating that tag as
        // optional.
        if (null != this.stClient) {
            _os.write(this.stClient, 3);
        }
        _os.resumePrecision();
    }

    static int cache_stClientType;
    /**
     * Static template for reading the nested ClientInfo at tag 3, shared across all instances.
     */
    static ClientInfo cache_stClient = new ClientInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sRefreshToken = _is.readString(0, true);
        this.sToken = _is.readString(1, true);
        this.stClientType = _is.read(this.stClientType, 2, true);
        this.stClient = _is.read(cache_stClient, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
