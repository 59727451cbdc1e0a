/*
 * Wraps a count and an array of Announcement records, writing count under tag 0 and the array
 * under tag 1, and reading them back under the same tags.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AnnouncementRlt extends JceStruct {
    /**
     * One-slot array filled with a default Announcement in the static block; readFrom passes it to
     * in.read for tag 1 and keeps the array that call returns.
     */
    static Announcement[] cache_vResults = new Announcement[1];
    public int count;
    public Announcement[] vResults;

    public AnnouncementRlt() {
        this.count = 0;
        this.vResults = null;
    }

    public AnnouncementRlt(int count, Announcement[] vResults) {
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
        this.count = in.read(this.count, 0, false);
        this.vResults = in.read(cache_vResults, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_vResults[0] = new Announcement();
    }
}
