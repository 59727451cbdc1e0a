/*
 * Pairs an int type at tag 0, always written, with a name string at tag 1 that is written only
 * when non-null. readFrom reads both in the same order.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure HitFactorBatchInfo (JCE): fields in tag order.
 */
public final class HitFactorBatchInfo extends JceStruct {
    public int iType = 0;
    public String sName = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        if (null != sName) {
            _os.write(sName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iType = _is.read(iType, 0, false);
        sName = _is.readString(1, false);
    }
}
