/*
 * Encodes one bar of price data under JCE tags 1 through 7: a DateTime, then open, high, low and
 * close, an integer volume and an amount. writeTo and readFrom must keep the same tag for each
 * field. The nested DateTime is decoded through the static cache_stDateTime template. Every tag is
 * optional on read, so any absent numeric tag keeps the value the object already held.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HqData extends JceStruct {
    /**
     * Type template for tag 1; readFrom assigns its result to stDateTime, and nothing shown writes
     * decoded data into this shared object.
     */
    static DateTime cache_stDateTime = new DateTime();
    public DateTime stDateTime;
    public double fOpen;
    public double fHigh;
    public double fLow;
    public double fClose;
    public long lVolume;
    public double fAmount;

    public HqData() {
        stDateTime = null;
        fOpen = 0.0D;
        fHigh = 0.0D;
        fLow = 0.0D;
        fClose = 0.0D;
        lVolume = 0L;
        fAmount = 0.0D;
    }

    public HqData(DateTime stDateTime, double fOpen, double fHigh, double fLow, double fClose, long lVolume,
            double fAmount) {
        this.stDateTime = null;
        this.fOpen = 0.0D;
        this.fHigh = 0.0D;
        this.fLow = 0.0D;
        this.fClose = 0.0D;
        this.lVolume = 0L;
        this.fAmount = 0.0D;
        this.stDateTime = stDateTime;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.fClose = fClose;
        this.lVolume = lVolume;
        this.fAmount = fAmount;
    }

    public void writeTo(JceOutputStream outputStream) {
        // Saves the stream's precision and sets this struct's value; the resumePrecision call at
        // the end restores it, so the pair must stay balanced, including around the nested
        // stDateTime write.
        outputStream.savePrecision(_jce_double_precision_);
        // A null stDateTime is skipped, so tag 1 is absent from the output, and readFrom accepts
        // that because it reads tag 1 as optional.
        if (stDateTime != null)
            outputStream.write(stDateTime, 1);
        outputStream.write(fOpen, 2);
        outputStream.write(fHigh, 3);
        outputStream.write(fLow, 4);
        outputStream.write(fClose, 5);
        outputStream.write(lVolume, 6);
        outputStream.write(fAmount, 7);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        stDateTime = inputStream.read(cache_stDateTime, 1, false);
        fOpen = inputStream.read(fOpen, 2, false);
        fHigh = inputStream.read(fHigh, 3, false);
        fLow = inputStream.read(fLow, 4, false);
        fClose = inputStream.read(fClose, 5, false);
        lVolume = inputStream.read(lVolume, 6, false);
        fAmount = inputStream.read(fAmount, 7, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }
}
