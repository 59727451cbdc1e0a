/*
 * Holds three doubles, short-term, wave-band and mid-term, at tags 0, 1 and 2. FTrendStrength
 * nests three of these, one per tag from 1 to 3.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FTrendStrengthIndexInfo extends JceStruct {

    /**
     * 短期
     */
    public double dShortTerm;

    /**
     * 波段
     */
    public double dWaveBand;

    /**
     * 中期
     */
    public double dMidTerm;

    public FTrendStrengthIndexInfo() {
        this.dShortTerm = 0.0;
        this.dWaveBand = 0.0;
        this.dMidTerm = 0.0;
    }

    public FTrendStrengthIndexInfo(double dShortTerm, double dWaveBand, double dMidTerm) {
        this.dShortTerm = dShortTerm;
        this.dWaveBand = dWaveBand;
        this.dMidTerm = dMidTerm;
    }

    /**
     * Every field is a double, so nothing is null-checked and all three tags are always written,
     * as zeros for a default instance.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dShortTerm, 0);
        _os.write(this.dWaveBand, 1);
        _os.write(this.dMidTerm, 2);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read passes the field's current value and the flag false. Tags are read in the same
        // 0 to 2 order they are written.
        this.dShortTerm = _is.read(this.dShortTerm, 0, false);
        this.dWaveBand = _is.read(this.dWaveBand, 1, false);
        this.dMidTerm = _is.read(this.dMidTerm, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
