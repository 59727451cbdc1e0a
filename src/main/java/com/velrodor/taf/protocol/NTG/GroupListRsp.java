/*
 * Carries a count plus an array of GroupInfo, encoded as tag 0 and tag 1. The array is decoded
 * through a static one-element prototype whose single GroupInfo gives the element type.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupListRsp extends JceStruct {
    /**
     * The element slot is filled by the static block at the end of the class, which runs after
     * this initializer in textual order.
     */
    static GroupInfo[] cache_list = new GroupInfo[1];
    public int total = 0;
    public GroupInfo[] list = null;

    public GroupListRsp() {
    }

    public GroupListRsp(int total, GroupInfo[] list) {
        this.total = total;
        this.list = list;
    }

    public void display(StringBuilder builder, int level) {
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // total is decoded separately from list, and nothing here checks that it equals
        // list.length.
        this.total = input.read(this.total, 0, false);
        this.list = input.read(cache_list, 1, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.total, 0);
        if (this.list != null) {
            output.write(this.list, 1);
        }

        output.resumePrecision();
    }

    static {
        cache_list[0] = new GroupInfo();
    }
}
