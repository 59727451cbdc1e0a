/*
 * Reply struct pairing an optional HFinData array at tag 1 with an optional checksum string at tag
 * 2, each written only when non-null and read back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFinBatchRsp extends JceStruct {
    /**
     * One-element array created in the static block solely to give readFrom the element type for
     * tag 1.
     */
    static HFinData[] cacheVInfo;
    public HFinData[] vInfo = null;
    public String sCheckSum = "";

    public HFinBatchRsp() {
    }

    public HFinBatchRsp(HFinData[] vInfo, String sCheckSum) {
        this.vInfo = vInfo;
        this.sCheckSum = sCheckSum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vInfo != null) {
            _os.write(this.vInfo, 1);
        }

        if (this.sCheckSum != null) {
            _os.write(this.sCheckSum, 2);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vInfo = _is.read(cacheVInfo, 1, false);
        // Read after vInfo to mirror the write order of tags 1 and 2.
        this.sCheckSum = _is.readString(2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheVInfo = new HFinData[]{new HFinData()};
    }
}
