/*
 * Serializable wrapper around a single column ID string at tag 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FocusColumnInfo extends JceStruct {
    public String columnId = "";

    public FocusColumnInfo() {
    }

    public FocusColumnInfo(String columnId) {
        this.columnId = columnId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null columnId writes no tags at all; readFrom reads tag 0 with the flag false.
        if (null != columnId) {
            _os.write(columnId, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        columnId = _is.readString(0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
