/*
 * Encodes a request whose only field is a BasicInfo struct at tag 0, which writeTo omits when
 * null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryShowActiveTabByAppReq extends JceStruct {
    /**
     * A static BasicInfo used as the type template when reading tag 0. It is shared across all
     * instances.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();

    public BasicInfo basicInfo = null;

    public QueryShowActiveTabByAppReq() {
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.basicInfo = is.read(cache_basicInfo, 0, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        if (null != this.basicInfo)
            os.write(this.basicInfo, 0);
        os.resumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    public QueryShowActiveTabByAppReq(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }
}
