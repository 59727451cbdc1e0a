/*
 * Carries four fields under JCE tags 0 to 3, a string followed by three ints, all optional on
 * read. writeTo emits the string only when it is non-null and always emits the three ints, between
 * the stream's precision save and resume calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class NnFuPan extends JceStruct {
    /**
     * Declaration order lists daMianCount before daRouCount, but on the wire daRouCount is tag 1
     * and daMianCount is tag 2.
     */
    public String content = "";
    public int daMianCount = 0;
    public int daRouCount = 0;
    public int maxCount = 0;

    public NnFuPan() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.content = jceInputStream.readString(0, false);
        this.daRouCount = jceInputStream.read(this.daRouCount, 1, false);
        this.daMianCount = jceInputStream.read(this.daMianCount, 2, false);
        this.maxCount = jceInputStream.read(this.maxCount, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // A null content leaves out tag 0 entirely, while an empty string is still written.
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 0);
        }
        jceOutputStream.write(this.daRouCount, 1);
        jceOutputStream.write(this.daMianCount, 2);
        jceOutputStream.write(this.maxCount, 3);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Argument order follows the tags, so daRouCount comes before daMianCount here.
     */
    public NnFuPan(String content, int daRouCount, int daMianCount, int maxCount) {
        this.content = content;
        this.daRouCount = daRouCount;
        this.daMianCount = daMianCount;
        this.maxCount = maxCount;
    }
}
