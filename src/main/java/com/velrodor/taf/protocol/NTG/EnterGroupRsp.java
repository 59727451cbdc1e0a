/*
 * Carries a reply of an int ret, a message string and a nested GroupInfo at tags 0, 1 and 2, read
 * and written in that order. ret is always encoded, while message and data are skipped when null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class EnterGroupRsp extends JceStruct {
    /**
     * One GroupInfo shared by all instances and passed to input.read for tag 2; data takes the
     * value that call returns.
     */
    static GroupInfo cache_data = new GroupInfo();
    public int ret;
    public String message;
    public GroupInfo data;

    public EnterGroupRsp() {
        this.ret = 0;
        this.message = "";
        this.data = null;
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // ret passes its current value into read, and that value is 0 on a freshly constructed
        // reply.
        this.ret = input.read(this.ret, 0, false);
        this.message = input.readString(1, false);
        this.data = input.read(cache_data, 2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.ret, 0);
        String message = this.message;
        if (message != null) {
            output.write(message, 1);
        }
        // data is null after the no-arg constructor, so such a reply encodes only tags 0 and 1.
        GroupInfo data = this.data;
        if (data != null) {
            output.write(data, 2);
        }
        output.resumePrecision();
    }

    public EnterGroupRsp(int ret, String message, GroupInfo data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
