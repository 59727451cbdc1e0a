/*
 * Carries one chip-distribution snapshot over JCE: five doubles at tags 0 to 4 and an array of
 * PriceVolume at tag 5. The doubles are always written. The array is left out when it is null.
 * There is no precision save or restore here, unlike the Comm and Gnn structs.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure CYQData (JCE): fields in tag order.
 */
public final class CYQData extends JceStruct {
    public double fAvgCost = 0d;
    public double fConcentrationRatio = 0d;
    public double fEarningRatio = 0d;
    public double fPressurePrice = 0d;
    public double fSupportPrice = 0d;
    public PriceVolume[] vChip = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags must match readFrom; for example, fPressurePrice is tag 3 in both methods.
        _os.write(fAvgCost, 0);
        _os.write(fConcentrationRatio, 1);
        _os.write(fEarningRatio, 2);
        _os.write(fPressurePrice, 3);
        _os.write(fSupportPrice, 4);
        if (null != vChip) {
            _os.write(vChip, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fAvgCost = _is.read(fAvgCost, 0, false);
        fConcentrationRatio = _is.read(fConcentrationRatio, 1, false);
        fEarningRatio = _is.read(fEarningRatio, 2, false);
        fPressurePrice = _is.read(fPressurePrice, 3, false);
        fSupportPrice = _is.read(fSupportPrice, 4, false);
        vChip = _is.read(cache_vChip, 5, false);
    }

    /**
     * A static one-element prototype that only gives the PriceVolume element type for tag 5.
     */
    static PriceVolume[] cache_vChip = new PriceVolume[]{new PriceVolume()};
}
