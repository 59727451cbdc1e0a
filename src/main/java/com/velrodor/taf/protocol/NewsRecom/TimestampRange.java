/*
 * Encodes a time span as two long values and a boolean flag, written at tags 0, 1 and 2 and read
 * back in the same order. Every field is primitive, so writeTo has no null checks and always emits
 * all three tags. A default instance writes 0, 0 and false.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TimestampRange extends JceStruct {

    public long startTime = 0L;
    public long endTime = 0L;
    public boolean isMainRule = false;

    public TimestampRange() {
    }

    public TimestampRange(long startTime, long endTime, boolean isMainRule) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isMainRule = isMainRule;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Nothing here checks that startTime is not after endTime; the values go out as given.
        jceOutputStream.write(startTime, 0);

        jceOutputStream.write(endTime, 1);

        jceOutputStream.write(isMainRule, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The current field value is passed as the type template. Changing a field's Java type
        // would change which read overload is chosen.
        startTime = jceInputStream.read(this.startTime, 0, false);
        endTime = jceInputStream.read(this.endTime, 1, false);
        isMainRule = jceInputStream.read(this.isMainRule, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
