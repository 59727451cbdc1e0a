/*
 * Encodes a range as startTime at tag 0, endTime at tag 1 and isMainRule at tag 2 of a JCE struct.
 * Every tag is written unconditionally and read as optional, with the current field values passed
 * to read as fallbacks.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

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
        _os.write(this.startTime, 0);
        _os.write(this.endTime, 1);
        _os.write(this.isMainRule, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Nothing here checks that startTime is below endTime; both ints are stored as given.
        _is.saveResetPrecision();
        this.startTime = _is.read(this.startTime, 0, false);
        this.endTime = _is.read(this.endTime, 1, false);
        this.isMainRule = _is.read(this.isMainRule, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
