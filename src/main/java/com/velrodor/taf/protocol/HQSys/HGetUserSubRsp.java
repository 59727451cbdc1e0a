/*
 * HGetUserSubRsp returns an array of HSubInfoEx entries under tag 1 and encodes and decodes it
 * through the tagged stream. A null array is left out on write and read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserSubRsp extends JceStruct {
    static HSubInfoEx[] cache_vData = new HSubInfoEx[1];
    public HSubInfoEx[] vData = null;

    static {
        // Filling the one-slot cache array gives the stream an HSubInfoEx element to model each
        // decoded entry on.
        cache_vData[0] = new HSubInfoEx();
    }

    public HGetUserSubRsp() {
    }

    public HGetUserSubRsp(HSubInfoEx[] vData) {
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            _os.write(this.vData, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vData = _is.read(cache_vData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
