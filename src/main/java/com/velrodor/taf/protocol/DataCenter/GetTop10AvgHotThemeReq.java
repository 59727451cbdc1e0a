/*
 * Wraps a single string, sBusId, as a JCE struct with one optional field under tag 0; writeTo
 * omits it when it is null, and readFrom reads it back from the same tag.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetTop10AvgHotThemeReq extends JceStruct {
    public String sBusId = "";

    public GetTop10AvgHotThemeReq() {
    }

    public GetTop10AvgHotThemeReq(String sBusId) {
        this.sBusId = sBusId;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null sBusId writes nothing, so the encoded struct is then empty.
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
