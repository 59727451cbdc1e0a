/*
 * Pairs an FBlockSimpleInfo reference with a double dHot, serialized under JCE tags 0 and 1. The
 * block is optional on write and decoded through the static cache_block template, while dHot is
 * always written.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHotBlockInfo extends JceStruct {
    static FBlockSimpleInfo cache_block;
    public FBlockSimpleInfo block;
    public double dHot;

    public FHotBlockInfo() {
        this.block = null;
        this.dHot = 0.0D;
    }

    public FHotBlockInfo(FBlockSimpleInfo block, double dHot) {
        this.block = null;
        this.dHot = 0.0D;
        this.block = block;
        this.dHot = dHot;
    }

    /**
     * Tag 0 is skipped when block is null, but dHot still goes out under tag 1.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.block != null) {
            _os.write(this.block, 0);
        }

        _os.write(this.dHot, 1);
        _os.resumePrecision();
    }

    /**
     * block is replaced by whatever the stream returns for tag 0. dHot falls back to its current
     * value when tag 1 is missing.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.block = _is.read(cache_block, 0, false);
        this.dHot = _is.read(this.dHot, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_block = new FBlockSimpleInfo();
    }
}
