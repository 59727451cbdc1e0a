/*
 * Holds one statistics event, a type code at tag 0 and an optional StatValue array at tag 1. The
 * type code is always written and is read with the required flag set to true. The value array is
 * written only when non-null and is read as optional.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatEvent extends JceStruct {
    static int cache_eType;
    static StatValue[] cache_vtValues;

    public int eType = 0;
    public StatValue[] vtValues = null;

    public StatEvent() {
    }

    public StatEvent(int eType, StatValue[] vtValues) {
        this.eType = eType;
        this.vtValues = vtValues;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.eType, 0);
        if (null != this.vtValues) {
            jceOutputStream.write(this.vtValues, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The true flag makes tag 0 required, unlike every field of StatValue and Session.
        this.eType = jceInputStream.read(this.eType, 0, true);
        this.vtValues = jceInputStream.read(cache_vtValues, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    static {
        // A single default StatValue serves as the element sample for reading tag 1.
        cache_vtValues = new StatValue[1];
        cache_vtValues[0] = new StatValue();
    }
}
