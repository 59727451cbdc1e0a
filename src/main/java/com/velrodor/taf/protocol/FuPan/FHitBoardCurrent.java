/*
 * Wraps a single double, dHit, serialized under JCE tag 0.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHitBoardCurrent extends JceStruct {
    public double dHit;

    public FHitBoardCurrent() {
        this.dHit = 0.0D;
    }

    public FHitBoardCurrent(double dHit) {
        this.dHit = 0.0D;
        this.dHit = dHit;
    }

    /**
     * dHit is always written, and the precision save and resume calls bracket that single write.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dHit, 0);
        _os.resumePrecision();
    }

    /**
     * If tag 0 is absent, dHit keeps its current value, which is 0.0 on a fresh instance.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dHit = _is.read(this.dHit, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
