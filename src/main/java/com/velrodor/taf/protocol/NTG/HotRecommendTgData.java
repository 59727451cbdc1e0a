/*
 * Wraps a count and an array of TgDetail as Jce tags 0 and 1. The array is decoded using a static
 * one-element prototype whose TgDetail gives the element type.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HotRecommendTgData extends JceStruct {
    /**
     * The static block at the end of the class fills the single slot before any readFrom can run,
     * and the prototype is shared across all instances.
     */
    static TgDetail[] cache_list = new TgDetail[1];
    public int total = 0;
    public TgDetail[] list = null;

    public HotRecommendTgData() {
    }

    public HotRecommendTgData(int total, TgDetail[] list) {
        this.total = total;
        this.list = list;
    }

    public void display(StringBuilder builder, int level) {
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.total = input.read(this.total, 0, false);
        // list is decoded independently of total, and neither readFrom nor writeTo compares the
        // count with the array's length.
        this.list = input.read(cache_list, 1, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.total, 0);
        if (this.list != null) {
            output.write(this.list, 1);
        }

        output.resumePrecision();
    }

    static {
        cache_list[0] = new TgDetail();
    }
}
