/*
 * Wraps an array of HAHStock entries in a JCE struct whose only field is the array at tag 1. The
 * array is written only when non-null and is read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHListRsp extends JceStruct {

    /**
     * Prototype whose single element fixes the element type the reader decodes for tag 1; all
     * instances share it.
     */
    static HAHStock[] cache_vAHStock = new HAHStock[1];

    public HAHStock[] vAHStock = null;

    static {
        cache_vAHStock[0] = new HAHStock();
    }

    public HStockAHListRsp() {
    }

    public HStockAHListRsp(HAHStock[] vAHStock) {
        this.vAHStock = vAHStock;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (vAHStock != null) {
            os.write(vAHStock, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.vAHStock = is.read(cache_vAHStock, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
