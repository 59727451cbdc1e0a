/*
 * Wraps a count and an array of ThemeSpecial entries for Jce transfer under tags 0 and 1. count is
 * written and read separately from the array, so nothing here keeps it equal to vResults.length.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ThemeSpecialRlt extends JceStruct {

    public ThemeSpecialRlt() {
    }

    public ThemeSpecialRlt(int count, ThemeSpecial[] vResults) {
        this.count = count;
        this.vResults = vResults;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(this.count, 0);
        if (null != this.vResults) {
            _os.writeArray(this.vResults, 1);
        }
        _os.finishWrite();
    }

    public int count = 0;

    static ThemeSpecial[] cache_vResults = new ThemeSpecial[1];
    public ThemeSpecial[] vResults = null;

    static {
        // The one-element template array tells readArray which element type to build, so its
        // single entry must be a ThemeSpecial instance.
        cache_vResults[0] = new ThemeSpecial();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.count = _is.readInt(this.count, 0, false);
        this.vResults = _is.readArray(cache_vResults, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


}
