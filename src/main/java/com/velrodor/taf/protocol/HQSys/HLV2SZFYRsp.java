/*
 * Carries the reply to HLV2SZFYReq as an array of HSZFY records under tag 0. Encoding each element
 * is left to HSZFY's own writeTo and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLV2SZFYRsp extends JceStruct {
    /**
     * Unlike HL2MonitRsp, the array elements are HSZFY rather than HL2Monit, even though the field
     * name is the same.
     */
    public HSZFY[] vMonit = null;

    public HLV2SZFYRsp() {
    }

    public HLV2SZFYRsp(HSZFY[] vMonit) {
        this.vMonit = vMonit;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null vMonit produces no tag 0.
        if (null != vMonit) {
            _os.write(vMonit, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The one-element cache_vMonit array gives the element type HSZFY for decoding.
        vMonit = _is.read(cache_vMonit, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HSZFY[] cache_vMonit = new HSZFY[1];

    static {
        cache_vMonit[0] = new HSZFY();
    }
}
