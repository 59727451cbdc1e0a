/*
 * Holds one dated row of three doubles: the trade date at tag 0 and short-term, wave-band and
 * mid-term values at tags 1 to 3. All four fields are primitives, so writeTo always emits four
 * tags, and readFrom reads each one with the flag false.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FTrendStrengthDay extends JceStruct {

    /**
     * 日期
     */
    public int iTradeDate;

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

    /**
     * Every field starts at zero, so a default row serializes as four zero-valued tags.
     */
    public FTrendStrengthDay() {
        this.iTradeDate = 0;
        this.dShortTerm = 0.0;
        this.dWaveBand = 0.0;
        this.dMidTerm = 0.0;
    }

    public FTrendStrengthDay(int iTradeDate, double dShortTerm, double dWaveBand, double dMidTerm) {
        this.iTradeDate = iTradeDate;
        this.dShortTerm = dShortTerm;
        this.dWaveBand = dWaveBand;
        this.dMidTerm = dMidTerm;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iTradeDate, 0);
        _os.write(this.dShortTerm, 1);
        _os.write(this.dWaveBand, 2);
        _os.write(this.dMidTerm, 3);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The date holds tag 0, so the three doubles sit one tag higher than in
        // FTrendStrengthIndexInfo. dShortTerm is tag 1 here but tag 0 there, so one struct's
        // encoding cannot be read back as the other's.
        this.iTradeDate = _is.read(this.iTradeDate, 0, false);
        this.dShortTerm = _is.read(this.dShortTerm, 1, false);
        this.dWaveBand = _is.read(this.dWaveBand, 2, false);
        this.dMidTerm = _is.read(this.dMidTerm, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
