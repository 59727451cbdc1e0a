/*
 * HFinDataRsp wraps an array of HFinData records under tag 1 and encodes and decodes it through
 * the tagged stream. No field uses tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFinDataRsp extends JceStruct {
    /**
     * The single HFinData placed here by the static block tells the stream what element type to
     * build when reading tag 1.
     */
    static HFinData[] cache_vInfo = new HFinData[1];
    public HFinData[] vInfo = null;

    static {
        cache_vInfo[0] = new HFinData();
    }

    public HFinDataRsp() {
    }

    public HFinDataRsp(HFinData[] vInfo) {
        this.vInfo = vInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vInfo != null) {
            // A null array is omitted, and readFrom reads tag 1 as optional, so both sides accept
            // a response with no records.
            _os.write(this.vInfo, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vInfo = _is.read(cache_vInfo, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
