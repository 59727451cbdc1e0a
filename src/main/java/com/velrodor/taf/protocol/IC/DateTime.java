/*
 * Holds a date and a time as two ints, written under tags 1 and 2 and read back as optional
 * fields. Each read passes the field's current value as its default, so a missing tag leaves that
 * field unchanged, which is 0 on a fresh object.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DateTime extends JceStruct {
    public int iDate = 0;
    public int iTime = 0;

    public DateTime() {
    }

    public DateTime(int iDate, int iTime) {
        this.iDate = iDate;
        this.iTime = iTime;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(iDate, 1);
        outputStream.write(iTime, 2);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        iDate = inputStream.read(iDate, 1, false);
        iTime = inputStream.read(iTime, 2, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
