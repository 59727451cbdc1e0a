/*
 * Holds one named statistic, an integer value and a count at tags 0 and 1 and a name at tag 2. The
 * two integers are always written, and the name only when non-null. On reading all three are
 * optional, and the integer reads pass each field's current value as the default.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatValue extends JceStruct {
    public int iValue = 0;
    public int iCount = 0;
    public String sName = "";

    public StatValue() {
    }

    public StatValue(int iValue, int iCount, String sName) {
        this.iValue = iValue;
        this.iCount = iCount;
        this.sName = sName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iValue, 0);
        jceOutputStream.write(this.iCount, 1);
        // A null name is simply left out of the output rather than written as an empty string.
        if (null != this.sName) {
            jceOutputStream.write(this.sName, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iValue = jceInputStream.read(this.iValue, 0, false);
        this.iCount = jceInputStream.read(this.iCount, 1, false);
        this.sName = jceInputStream.readString(2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }
}
