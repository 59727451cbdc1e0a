/*
 * Pairs a count with an array of InvestAdviser records, tag 0 for count and tag 1 for the array,
 * in both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class InvestAdviserRlt extends JceStruct {
    static InvestAdviser[] cache_vResults = new InvestAdviser[1];
    public int count;
    public InvestAdviser[] vResults;

    public InvestAdviserRlt() {
        this.count = 0;
        this.vResults = null;
    }

    /**
     * count is stored exactly as passed and is not derived from vResults.length; it is up to the
     * caller to set both.
     */
    public InvestAdviserRlt(int count, InvestAdviser[] vResults) {
        this.count = 0;
        this.vResults = null;
        this.count = count;
        this.vResults = vResults;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.count, 0);
        // A null array is left out, so a reader sees only tag 0; count is still written.
        if (this.vResults != null) {
            out.write((JceStruct[]) this.vResults, 1);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.count = in.read(this.count, 0, false);
        this.vResults = in.read(cache_vResults, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_vResults[0] = new InvestAdviser();
    }
}
