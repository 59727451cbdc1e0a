/*
 * Three doubles and a short type field, encoded as JCE tags 0 to 3 and used as the element of
 * HSNFundDataRsp's array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HSNFundsData (JCE): fields in tag order.
 */
public final class HSNFundsData extends JceStruct {
    public double fBalance = 0d;
    public double fNet = 0d;
    public double fTotal = 0d;
    public short shtType = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // No field is null-checked, so writeTo calls write for all four tags, in the order
        // readFrom reads them.
        _os.write(fBalance, 0);
        _os.write(fNet, 1);
        _os.write(fTotal, 2);
        _os.write(shtType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        fBalance = _is.read(fBalance, 0, false);
        fNet = _is.read(fNet, 1, false);
        fTotal = _is.read(fTotal, 2, false);
        shtType = _is.read(shtType, 3, false);
    }
}
