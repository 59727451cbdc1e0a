/*
 * Wraps an array of SStkPoolBTData entries as one Jce struct under tag 1. readFrom reads the array
 * back through the static sample array, and writeTo skips the tag when vData is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//票池结构数据
public final class SStkPoolBT extends JceStruct {
    /**
     * One-element array whose single SStkPoolBTData is created in the static block, before any
     * readFrom can pass it to read.
     */
    static SStkPoolBTData[] cache_vData = (new SStkPoolBTData[1]);
    public SStkPoolBTData[] vData = null;

    static {
        SStkPoolBTData data = new SStkPoolBTData();
        cache_vData[0] = data;
    }

    public SStkPoolBT() {
    }

    public SStkPoolBT(SStkPoolBTData[] _vData) {
        this.vData = _vData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vData = _is.read(cache_vData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            _os.write(this.vData, 1);
        }
        _os.resumePrecision();
    }
}
