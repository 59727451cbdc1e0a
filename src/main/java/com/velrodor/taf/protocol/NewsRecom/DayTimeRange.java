/*
 * Serializable record of two int times and a boolean flag at tags 0 to 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class DayTimeRange extends JceStruct {
    public int startTime = 0;
    public int endTime = 0;
    public boolean isMainRule = false;

    public DayTimeRange() {
    }

    public DayTimeRange(int startTime, int endTime, boolean isMainRule) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isMainRule = isMainRule;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // All three fields are primitives, so every tag is written with no null checks. readFrom
        // passes each field's current value to read with the flag false for every tag.
        _os.write(startTime, 0);
        _os.write(endTime, 1);
        _os.write(isMainRule, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        startTime = _is.read(startTime, 0, false);
        endTime = _is.read(endTime, 1, false);
        isMainRule = _is.read(isMainRule, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
