/*
 * Wraps a ShareStat payload with a result code and a message, and encodes ret, message and data at
 * tags 0, 1 and 2 in both directions.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetShareStatRsp extends JceStruct {

    /**
     * One static prototype is shared by all instances, and readFrom passes it to the reader as the
     * template for the struct at tag 2.
     */
    static ShareStat cache_data = new ShareStat();

    public int ret = 0;
    public String message = "";
    public ShareStat data = null;

    public GetShareStatRsp() {
    }

    public GetShareStatRsp(int ret, String message, ShareStat data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(ret, 0);
        if (message != null) {
            os.write(message, 1);
        }
        // A null data field writes nothing for tag 2, and readFrom accepts that because tag 2 is
        // not required.
        if (data != null) {
            os.write(data, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.ret = is.read(this.ret, 0, false);
        this.message = is.readString(1, false);
        this.data = is.read(cache_data, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
