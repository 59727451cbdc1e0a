/*
 * Small tagged struct of a short type code at tag 0 and a description string at tag 1. writeTo
 * omits a null description, and readFrom reads both tags back in order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagInfo extends JceStruct {
    public short shtType = 0;
    public String sDesc = "";

    public TagInfo() {
    }

    public TagInfo(short shtType, String sDesc) {
        this.shtType = shtType;
        this.sDesc = sDesc;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The short is always written, even at its default of 0.
        jceOutputStream.write(shtType, 0);
        if (sDesc != null) {
            jceOutputStream.write(sDesc, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        shtType = jceInputStream.read(shtType, 0, false);
        // The description is read by tag alone, replacing the field's current value.
        sDesc = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }
}
