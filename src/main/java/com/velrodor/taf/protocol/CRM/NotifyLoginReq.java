/*
 * Carries four strings, userName, xua, guid and type, at tags 0 to 3 of a request struct. writeTo
 * sends only the non-null strings, and readFrom reads every tag as optional.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyLoginReq extends JceStruct {

    public String userName = "";
    public String xua = "";
    public String guid = "";
    public String type = "";

    public NotifyLoginReq() {
    }

    public NotifyLoginReq(String userName, String xua, String guid, String type) {
        this.userName = userName;
        this.xua = xua;
        this.guid = guid;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // The null checks let a caller leave a field out entirely: with xua and guid null, only
        // tags 0 and 3 are written.
        if (userName != null) {
            os.write(userName, 0);
        }
        if (xua != null) {
            os.write(xua, 1);
        }
        if (guid != null) {
            os.write(guid, 2);
        }
        if (type != null) {
            os.write(type, 3);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // saveResetPrecision here and readResumePrecision at the end bracket the reads, and the
        // value returned becomes the struct's precision field.
        is.saveResetPrecision();
        this.userName = is.readString(0, false);
        this.xua = is.readString(1, false);
        this.guid = is.readString(2, false);
        this.type = is.readString(3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
