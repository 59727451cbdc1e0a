/*
 * Carries an int date plus two short fields as a JCE struct, writing all three unconditionally
 * under tags 1, 2 and 3 and reading them back from the same tags.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 日期时间
 */
public final class HDateTime extends JceStruct {
    /**
     * 日期
     */
    public int iDate = 0;
    /**
     * 天
     */
    public short shtDay = 0;
    /**
     * 时间
     */
    public short shtTime = 0;

    public HDateTime() {
    }

    public HDateTime(int iDate, short shtDay, short shtTime) {
        this.iDate = iDate;
        this.shtDay = shtDay;
        this.shtTime = shtTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iDate, 1);
        _os.write(this.shtDay, 2);
        _os.write(this.shtTime, 3);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read passes the field's current value, which the reader returns when the tag is
        // absent; a fresh instance decoding input with only tag 1 keeps shtDay and shtTime at 0.
        this.iDate = _is.read(this.iDate, 1, false);
        this.shtDay = _is.read(this.shtDay, 2, false);
        this.shtTime = _is.read(this.shtTime, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
