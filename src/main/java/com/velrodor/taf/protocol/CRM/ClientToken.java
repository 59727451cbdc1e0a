/*
 * Pairs a token string at tag 0 and an int client type at tag 1 with an optional ClientInfo at tag
 * 2. The first two are written unconditionally and read with true. The nested ClientInfo is
 * written only when non-null and read through the static cache_stClient instance, which all
 * ClientToken objects share.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ClientToken extends JceStruct {

    public String sToken = "";
    public int stClientType = 0;
    public ClientInfo stClient = null;

    public ClientToken() {
    }

    public ClientToken(String sToken, int stClientType, ClientInfo stClient) {
        this.sToken = sToken;
        this.stClientType = stClientType;
        this.stClient = stClient;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.sToken, 0);

        _os.write(this.stClientType, 1);

        // A null stClient leaves tag 2 absent, which matches the false flag used when reading it.
        if (null != this.stClient) {
            _os.write(this.stClient, 2);
        }
        _os.resumePrecision();
    }



    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sToken = _is.readString(0, true);

        this.stClientType = _is.read(this.stClientType, 1, true);

        this.stClient = _is.read(cache_stClient, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static int cache_stClientType=0;
    static ClientInfo cache_stClient = new ClientInfo();
}
