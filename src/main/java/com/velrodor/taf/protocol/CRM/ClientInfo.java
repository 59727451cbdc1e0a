/*
 * Holds client identity strings at tags 0 to 3, with sGuid at tag 1 and sImei at tag 2, the
 * reverse of Client's layout. ClientToken and CommonLoginReq embed it at tag 2. All four strings
 * are optional: writeTo skips nulls and readFrom passes false for every tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ClientInfo extends JceStruct {

    public String sXua = "";
    public String sGuid = "";
    public String sImei = "";
    public String sClientIP = "";

    public ClientInfo() {
    }

    public ClientInfo(String sXua, String sGuid, String sImei, String sClientIP) {
        this.sXua = sXua;
        this.sGuid = sGuid;
        this.sImei = sImei;
        this.sClientIP = sClientIP;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != this.sXua) {
            _os.write(this.sXua, 0);
        }

        if (null != this.sGuid) {
            _os.write(this.sGuid, 1);
        }

        if (null != this.sImei) {
            _os.write(this.sImei, 2);
        }

        if (null != this.sClientIP) {
            _os.write(this.sClientIP, 3);
        }
        _os.resumePrecision();
    }



    /**
     * Because sGuid and sImei use tags opposite to Client's, reading bytes written by a Client
     * here would put its IMEI into sGuid and its GUID into sImei.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sXua = _is.readString(0, false);

        this.sGuid = _is.readString(1, false);

        this.sImei = _is.readString(2, false);

        this.sClientIP = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
