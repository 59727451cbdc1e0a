/*
 * Holds a double chg, an int ztCount and a double riseRatio, encoded under tags 1 to 3. Tag 0 is
 * not used.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HNodeInfo extends JceStruct {
    public double chg = 0.0d;
    public double riseRatio = 0.0d;
    public int ztCount = 0;

    public HNodeInfo() {
    }

    /**
     * Parameters follow tag order (chg, ztCount, riseRatio), not field declaration order. A
     * default instance writes 0.0, 0 and 0.0 under tags 1, 2 and 3.
     */
    public HNodeInfo(double chg, int ztCount, double riseRatio) {
        this.chg = chg;
        this.ztCount = ztCount;
        this.riseRatio = riseRatio;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.chg = input.readDouble(this.chg, 1, false);
        this.ztCount = input.readInt(this.ztCount, 2, false);
        this.riseRatio = input.readDouble(this.riseRatio, 3, false);
        // The precision returned by endRead is kept, so a later writeTo passes that same value to
        // beginWrite.
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeDouble(this.chg, 1);
        output.writeInt(this.ztCount, 2);
        output.writeDouble(this.riseRatio, 3);
        output.endWrite();
    }
}
