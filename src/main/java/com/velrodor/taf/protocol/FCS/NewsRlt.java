/*
 * Bundles a count under tag 0 with an array of News records under tag 1, and readFrom mirrors
 * writeTo tag for tag.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsRlt extends JceStruct {
    /**
     * Single-slot array whose element is set to a default News in the static block; it is the
     * value passed to in.read for tag 1.
     */
    static News[] cache_vResults = new News[1];
    public int count;
    public News[] vResults;

    public NewsRlt() {
        this.count = 0;
        this.vResults = null;
    }

    public NewsRlt(int count, News[] vResults) {
        this.count = 0;
        this.vResults = null;
        this.count = count;
        this.vResults = vResults;
    }

    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.count, 0);
        if (this.vResults != null) {
            out.write((JceStruct[]) this.vResults, 1);
        }

        out.resumePrecision();
    }

    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        // count is read on its own from tag 0 and is not checked against the array read next.
        this.count = in.read(this.count, 0, false);
        this.vResults = in.read(cache_vResults, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_vResults[0] = new News();
    }
}
