/*
 * Wraps an array of FStockPoolReq entries as one batch request, encoded under JCE tag 0.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

final public class FBatchStockPoolReq extends JceStruct {

    public FStockPoolReq[] vecStockPoolReq = null;

    public FBatchStockPoolReq() {
    }

    public FBatchStockPoolReq(FStockPoolReq[] vecStockPoolReq) {
        this.vecStockPoolReq = vecStockPoolReq;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Written with no null check, unlike the other structs here, so vecStockPoolReq is
        // expected to be set before writeTo is called.
        _os.write(this.vecStockPoolReq, 0);
        _os.resumePrecision();
    }

    // Prototype array that tells readFrom the element type to decode
    static FStockPoolReq[] cache_vecStockPoolReq;

    static {
        cache_vecStockPoolReq = new FStockPoolReq[1];
        cache_vecStockPoolReq[0] = new FStockPoolReq();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Read with the required flag set to true, matching the unconditional write above; it is
        // the only required tag in this group of structs.
        this.vecStockPoolReq = _is.read(cache_vecStockPoolReq, 0, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @SuppressWarnings("unused")
    public void display(StringBuilder _os, int _level) {

    }

}
