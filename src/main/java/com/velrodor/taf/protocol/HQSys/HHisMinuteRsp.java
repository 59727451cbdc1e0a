/*
 * HHisMinuteRsp returns a double value, an array of HRTMinData and an integer date, at tags 1 to 3
 * and none at tag 0. It encodes and decodes through the tagged stream, with every field optional
 * on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHisMinuteRsp extends JceStruct {
    static HRTMinData[] cache_vMinuteData = new HRTMinData[1];
    public double dClose = 0.0d;
    public HRTMinData[] vMinuteData = null;
    public int iDate = 0;

    static {
        // The one element placed in this cache array tells the stream what type to build for each
        // entry of tag 2.
        cache_vMinuteData[0] = new HRTMinData();
    }

    public HHisMinuteRsp() {
    }

    public HHisMinuteRsp(double dClose, HRTMinData[] vMinuteData, int iDate) {
        this.dClose = dClose;
        this.vMinuteData = vMinuteData;
        this.iDate = iDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // dClose and iDate are primitives and always written, while only the array at tag 2 can be
        // left out when null.
        _os.write(this.dClose, 1);
        if (this.vMinuteData != null) {
            _os.write(this.vMinuteData, 2);
        }
        _os.write(this.iDate, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dClose = _is.read(this.dClose, 1, false);
        this.vMinuteData = _is.read(cache_vMinuteData, 2, false);
        // A response missing tag 3 keeps iDate at its current value rather than failing.
        this.iDate = _is.read(this.iDate, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
