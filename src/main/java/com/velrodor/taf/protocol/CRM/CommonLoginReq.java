/*
 * Wraps a CommonLogin at tag 0, an int client type at tag 1 and an optional ClientInfo at tag 2
 * into one login request. writeTo nests each struct by handing it to the stream under its tag.
 * readFrom reads both structs through static cache instances, which are created at class load and
 * shared by all objects.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CommonLoginReq extends JceStruct {

    public CommonLogin stLogin = null;
    public int stClientType = 0;
    public ClientInfo stClient = null;

    public CommonLoginReq() {
    }

    public CommonLoginReq(CommonLogin stLogin, int stClientType, ClientInfo stClient) {
        this.stLogin = stLogin;
        this.stClientType = stClientType;
        this.stClient = stClient;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // stLogin has no skip-on-null branch, unlike stClient, and readFrom reads tag 0 with true
        // to match.
        _os.write(this.stLogin, 0);

        _os.write(this.stClientType, 1);

        if (null != this.stClient) {
            _os.write(this.stClient, 2);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stLogin = _is.read(cache_stLogin, 0, true);

        this.stClientType = _is.read(this.stClientType, 1, true);

        this.stClient = _is.read(cache_stClient, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static CommonLogin cache_stLogin = new CommonLogin();
    static int cache_stClientType=0;
    static ClientInfo cache_stClient = new ClientInfo();
}
