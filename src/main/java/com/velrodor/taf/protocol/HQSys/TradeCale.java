/*
 * Tagged struct of an int at tag 0 and a short at tag 1. writeTo always writes both, since neither
 * has a null case, and readFrom reads them back in the same tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TradeCale extends JceStruct {
    public int iDate = 0;
    public short shtStatus = 0;

    public TradeCale() {
    }

    public TradeCale(int iDate, short shtStatus) {
        this.iDate = iDate;
        this.shtStatus = shtStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Both fields are primitives, so there are no null checks and both tags are always present
        // in the output.
        jceOutputStream.write(iDate, 0);
        jceOutputStream.write(shtStatus, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read passes the field's current value along with its tag, as for other primitives
        // in these structs.
        iDate = jceInputStream.read(iDate, 0, false);
        shtStatus = jceInputStream.read(shtStatus, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }
}
