/*
 * Holds five primitive fields, two booleans then three ints, encoded under tags 0 to 4. Since none
 * is a reference, writeTo always writes all five, and readFrom passes each current value to the
 * matching read overload.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HStockZTData (JCE): fields in tag order.
 */
public final class HStockZTData extends JceStruct {
    public boolean bZT = false;
    public boolean bPreZT = false;
    public int iBoardDays = 0;
    public int iStrongDays = 0;
    public int iZDTDays = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags follow declaration order, and both booleans use the boolean overload. Swapping the
        // tags of bZT and bPreZT in only one method would swap the two flags on a round trip.
        _os.write(bZT, 0);
        _os.write(bPreZT, 1);
        _os.write(iBoardDays, 2);
        _os.write(iStrongDays, 3);
        _os.write(iZDTDays, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        bZT = _is.read(bZT, 0, false);
        bPreZT = _is.read(bPreZT, 1, false);
        iBoardDays = _is.read(iBoardDays, 2, false);
        iStrongDays = _is.read(iStrongDays, 3, false);
        iZDTDays = _is.read(iZDTDays, 4, false);
    }
}
