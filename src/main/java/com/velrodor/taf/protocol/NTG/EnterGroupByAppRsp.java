/*
 * Carries a reply made of an int ret, a message string and a nested EnterGroupData, encoded at
 * tags 0, 1 and 2. ret is always written, while message and data are written only when non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class EnterGroupByAppRsp extends JceStruct {
    static int cache_ret;
    /**
     * Shared by all instances and passed to input.read for tag 2; readFrom assigns the returned
     * object to data.
     */
    static EnterGroupData cache_data = new EnterGroupData();
    public int ret;
    public String message;
    public EnterGroupData data;

    public EnterGroupByAppRsp() {
        this.ret = 0;
        this.message = "";
        // data starts null, so a default reply encodes tags 0 and 1 only.
        this.data = null;
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.ret = input.read(this.ret, 0, false);
        this.message = input.readString(1, false);
        this.data = input.read(cache_data, 2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // ret is primitive and is written even when it is 0, so tag 0 is present in every encoded
        // reply.
        output.write(this.ret, 0);
        String message = this.message;
        if (message != null) {
            output.write(message, 1);
        }
        EnterGroupData data = this.data;
        if (data != null) {
            output.write(data, 2);
        }
        output.resumePrecision();
    }

    public EnterGroupByAppRsp(int ret, String message, EnterGroupData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
