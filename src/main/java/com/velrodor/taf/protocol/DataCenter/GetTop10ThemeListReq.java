/*
 * Request struct holding sBusId and two ints, iOrderField and iOrder, encoded under tags 0, 1 and
 * 2. writeTo always writes both ints, even when they are 0, and writes sBusId only when it is not
 * null. readFrom reads the same three tags, all as optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetTop10ThemeListReq extends JceStruct {
    public String sBusId = "";
    public int iOrderField = 0;
    public int iOrder = 0;

    public GetTop10ThemeListReq() {
    }

    public GetTop10ThemeListReq(String sBusId, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        _os.write(this.iOrderField, 1);
        _os.write(this.iOrder, 2);
        _os.resumePrecision();
    }

    static int cache_iOrderField = 0;
    static int cache_iOrder;

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        // Each int read passes the field's current value, so an absent tag keeps whatever the
        // instance already held.
        this.iOrderField = _is.read(this.iOrderField, 1, false);
        this.iOrder = _is.read(this.iOrder, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
