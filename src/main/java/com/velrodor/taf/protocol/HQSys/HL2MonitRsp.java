/*
 * Wraps the reply to an L2 monitoring request as a single array of HL2Monit records under tag 0.
 * Each element is written and read through HL2Monit's own writeTo and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HL2MonitRsp
        extends JceStruct {
    public HL2Monit[] vMonit = null;

    public HL2MonitRsp() {
    }

    public HL2MonitRsp(HL2Monit[] vMonit) {
        this.vMonit = vMonit;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null vMonit writes nothing under tag 0.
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
        // The one-element cache_vMonit array supplies the element type, HL2Monit, for decoding tag
        // 0.
        vMonit = _is.read(cache_vMonit, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HL2Monit[] cache_vMonit = new HL2Monit[1];

    static {
        cache_vMonit[0] = new HL2Monit();
    }
}
