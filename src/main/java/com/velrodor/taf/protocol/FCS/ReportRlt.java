/*
 * Holds a count under tag 0 and an array of Report records under tag 1; writeTo and readFrom use
 * the same tags in the same order.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportRlt extends JceStruct {
    /**
     * One-slot array, filled with a default Report in the static block, that readFrom passes to
     * in.read for tag 1.
     */
    static Report[] cache_vResults = new Report[1];
    public int count;
    public Report[] vResults;

    public ReportRlt() {
        this.count = 0;
        this.vResults = null;
    }

    public ReportRlt(int count, Report[] vResults) {
        this.count = 0;
        this.vResults = null;
        this.count = count;
        this.vResults = vResults;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.count, 0);
        // With vResults null only the count tag is sent.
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
        cache_vResults[0] = new Report();
    }
}
