/*
 * Holds a business string and an id string as tags 0 and 1 of a tagged struct, written by writeTo
 * and read back by readFrom.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetShareStatReq extends JceStruct {

    public String business = "";
    public String id = "";

    public GetShareStatReq() {
    }

    public GetShareStatReq(String business, String id) {
        this.business = business;
        this.id = id;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null string is left out of the output, so a null id yields a stream that holds only
        // tag 0.
        if (business != null) {
            os.write(business, 0);
        }
        if (id != null) {
            os.write(id, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Both tags are read as optional, which matches the null skipping in writeTo.
        this.business = is.readString(0, false);
        this.id = is.readString(1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
