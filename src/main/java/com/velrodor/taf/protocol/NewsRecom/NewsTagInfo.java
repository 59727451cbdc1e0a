/*
 * Pairs an int type and value with a title string and encodes them as JCE tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsTagInfo extends JceStruct {
    public int type = 0;
    public int value = 0;
    public String tittle = "";

    public NewsTagInfo() {}

    public NewsTagInfo(int type, int value, String tittle) {
        this.type = type;
        this.value = value;
        this.tittle = tittle;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.value, 1);
        // A null tittle is omitted from the output, leaving tag 2 absent; both ints are always
        // written.
        if (this.tittle != null) {
            jceOutputStream.write(this.tittle, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 is the only field read as required (true), so the stream does not quietly default
        // it; writeTo always emits it because it is a primitive.
        this.type = jceInputStream.read(this.type, 0, true);
        this.value = jceInputStream.read(this.value, 1, false);
        this.tittle = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int i) {}
}
