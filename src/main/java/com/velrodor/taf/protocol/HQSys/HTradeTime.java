/*
 * Record of four ints, iTradeDate, iBegTime, iEndTime and iFlag, under tags 1 to 4. writeTo emits
 * all four on every call because they are primitives, and readFrom treats each as optional.
 * HTradePeriodTime holds these in its array and in its map values.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTradeTime extends JceStruct {
    public int iTradeDate = 0;
    public int iBegTime = 0;
    public int iEndTime = 0;
    public int iFlag = 0;

    public HTradeTime() {
    }

    public HTradeTime(int iTradeDate, int iBegTime, int iEndTime, int iFlag) {
        this.iTradeDate = iTradeDate;
        this.iBegTime = iBegTime;
        this.iEndTime = iEndTime;
        this.iFlag = iFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iTradeDate, 1);
        jceOutputStream.write(this.iBegTime, 2);
        jceOutputStream.write(this.iEndTime, 3);
        jceOutputStream.write(this.iFlag, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read call receives the field's current value, and its return value overwrites the
        // field. Whatever read returns for a missing optional tag therefore becomes the field's
        // value.
        this.iTradeDate = jceInputStream.read(this.iTradeDate, 1, false);
        this.iBegTime = jceInputStream.read(this.iBegTime, 2, false);
        this.iEndTime = jceInputStream.read(this.iEndTime, 3, false);
        this.iFlag = jceInputStream.read(this.iFlag, 4, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
