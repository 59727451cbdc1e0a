/*
 * Four doubles encoded as JCE tags 0 to 3; writeTo and readFrom take them in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HStockOptHq (JCE): fields in tag order.
 */
public final class HStockOptHq extends JceStruct {
    public double fInstrinsicValue = 0d;
    public double fPremiumRatio = 0d;
    public double fImpliedVolatility = 0d;
    public double fLeverageRatio = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each value maps to a fixed tag (fInstrinsicValue 0, fPremiumRatio 1, fImpliedVolatility
        // 2, fLeverageRatio 3), so renaming a field leaves the encoding unchanged but renumbering
        // changes it.
        _os.write(fInstrinsicValue, 0);
        _os.write(fPremiumRatio, 1);
        _os.write(fImpliedVolatility, 2);
        _os.write(fLeverageRatio, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fInstrinsicValue = _is.read(fInstrinsicValue, 0, false);
        fPremiumRatio = _is.read(fPremiumRatio, 1, false);
        fImpliedVolatility = _is.read(fImpliedVolatility, 2, false);
        fLeverageRatio = _is.read(fLeverageRatio, 3, false);
    }
}
