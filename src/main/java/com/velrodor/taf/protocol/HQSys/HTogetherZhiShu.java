/*
 * Record of a long, a double and two ints, written under tags 1 to 4 and read back under the same
 * tags, each as optional. All four fields are primitives, so writeTo emits every tag on each call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTogetherZhiShu extends JceStruct {
    /**
     * Declared as long, so values above the signed 32-bit range fit without wrapping.
     */
    public long uiVolInStock = 0;
    public double fYClose = 0.0;
    public int usUp = 0;
    public int usDown = 0;

    public HTogetherZhiShu() {
    }

    public HTogetherZhiShu(long uiVolInStock, double fYClose, int usUp, int usDown) {
        this.uiVolInStock = uiVolInStock;
        this.fYClose = fYClose;
        this.usUp = usUp;
        this.usDown = usDown;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.uiVolInStock, 1);
        jceOutputStream.write(this.fYClose, 2);
        jceOutputStream.write(this.usUp, 3);
        jceOutputStream.write(this.usDown, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Precision state is saved and reset before any field is read. The value from
        // readResumePrecision is then stored back into the inherited field, so every field read
        // must stay between these two calls.
        jceInputStream.saveResetPrecision();
        this.uiVolInStock = jceInputStream.read(this.uiVolInStock, 1, false);
        this.fYClose = jceInputStream.read(this.fYClose, 2, false);
        this.usUp = jceInputStream.read(this.usUp, 3, false);
        this.usDown = jceInputStream.read(this.usDown, 4, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
