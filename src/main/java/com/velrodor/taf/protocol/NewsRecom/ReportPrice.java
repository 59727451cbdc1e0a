/*
 * Holds a low and a high float price and serializes them under tags 0 and 1, both optional on
 * read.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportPrice extends JceStruct {
    public float fLowExpePrice = 0F;
    public float fHighExpePrice = 0F;

    public ReportPrice() {
    }

    public ReportPrice(float fLowExpePrice, float fHighExpePrice) {
        this.fLowExpePrice = fLowExpePrice;
        this.fHighExpePrice = fHighExpePrice;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Primitive floats are written on every call, even at 0F, so both tags are present in each
        // encoded record.
        _os.write(fLowExpePrice, 0);
        _os.write(fHighExpePrice, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The field's current value is handed in as the fallback for an absent optional tag, so a
        // fresh object keeps 0F when tag 0 is missing.
        this.fLowExpePrice = _is.read(fLowExpePrice, 0, false);
        this.fHighExpePrice = _is.read(fHighExpePrice, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
