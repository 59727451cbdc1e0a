/*
 * Returns a result code, a message and a GetUserInviteUserCountData payload that holds the count,
 * under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountRsp extends JceStruct {

    /**
     * One static template is shared by every instance and handed to the reader, so the reader
     * knows which struct type to expect at tag 2.
     */
    static GetUserInviteUserCountData cache_data = new GetUserInviteUserCountData();

    public int ret = 0;
    public String message = "";
    public GetUserInviteUserCountData data = null;

    public GetUserInviteUserCountRsp() {
    }

    public GetUserInviteUserCountRsp(int ret, String message, GetUserInviteUserCountData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // ret is always written, while message and data are skipped when null; a response with a
        // null payload carries only tags 0 and 1.
        os.write(ret, 0);
        if (message != null) {
            os.write(message, 1);
        }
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
        // Tag 2 is optional, so a stream that ends after tag 1 still reads.
        this.data = is.read(cache_data, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
