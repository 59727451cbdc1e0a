/*
 * Wraps a return code, a message and an int tab index under tags 0, 1 and 2. readFrom and writeTo
 * keep the same tag order, and only the message can be left out, when it is null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryShowActiveTabByAppRsp extends JceStruct {
    static int cache_ret;

    public int ret = 0;

    public String message = "";

    public int tabIndex = 0;

    public QueryShowActiveTabByAppRsp() {
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.ret = is.read(this.ret, 0, false);
        this.message = is.readString(1, false);
        this.tabIndex = is.read(this.tabIndex, 2, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        if (null != this.message)
            os.write(this.message, 1);
        // tabIndex is a primitive and is always written, so a default of 0 still appears at tag 2.
        os.write(this.tabIndex, 2);
        os.resumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    public QueryShowActiveTabByAppRsp(int ret, String message, int tabIndex) {
        this.ret = ret;
        this.message = message;
        this.tabIndex = tabIndex;
    }
}
