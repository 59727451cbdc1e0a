/*
 * Period entry of an int, a string and a flag under tags 0 to 2, used as the element type of the
 * array in HCWPeriodRsp.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCWPeriodItem extends JceStruct {
    public int iDate = 0;
    public String sDesc = "";
    public boolean bDefault = false;

    public HCWPeriodItem() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.iDate = jceInputStream.readInt(this.iDate, 0, false);
        // Unlike the int and boolean reads, no current value is passed here, so the field takes
        // whatever readString yields for an absent tag instead of keeping its empty default.
        this.sDesc = jceInputStream.readString(1, false);
        this.bDefault = jceInputStream.readBoolean(this.bDefault, 2, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(this.iDate, 0);
        // A null description is skipped, so the decoding peer sees tag 1 as missing.
        if (null != this.sDesc) {
            jceOutputStream.writeString(this.sDesc, 1);
        }
        jceOutputStream.writeBoolean(this.bDefault, 2);
        jceOutputStream.endWrite();
    }

    public HCWPeriodItem(int iDate, String sDesc, boolean bDefault) {
        this.iDate = iDate;
        this.sDesc = sDesc;
        this.bDefault = bDefault;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
