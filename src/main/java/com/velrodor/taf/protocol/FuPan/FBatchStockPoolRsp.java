/*
 * Holds a batch reply as an array of FStockPoolRsp entries under JCE tag 0. writeTo omits the tag
 * when the array is null, and readFrom reads it back as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

final public class FBatchStockPoolRsp extends JceStruct {

    public FStockPoolRsp[] vecStockPoolRsp = null;

    public FBatchStockPoolRsp() {
    }

    public FBatchStockPoolRsp(FStockPoolRsp[] vecStockPoolRsp) {
        this.vecStockPoolRsp = vecStockPoolRsp;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.vecStockPoolRsp) {
            _os.write(this.vecStockPoolRsp, 0);
        }
        _os.resumePrecision();
    }

    // Prototype array that tells readFrom the element type to decode
    static FStockPoolRsp[] cache_vecStockPoolRsp;

    static {
        // The one-element prototype array is shared by all instances and only marks FStockPoolRsp
        // as the element type for decoding tag 0.
        cache_vecStockPoolRsp = new FStockPoolRsp[1];
        cache_vecStockPoolRsp[0] = new FStockPoolRsp();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vecStockPoolRsp = _is.read(cache_vecStockPoolRsp, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @SuppressWarnings("unused")
    public void display(StringBuilder _os, int _level) {

    }

}
