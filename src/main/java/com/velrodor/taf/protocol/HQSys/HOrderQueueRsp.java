/*
 * Response wrapping an array of HOrderQueue entries under tag 0. writeTo omits the tag when the
 * array is null. readFrom decodes it using a one-element static template array whose element the
 * static initializer fills.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueueRsp extends JceStruct {

    /**
     * One-element array used only as the template for read; its element is set in the static block
     * below.
     */
    static HOrderQueue[] cache_vOrderData = new HOrderQueue[1];
    public HOrderQueue[] vOrderData = null;

    public HOrderQueueRsp() {
    }

    public HOrderQueueRsp(HOrderQueue[] vOrderData) {
        this.vOrderData = vOrderData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != this.vOrderData) {
            jceOutputStream.write((Object[]) this.vOrderData, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The result is cast to HOrderQueue[], so the template's element type must match what
        // writeTo sends.
        this.vOrderData = (HOrderQueue[]) jceInputStream.read((Object[]) cache_vOrderData, 0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }

    static {
        // Fills the template slot so read gets an HOrderQueue instance rather than a null element.
        cache_vOrderData[0] = new HOrderQueue();
    }
}
