/*
 * Pairs one stock record with one model block record and moves both through tag-based JCE
 * encoding. writeTo emits each non-null member under its tag (stock 0, model 1), and readFrom
 * reads the same two tags back as optional. Both methods must keep identical tag numbers.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTModelInfo extends JceStruct {

    /**
     * These are shared static samples that only readFrom uses, as the type argument to read for
     * tags 0 and 1. They are never written.
     */
    static FSimpleZTStockInfo cache_stkInfo = new FSimpleZTStockInfo();
    static FZTModelBlkInfo cache_modelInfo = new FZTModelBlkInfo();

    public FSimpleZTStockInfo stkInfo = null;
    public FZTModelBlkInfo modelInfo = null;

    public FZTModelInfo() {}

    public FZTModelInfo(FSimpleZTStockInfo stkInfo, FZTModelBlkInfo modelInfo) {
        this.stkInfo = stkInfo;
        this.modelInfo = modelInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (stkInfo != null) _os.write(stkInfo, 0);
        if (modelInfo != null) _os.write(modelInfo, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stkInfo = _is.read(cache_stkInfo, 0, false);
        modelInfo = _is.read(cache_modelInfo, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
