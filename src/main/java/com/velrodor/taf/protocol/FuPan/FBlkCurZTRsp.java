/*
 * Carries one array of FBlockStockZT elements under JCE tag 0. writeTo skips the tag when the
 * array is null, and readFrom decodes it using the one-element template built in the static block.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlkCurZTRsp extends JceStruct {
    static FBlockStockZT[] vecStockTemplate;
    public FBlockStockZT[] vecStock = null;

    public FBlkCurZTRsp() {
    }

    public FBlkCurZTRsp(FBlockStockZT[] vecStock) {
        this.vecStock = vecStock;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // savePrecision and resumePrecision bracket the field writes, so any field added later
        // belongs between them.
        _os.savePrecision(_jce_double_precision_);

        if (vecStock != null) {
            _os.write(vecStock, 0);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The element type comes from vecStockTemplate[0], so that array must keep its one
        // element.
        vecStock = _is.read(vecStockTemplate, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    // Sample element that tells the reader which element type to decode
    static {
        FBlockStockZT stock = new FBlockStockZT();
        vecStockTemplate = new FBlockStockZT[1];
        vecStockTemplate[0] = stock;
    }
}
