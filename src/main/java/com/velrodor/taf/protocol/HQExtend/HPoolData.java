/*
 * A small tagged record of three ints and an optional string: iType, iId, iExt and sExt at tags 0
 * to 3. It is nested inside HPoolStat and carried in HPoolStatReq's array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPoolData extends JceStruct {
    public int iExt = 0;
    public int iId = 0;
    public int iType = 0;
    public String sExt = "";

    public HPoolData() {
    }

    /**
     * Argument order matches tag order. For example, new HPoolData(2, 7, 0, "") writes 2 at tag 0,
     * 7 at tag 1, 0 at tag 2 and an empty string at tag 3.
     */
    public HPoolData(int iType, int iId, int iExt, String sExt) {
        this.iType = iType;
        this.iId = iId;
        this.iExt = iExt;
        this.sExt = sExt;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.iType = input.readInt(this.iType, 0, false);
        this.iId = input.readInt(this.iId, 1, false);
        this.iExt = input.readInt(this.iExt, 2, false);
        this.sExt = input.readString(3, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.iType, 0);
        output.writeInt(this.iId, 1);
        output.writeInt(this.iExt, 2);
        String sExt = this.sExt;
        // Only sExt can be null. When it is, tag 3 is left out while the three ints are still
        // written.
        if (sExt != null) {
            output.writeString(sExt, 3);
        }
        output.endWrite();
    }
}
